/*
 * Checks two probabilistic-conflict group evolvers on a population of two homogeneous groups, one
 * of altruists with group fitness 12 and one of egoists with 9. altruistWins builds a fresh
 * population of groups of 10 for each of 50 evolve calls and counts the runs after which every
 * individual is an altruist. The last test runs a single evolve on groups of one member and checks
 * where the winner ends up.
 */
package nl.vu.feweb.evolution.evolver;

import static nl.vu.feweb.evolution.Fixtures.individual;
import static org.junit.Assert.assertEquals;

import nl.vu.feweb.evolution.evolver.group.impl.NowakTraulsenGeneralGroupEvolverProbabilisticConflict;
import nl.vu.feweb.evolution.evolver.group.impl.NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom;
import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.HardcodedPopulations;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;

import org.junit.Test;

public class GroupConflictTest {

	/** A group of altruists with group fitness 12 and a group of egoists with 9, each of that size. */
	private static Population altruistsAgainstEgoists(int size) {
		Population population = new PopulationArrayListImpl();
		Group fitter = HardcodedPopulations.getHomogeneousGroup(individual("A"), size);
		fitter.setGroupFitness(12);
		Group weaker = HardcodedPopulations.getHomogeneousGroup(individual("E"), size);
		weaker.setGroupFitness(9);
		population.addGroup(fitter);
		population.addGroup(weaker);
		return population;
	}

	/** Groups of 10; returns how often the altruists won. */
	private int altruistWins(GroupEvolver evolver) {
		int wins = 0;
		for (int i = 0; i < 50; i++) {
			Population population = altruistsAgainstEgoists(10);

			evolver.evolve(population);

			// A frequency of exactly 1.0 means that no egoist is left anywhere in the population.
			if (population.getFrequency(new DiscriminatorPD("A")) == 1.0) {
				wins++;
			}
		}
		return wins;
	}

	@Test
	public void theClearlyFitterGroupWinsAtASmallSteepness() {
		for (double steepness : new double[] { 0.001, 0.0001 }) {
			// Both evolvers must let the altruists win all 50 runs at each steepness, so a single
			// loss fails the test.
			assertEquals(50, altruistWins(new NowakTraulsenGeneralGroupEvolverProbabilisticConflict(1, 0, 10, steepness)));
			assertEquals(50, altruistWins(new NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom(1, 0, 10, steepness,
					true, false)));
		}
	}

	/**
	 * The 10 second timeout makes the test fail, rather than hang, if evolve does not return.
	 */
	@Test(timeout = 10000)
	public void aOneMemberWinnerThatCannotSplitOnWarIsCopiedIntoTheLosersSlot() {
		Population population = altruistsAgainstEgoists(1);

		new NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom(1, 0, 10, 0, true, false).evolve(population);

		// Two groups with one member in slot 1 and only altruists left mean that the loser's group
		// was replaced by a copy of the one-member winner, not removed.
		assertEquals(2, population.getNumberGroups());
		assertEquals(1, population.getGroup(1).size());
		assertEquals(1.0, population.getFrequency(new DiscriminatorPD("A")), 0);
	}
}
