package nl.vu.feweb.evolution.fitness.impl;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.fitness.GroupFitnessEvaluator;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.utils.FitnessUtils;

/**
 * This fitness evaluator set up the group fitness which is the sum of the individual fitness
 *
 */
public class SumFitnessGroupEvaluator implements GroupFitnessEvaluator {

	@Override
	public void calculateFitness(Population population)
			throws NegativeFitnessException {
		for(int i=0;i<population.getNumberGroups();i++)
		{
			// The group fitness is derived from the individual fitness values, so an individual
			// evaluator must already have run in this generation.
			population.getGroup(i).setGroupFitness(FitnessUtils.sumFitness(population.getGroup(i).getIndividuals()));
		}

	}

}
