package nl.vu.feweb.evolution.evolver.group.impl;

import java.util.ArrayList;

import nl.vu.feweb.evolution.evolver.GroupEvolver;
import nl.vu.feweb.evolution.groups.impl.GroupArrayListImpl;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

/**
 * Model of Evolution as described by NowakTraulsen
 *
 * This follows the general Algorithm of the Nowak Traulsen Paper
 *
 * At the end of each generation, a stochastic process determines which
 * groups are engaged in war. The winning group, the one with a higher
 * average reward, replaces members of the losing group.
 *
 * The probability of winning a war by a group are proportional to the
 * average reward or rate of reproduction
 *
 * Additionally, only a fixed portion of groups war against each other.
 *
 * Groups are split, whenever they reach a size greater than splitingSize
 */
public class NowakTraulsenGeneralGroupEvolverProbabilisticConflict implements GroupEvolver{
	protected double splitingProbability;
	protected int splitingSize;
	protected double averageFractionOfGroupsInConflictPerGeneration;
	protected double steeepness = 0;


	public NowakTraulsenGeneralGroupEvolverProbabilisticConflict(double conflictProbability,
			double splitingProbability,
			int splitingSize,
			double steepnes){
		this.averageFractionOfGroupsInConflictPerGeneration = conflictProbability;
		this.splitingProbability = splitingProbability;
		this.splitingSize = splitingSize;
		this.steeepness = steepnes;
	}

	/**
	 * Conflict runs first, so slots overwritten by a winner's copy are checked for splitting in
	 * the same call.
	 */
	public void evolve(Population population){
		conflict(population);
		spliting(population);
	}

 	protected void conflict(Population population){
		ArrayList<Integer> conflictPairs = conflictPairs(population.getNumberGroups(), averageFractionOfGroupsInConflictPerGeneration);

		// Entries are taken as consecutive pairs; i + 1 stays in range because conflictPairs
		// always returns an even-length list.
		for (int i = 0; i < conflictPairs.size() - 1; i += 2){
			conflict(population, conflictPairs.get(i), conflictPairs.get(i + 1));
		}
	}

	protected void conflict(Population population, int goodBoys, int badBoys){
		double fGoodBoys = population.getGroup(goodBoys).getGroupFitness();
		double fBadBoys = population.getGroup(badBoys).getGroupFitness();

		double probabilityGoodBoys = 0;
		// Win chance is f1^(1/s) / (f1^(1/s) + f2^(1/s)). For example, with s = 0.5 and fitness 2
		// against 1 it is 4 / 5 = 0.8. A larger s pulls the chance toward 0.5. With s <= 0 the
		// fitter group always wins, and a tie gives 0.5. It is computed as 1 / (1 + (f2/f1)^(1/s)),
		// which does not overflow to Infinity / Infinity for a small s.
		if(this.steeepness > 0){
			probabilityGoodBoys = 1 / (1 + Math.pow(fBadBoys / fGoodBoys, 1.0/this.steeepness));
		}else{
			if(fGoodBoys > fBadBoys){
				probabilityGoodBoys = 1;
			}else if(fGoodBoys < fBadBoys){
				probabilityGoodBoys = 0;
			}else{
				probabilityGoodBoys = 0.5;
			}
		}
		// The loser's slot gets a copy of the winner, so the number of groups never changes.
		if(SimulationUtils.bernoullTrial(probabilityGoodBoys)){
				population.setGroup(badBoys, population.getGroup(goodBoys).getCopy());
		}else{
				population.setGroup(goodBoys, population.getGroup(badBoys).getCopy());
		}
	}

	/**
	 * Each group joins independently with chance conflictFrequency. An odd count is fixed, with
	 * even odds, by adding one random left-out group or dropping one random chosen group. When
	 * every group was chosen, a group is always dropped. Pairs follow ascending index order, and
	 * an added group goes last.
	 */
	private ArrayList<Integer> conflictPairs(int numberGroups, double conflictFrequency) {
		ArrayList<Integer> ans = new ArrayList<Integer>();
		ArrayList<Integer> leftOut = new ArrayList<Integer>();
		for (int i = 0; i < numberGroups; i++) {
			if (SimulationUtils.bernoullTrial(conflictFrequency)) {
				ans.add(i);
			} else {
				leftOut.add(i);
			}
		}

		if (ans.size() % 2 == 0) {
			return ans;
		} else {
			if (PseudoRandomSequence.nextBoolean()) {
				if (leftOut.size() > 0) {
					ans.add(leftOut.get(PseudoRandomSequence.nextInt(leftOut.size())));
				} else {
					ans.remove(PseudoRandomSequence.nextInt(ans.size()));
				}
			} else {
				ans.remove(PseudoRandomSequence.nextInt(ans.size()));
			}
			return ans;
		}
	}

	protected void spliting(Population population) {
		for(int i = 0; i < population.getNumberGroups();i++){
			// An oversized group either splits or loses one random member, so unsplit groups
			// shrink by one per generation.
			if(population.getGroup(i).size() > splitingSize){
				if(SimulationUtils.bernoullTrial(splitingProbability)){
					splitGroup(i, population);
				}else{
					population.getGroup(i).removeIndividual(PseudoRandomSequence.nextInt(population.getGroup(i).size()));
				}
			}
		}
	}


	protected void splitGroup(int groupIndex, Population population) {
		GroupArrayListImpl offspringOne = new GroupArrayListImpl();
		GroupArrayListImpl offspringTwo = new GroupArrayListImpl();

		// Ends only when the source group has at least two members, which holds here whenever
		// splitingSize is at least 1.
		while ((offspringOne.size() == 0) || (offspringTwo.size() == 0)) {
			offspringOne = new GroupArrayListImpl();
			offspringTwo = new GroupArrayListImpl();

			for (int i = 0; i < population.getGroup(groupIndex).size(); i++) {
				if (SimulationUtils.bernoullTrial(0.5)) {
					offspringOne.addIndividual(population.getGroup(groupIndex).getIndividual(i).getCopy());
				} else {
					offspringTwo.addIndividual(population.getGroup(groupIndex).getIndividual(i).getCopy());
				}
			}
		}


		// The random slot below may be groupIndex itself, in which case offspringOne is
		// overwritten.
		population.setGroup(groupIndex, offspringOne);
		// Uniformly at random substitute another group with the second offspring
		population.setGroup(PseudoRandomSequence.nextInt(population.getNumberGroups()), offspringTwo);
	}


}
