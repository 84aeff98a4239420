/*
 * Gives every individual in every group the same fixed fitness, so game outcomes play no part in
 * it.
 */
package nl.vu.feweb.evolution.fitness.impl;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.fitness.IndividualFitnessEvaluator;
import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.population.Population;

public class NeutralFitnessEvaluator implements IndividualFitnessEvaluator {

	/**
	 * Copied onto each individual unchecked: nothing here throws NegativeFitnessException, and a
	 * negative value is stored as given.
	 */
	private double defaultFitness;

	public NeutralFitnessEvaluator(double defaultFitness) {
		this.defaultFitness=defaultFitness;
	}

	@Override
	public void calculateFitness(Population population) throws NegativeFitnessException {
		for(int i=0;i<population.getNumberGroups();i++)
		{
			calculateFitnessGroup(i, population);
		}
	}

	private void calculateFitnessGroup(int groupIndex, Population population) {
		Group group= population.getGroup(groupIndex);
		for(int j=0;j<group.size();j++)
		{
			group.getIndividual(j).setFitness(defaultFitness);
		}

	}

}
