/*
 * Reassigns a population's individuals among its existing groups, changing group membership but
 * never the number of groups. The shuffle variants collect everyone with getList, check there are
 * at least two individuals per group, then repeatedly clear every group and refill it until the
 * sizes meet the requested bounds. shuffleKeepGroupSize instead only exchanges members among
 * groups that already have equal sizes, so each group keeps its size. All changes are made in
 * place on the population's groups.
 */
package nl.vu.feweb.evolution.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;

public class PopulationUtils {

	/**
	 * Collects the individuals of all groups of a population into an arrayList.
	 * 
	 * @param population
	 */
	public static ArrayList<Individual> getList(Population population) {
		// Individuals are ordered by group index, then by each group's own order. The list holds
		// references, so it still has everyone after the groups are cleared.
		ArrayList<Individual> answer = new ArrayList<Individual>();
		for (int i = 0; i < population.getNumberGroups(); i++) {
			answer.addAll(population.getGroup(i).getIndividuals());
		}
		return answer;
	}

	/**
	 * This method repeatedly shuffles the population until all the groups
	 * contain at least two individuals.
	 * 
	 * The maximumGroupSize is unbounded with this approach.
	 * 
	 * @param population
	 * @throws ShufflingConstraintException 
	 */
	public static void shuffle(Population population) throws ShufflingConstraintException {
		List<Individual> individuals = getList(population);
		// With fewer than two individuals per group no assignment could satisfy the loop below, so
		// it would never end. For example, 5 individuals in 3 groups fails because 5 < 6.
		if (individuals.size() < 2 * population.getNumberGroups()){
			throw new ShufflingConstraintException("cannot acomodate " + individuals.size() + " individuals in " + population.getNumberGroups() + " groups");
		}
		int numberOfGrops = population.getNumberGroups();
		// Starting below 2 forces at least one assignment pass.
		int minimumGroupSize = 1;
		while (minimumGroupSize < 2) {
			clearGroups(population);
			for (int i = 0; i < individuals.size(); i++) {
				// Each individual's group is drawn on its own, so sizes vary. A pass where any
				// group has fewer than two members is thrown away entirely and redrawn.
				int destinyGroup = PseudoRandomSequence.nextInt(numberOfGrops);
				population.getGroup(destinyGroup)
						.addIndividual(individuals.get(i));
			}
			minimumGroupSize = Collections.min(groupSizes(population));

		}

	}

	/**
	 * Shuffles the individuals and deals them over the groups in turn,
	 * repeating until every group contains at least two individuals.
	 * 
	 * @param population
	 * @throws ShufflingConstraintException 
	 */
	public static void shuffle2(Population population) throws ShufflingConstraintException {
		List<Individual> individuals = getList(population);
		if (individuals.size() < 2 * population.getNumberGroups()){
			throw new ShufflingConstraintException("cannot acomodate " + individuals.size() + " individuals in " + population.getNumberGroups() + " groups");
		}
		int numberOfGrops = population.getNumberGroups();
		int minimumGroupSize = 1;
		while (minimumGroupSize < 2) {
			clearGroups(population);
			// Shuffles the local list with the shared Random, then deals round robin: 7
			// individuals in 3 groups give sizes 3, 2, 2. Because there are at least twice as many
			// individuals as groups, every group gets at least two members and the loop ends after
			// one pass.
			Collections.shuffle(individuals, PseudoRandomSequence.getRandom());
			int j = 0;
			for (int i = 0; i < individuals.size(); i++) {
				population.getGroup(j)
						.addIndividual(individuals.get(i));
				j++;
				if (j == numberOfGrops){
					j = 0;
				}
			}
			minimumGroupSize = Collections.min(groupSizes(population));

		}

	}



	/**
	 * This method repeatedly shuffles the population until all the groups
	 * contain at least two individuals.
	 * 
	 * The maximumGroupSize and the minimumGroupSize is bounded.
	 * 
	 * @param population
	 * @throws ShufflingConstraintException 
	 */
	public static void shuffleConstraints(Population population,
			int maximumGroupSizeConstraint) throws ShufflingConstraintException {
		List<Individual> individuals = getList(population);
		if (individuals.size() < 2 * population.getNumberGroups()){
			throw new ShufflingConstraintException("cannot acomodate " + individuals.size() + " individuals in " + population.getNumberGroups() + " groups");
		}
		int numberOfGrops = population.getNumberGroups();
		int minimumGroupSize = 1;
		// Starting at the cap makes the first test depend only on the minimum. A passing
		// assignment exists only when the cap is at least 2 and cap times the number of groups is
		// at least the number of individuals.
		int maximumGroupSize = maximumGroupSizeConstraint;
		while (minimumGroupSize < 2 || maximumGroupSize > maximumGroupSizeConstraint) {
			clearGroups(population);
			for (int i = 0; i < individuals.size(); i++) {
				int destinyGroup = PseudoRandomSequence.nextInt(numberOfGrops);
				population.getGroup(destinyGroup)
						.addIndividual(individuals.get(i));
			}
			minimumGroupSize = Collections.min(groupSizes(population));
			maximumGroupSize = Collections.max(groupSizes(population));
		}

	}

	private static Collection<Integer> groupSizes(Population population) {
		// Sizes are listed in group-index order, for Collections.min and max.
		ArrayList<Integer> ans = new ArrayList<Integer>();
		for (int i= 0 ; i < population.getNumberGroups() ; i++){
			ans.add(population.getGroup(i).size());
		}
		return ans;
	}

	private static void clearGroups(Population population) {
		for (int i = 0 ; i < population.getNumberGroups() ; i++){
			population.getGroup(i).clear();
		}
	}

	public static void shuffleKeepGroupSize(Population population) {
		// Reads group 0 directly, so the population needs at least one group. Sizes between the
		// minimum and maximum that no group has yield no indices and are skipped.
		int maximumGroupSize = maximumGroupSize(population);
		int minimumGroupSize = minimumGroupSize(population);
		for (int i = minimumGroupSize ; i <= maximumGroupSize ; i++){
			shuffleGroupsOfSizeKeepingSize(population, i);
		}
		
	}

	private static void shuffleGroupsOfSizeKeepingSize(Population population,
			int size) {
		ArrayList<Integer> indexGroups = getGroupsOfSize(population,size);
		// With only one group of this size there is nobody to exchange members with.
		if (indexGroups.size() < 2){
			/* Should I use a threashold to shuffle smaller and bigger groups together? */
			return;
		}
		// Members of all same-size groups are pooled and those groups are cleared. Each group then
		// draws size members at random without replacement, so the pool ends empty: two groups of
		// 3 give a pool of 6, and each draws 3.
		ArrayList<Individual> pool = new ArrayList<Individual>();
		for (int i = 0 ; i < indexGroups.size() ; i++){
			pool.addAll(population.getGroup(indexGroups.get(i)).getIndividuals());
			population.getGroup(indexGroups.get(i)).clear();
		}
		for (int i = 0 ; i < indexGroups.size() ; i++){
			for (int j = 0 ; j < size ; j++){
				int indexGuy = PseudoRandomSequence.nextInt(pool.size());
				population.getGroup(indexGroups.get(i)).addIndividual(pool.get(indexGuy));
				pool.remove(indexGuy);
			}
		}
	}

	private static ArrayList<Integer> getGroupsOfSize(Population population,
			int size) {
		ArrayList<Integer> ans = new ArrayList<Integer>();
		// Indices are collected in ascending order, which fixes the order in which groups draw
		// from the pool.
		for (int i = 0 ; i < population.getNumberGroups() ; i++){
			if (population.getGroup(i).size() == size){
				ans.add(i);
			}
		}
		return ans;
	}

	private static int minimumGroupSize(Population population) {
		// Scans every group starting from group 0's size; maximumGroupSize below mirrors this.
		int minimumGroupSize = population.getGroup(0).size(); 
		for (int i = 1 ; i < population.getNumberGroups() ; i++){
			int focalSize = population.getGroup(i).size(); 
			if (focalSize < minimumGroupSize){
				minimumGroupSize = focalSize;
			}
		}
		return minimumGroupSize;
	}
	
	private static int maximumGroupSize(Population population) {
		int maximumGroupSize = population.getGroup(0).size(); 
		for (int i = 1 ; i < population.getNumberGroups() ; i++){
			int focalSize = population.getGroup(i).size(); 
			if (focalSize > maximumGroupSize){
				maximumGroupSize = focalSize;
			}
		}
		return maximumGroupSize;
	}

}
