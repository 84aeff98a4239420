/*
 * Tests PopulationUtils.shuffle2 on populations of all-altruist groups of the given sizes. It
 * checks the group sizes that dealing the individuals over the groups in turn produces, that every
 * original individual object ends up in exactly one place, and that a deal leaving a group with
 * fewer than two members is refused.
 */
package nl.vu.feweb.evolution.utils;

import static nl.vu.feweb.evolution.Fixtures.individual;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.models.HardcodedPopulations;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;

import org.junit.Test;

public class PopulationUtilsTest {

	private static Population population(int... sizes) {
		Population population = new PopulationArrayListImpl();
		for (int size : sizes) {
			population.addGroup(HardcodedPopulations.getHomogeneousGroup(individual("A"), size));
		}
		return population;
	}

	@Test
	public void shuffle2DealsEveryIndividualOverTheGroupsInTurn() throws Exception {
		// Seven individuals over three groups, dealt one to each group in turn, give groups 0, 1
		// and 2 the sizes 3, 2 and 2.
		Population population = population(5, 1, 1);
		List<Individual> before = PopulationUtils.getList(population);

		PopulationUtils.shuffle2(population);

		List<Integer> sizes = new ArrayList<Integer>();
		List<Individual> after = new ArrayList<Individual>();
		for (int i = 0; i < population.getNumberGroups(); i++) {
			Group group = population.getGroup(i);
			sizes.add(group.size());
			after.addAll(group.getIndividuals());
		}
		assertEquals(Arrays.asList(3, 2, 2), sizes);
		assertEquals(7, after.size());
		for (Individual individual : before) {
			// identityHashCode compares objects and not their equal strategies, so each individual
			// must be moved exactly once and never copied or lost.
			assertEquals(1, Collections.frequency(after.stream().map(System::identityHashCode).toList(), System.identityHashCode(individual)));
		}
	}

	@Test(expected = ShufflingConstraintException.class)
	public void shuffle2RefusesFewerThanTwoIndividualsPerGroup() throws Exception {
		// Five individuals dealt over three groups give sizes 2, 2 and 1, and the group with one
		// member makes shuffle2 throw.
		PopulationUtils.shuffle2(population(3, 1, 1));
	}
}
