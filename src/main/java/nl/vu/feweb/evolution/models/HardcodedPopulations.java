/*
 * Builds starting populations of DiscriminatorPD groups, or of copies of given individuals, before
 * a model runs. Each builder first adds full or one-short groups to a PopulationArrayListImpl. It
 * then tops up the short groups by appending to the list returned by getIndividuals, which for
 * GroupArrayListImpl is the group's own list.
 */
package nl.vu.feweb.evolution.models;

import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.groups.impl.GroupArrayListImpl;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;

public class HardcodedPopulations {
	public static Population getIncumbentPopulation(int numberOfGroups,
			int groupSize) {
		// Requires at least 3 groups of size 2, since groups 0 to 2 each get groupSize - 1 egoists
		// plus one appended member. With 4 groups of 3: group 0 is E E E, group 1 E E P, group 2 E
		// E T, group 3 E E E.
		if (numberOfGroups < 3 || groupSize < 2) {
			throw new IllegalArgumentException(
					"For incumbent population initialization at least 3 groups of two individuals are required");
		}

		Population population = new PopulationArrayListImpl();
		for (int i = 0; i < numberOfGroups; i++) {
			if ((i != 0) && (i != 1) && (i != 2)) {
				population.addGroup(getEgoistGroup(groupSize));
			} else {
				population.addGroup(getEgoistGroup(groupSize - 1));
			}
		}
		population.getGroup(0).getIndividuals()
				.add(new DiscriminatorPD(DiscriminatorPD.EGOIST));
		population.getGroup(1).getIndividuals()
				.add(new DiscriminatorPD(DiscriminatorPD.PAROCHIALIST));
		population.getGroup(2).getIndividuals()
				.add(new DiscriminatorPD(DiscriminatorPD.TRAITOR));

		return population;
	}

	public static Group getEgoistGroup(int groupSize) {
		Group group = new GroupArrayListImpl();
		for (int i = 0; i < groupSize; i++) {
			group.addIndividual(new DiscriminatorPD(DiscriminatorPD.EGOIST));
		}
		return group;
	}

	public static Group getHomogeneousGroup(Individual individual, int groupSize) {
		Group group = new GroupArrayListImpl();
		for (int i = 0; i < groupSize; i++) {
			// Each member is its own getCopy of the template, never the template itself.
			group.addIndividual(individual.getCopy());
		}
		return group;
	}

	public static Population getIncumbentPopulation(int numberOfGroups, int groupSize, Individual incumbent, Individual mutant) {
		if (groupSize < 2) {
			throw new IllegalArgumentException(
					"For incumbent population initialization at least 3 groups of two individuals are required");
		}

		Population population = new PopulationArrayListImpl();
		for (int i = 0; i < numberOfGroups; i++) {
			// Only group 0 starts one short and then receives a copy of the mutant, so every group
			// ends at groupSize members and the mutant is the last member of group 0.
			if (i==0) {
				population.addGroup(getHomogeneousGroup(incumbent,groupSize-1));
			} else {
				population.addGroup(getHomogeneousGroup(incumbent,groupSize));
			}
		}
		population.getGroup(0).getIndividuals().add(mutant.getCopy());

		return population;
	}
	
	
	public static Population getEgoistPopulation(int numberOfGroups, int groupSize,Individual exampleIndividual) {
		if (numberOfGroups < 3 || groupSize < 2) {
			throw new IllegalArgumentException(
					"For incumbent population initialization at least 3 groups of two individuals are required");
		}

		Population population = new PopulationArrayListImpl();
		for (int i = 0; i < numberOfGroups; i++) {
				population.addGroup(getEgoistGroup(groupSize));
		}
		return population;
	}

	
}
