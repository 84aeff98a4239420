/*
 * Performs one Moran-style birth step and a mutation pass over a population split into groups.
 * reproduce draws a parent across all groups at once, with chances taken from FitnessUtils over
 * the flattened list. It maps the drawn position back to a group and a member, then adds a copy of
 * the parent to that group or, with migrationProbability, to a uniformly random group. Nothing is
 * removed, so each call adds one individual. mutate passes chosen individuals to the
 * MutationRestriction picked in the constructor.
 */
package nl.vu.feweb.evolution.evolver.individual.impl;

import java.util.List;

import nl.vu.feweb.evolution.evolver.IndividualEvolver;
import nl.vu.feweb.evolution.evolver.individual.restrictions.AllStrategies;
import nl.vu.feweb.evolution.evolver.individual.restrictions.MutationRestriction;
import nl.vu.feweb.evolution.evolver.individual.restrictions.OnlyAltruistsAndEgoists;
import nl.vu.feweb.evolution.evolver.individual.restrictions.OnlyParochialistsAndEgoists;
import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.utils.FitnessUtils;
import nl.vu.feweb.evolution.utils.PopulationUtils;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

public class MoranIndividualEvolver implements IndividualEvolver {
	private double mutationProbability;
	private double migrationProbability;
	MutationRestriction mutationRestriction = null;

	public MoranIndividualEvolver( double mutationProbability, double migrationProbability, int restriction) {
		this.mutationProbability = mutationProbability;
		this.migrationProbability = migrationProbability;

		// Codes 0, 1 and 2 select which strategies a mutation may produce.
		switch (restriction) {
		case 0:
			mutationRestriction = new AllStrategies();
			break;

		case 1:
			mutationRestriction = new OnlyAltruistsAndEgoists();
			break;

		case 2:
			mutationRestriction = new OnlyParochialistsAndEgoists();
			break;
		}
	}

	public void reproduce(Population population) {
		List<Individual> list = PopulationUtils
				.getList(population);
		Double[] distribution = FitnessUtils.getDistribution(list);
		// The index is a position in the groups laid end to end, so the mapping below relies on
		// getList listing group 0's members first, then group 1's, and so on.
		int index = SimulationUtils.simulateDiscreteDistribution(distribution);
		int groupIndex = groupIndex(index, population);
		int individualIndex = individualIndex(index, groupIndex, population);
		Individual offSpring = population.getGroup(groupIndex).getIndividual(individualIndex).getCopy();

		if (SimulationUtils.bernoullTrial(migrationProbability)) {
			// The migrant's group is drawn over all groups, so it can be the parent's own.
			groupIndex = PseudoRandomSequence.nextInt(population.getNumberGroups());
			population.getGroup(groupIndex).addIndividual(offSpring);
		} else {
			population.getGroup(groupIndex).addIndividual(offSpring);
		}
	}

	private int individualIndex(int index, int groupIndex, Population population) {
		int sum = 0;
		for (int i = 0; i < groupIndex; i++) {
			sum += population.getGroup(i).size();
		}
		return index - sum;
	}

	/**
	 * Scans groups in order for the one whose span of positions holds index. With sizes 3, 2 and
	 * 4, group 0 spans 0 to 2, group 1 spans 3 to 4 and group 2 spans 5 to 8. So index 6 gives
	 * group 2, and individualIndex gives 6 - 5 = 1. An index past the last position reaches the
	 * exception.
	 */
	private int groupIndex(int index, Population population) {
		for (int i = 0; i < population.getNumberGroups(); i++) {
			int lowerBound = getLowerBound(i, population);
			int greaterBound = getHigherBound(i, lowerBound, population);

			if (isInInterval(index, lowerBound, greaterBound)) {
				return i;
			}
		}
		throw new IllegalArgumentException("No group index found, check, you did something wrong");
	}

	private boolean isInInterval(int index, int lowerBound, int greaterBound) {
		if ((lowerBound <= index) && (index <= greaterBound)) {
			return true;
		} else {
			return false;
		}
	}

	private int getHigherBound(int groupIndex, int lowerBound,
			Population population) {
		// For an empty group this is one below the lower bound, so no index falls in it and it is
		// skipped.
		return lowerBound + population.getGroup(groupIndex).size() - 1;
	}

	private int getLowerBound(int groupIndex, Population population) {
		int sum = 0;
		for (int i = 0; i < groupIndex; i++) {
			sum += population.getGroup(i).size();
		}

		return sum;
	}

	private void performMutation(Population population, double mutationProbability) {
		for (int i = 0; i < population.getNumberGroups(); i++) {
			Group group = population.getGroup(i);
		 		for (int j = 0; j < group.size(); j++) {
		 			// Each member is tried independently, so with probability 0.01 a population of
		 			// 200 sees about 2 mutations per call.
		 			if (SimulationUtils.bernoullTrial(mutationProbability)) {
		 				mutationRestriction.mutate(population, i, j);
		 			}
		 		}
		 	}
	}

	public void mutate(Population population) {
		if (this.mutationProbability > 0) {
			performMutation(population, this.mutationProbability);
		}
	}

}
