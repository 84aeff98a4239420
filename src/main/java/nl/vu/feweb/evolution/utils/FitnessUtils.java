/*
 * Turns the fitness values of a collection of individuals into their total and into each one's
 * share of that total, as roulette-style weights in iteration order. An individual with unassigned
 * fitness has its exception printed and is skipped.
 */
package nl.vu.feweb.evolution.utils;

import java.util.Collection;
import java.util.Iterator;

import nl.vu.feweb.evolution.exceptions.UnnasignedFitnessException;
import nl.vu.feweb.evolution.individuals.Individual;

public class FitnessUtils {

	public static Double[] getDistribution(Collection<Individual> individuals) {
		Double[] ans = new Double[individuals.size()];
		double sum = sumFitness(individuals);
		int i = 0;
		Iterator<Individual> iter = individuals.iterator();
		while (iter.hasNext()) {
			Individual element = iter.next();
			try {
				// A skipped individual does not advance i, so later shares move up and the last
				// slots stay null. If the total is 0, every share is NaN or infinite.
				ans[i] = new Double(element.getFitness()/sum);
				i++;
			} catch (UnnasignedFitnessException e) {
				e.printStackTrace();
			}
		}
		return ans;
	}

	public static double sumFitness(Collection<Individual> individuals) {
		double sum = 0;
		Iterator<Individual> iter = individuals.iterator();
		while (iter.hasNext()) {
			Individual element = iter.next();
			try {
				sum += element.getFitness();
			} catch (UnnasignedFitnessException e) {
				e.printStackTrace();
			}
		}
		return sum;
	}

}
