/*
 * Tests MoranIndividualEvolver's reproduce and mutate, each called on its own, on populations of
 * homogeneous groups of 3 built from fitness-1 individuals.
 */
package nl.vu.feweb.evolution.evolver;

import static nl.vu.feweb.evolution.Fixtures.individual;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import nl.vu.feweb.evolution.evolver.individual.impl.MoranIndividualEvolver;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.HardcodedPopulations;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;
import nl.vu.feweb.evolution.utils.PopulationUtils;

import org.junit.Test;

public class IndividualEvolverTest {

	private static Population population(String... strategies) {
		Population population = new PopulationArrayListImpl();
		for (String strategy : strategies) {
			population.addGroup(HardcodedPopulations.getHomogeneousGroup(individual(strategy), 3));
		}
		return population;
	}

	@Test
	public void withoutMigrationTheOffspringJoinsItsParentsGroup() {
		for (int i = 0; i < 20; i++) {
			Population population = population("A", "E");

			// One reproduce call takes 2 x 3 = 6 individuals to 7.
			new MoranIndividualEvolver(0, 0, 0).reproduce(population);

			assertEquals(7, PopulationUtils.getList(population).size());
			// Each member must equal its group's first member, so the offspring joined the group
			// of members equal to it.
			for (int g = 0; g < 2; g++) {
				for (Individual member : population.getGroup(g).getIndividuals()) {
					assertEquals(population.getGroup(g).getIndividual(0), member);
				}
			}
		}
	}

	@Test
	public void mutantsTakeOnlyTheStrategiesTheirRestrictionAllows() {
		// Row restriction - 1 holds the two strategies allowed under that restriction: 1 allows A
		// or E, 2 allows P or E.
		String[][] allowed = { { "A", "E" }, { "P", "E" } };
		for (int restriction = 1; restriction <= 2; restriction++) {
			// All members start as T, which neither restriction allows, so the check below also
			// needs every member to have mutated.
			Population population = population("T", "T", "T", "T");

			new MoranIndividualEvolver(1, 0, restriction).mutate(population);

			for (Individual member : PopulationUtils.getList(population)) {
				String strategy = ((DiscriminatorPD) member).getStrategy();
				assertTrue(strategy, strategy.equals(allowed[restriction - 1][0]) || strategy.equals(allowed[restriction - 1][1]));
			}
		}
	}
}
