/*
 * Checks PopulationOperations on small populations spelled as strings: compute turns each string
 * into a group, with one DiscriminatorPD per character taking that character as its strategy, then
 * calls initialize and a single compute before the getters are read.
 */
package nl.vu.feweb.evolution.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.groups.impl.GroupArrayListImpl;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;

import org.junit.Test;

public class PopulationOperationsTest {

	private static PopulationOperations compute(String... groups) {
		Population population = new PopulationArrayListImpl();
		for (String strategies : groups) {
			Group group = new GroupArrayListImpl();
			for (char strategy : strategies.toCharArray()) {
				group.addIndividual(new DiscriminatorPD(String.valueOf(strategy)));
			}
			population.addGroup(group);
		}
		PopulationOperations operations = new PopulationOperations();
		operations.initialize(1, 0, true, true, 4);
		operations.compute(1, population);
		return operations;
	}

	@Test
	public void relatednessOfTheCooperatorsAmongGroupsOfFour() {
		assertEquals(1.0, compute("AAPA", "EEEE").getCurrentRelatedness(), 1e-12);
		// The first pair of groups gives a relatedness of 1.0, the second gives -1/3.
		assertEquals(-1.0 / 3, compute("AAEE", "PTAE").getCurrentRelatedness(), 1e-12);
	}

	@Test
	public void frequenciesAndConvergence() {
		// The 8 individuals of AAPT and EEEE are 2 A, 1 P, 1 T and 4 E, giving 0.25, 0.125, 0.125
		// and 0.5.
		PopulationOperations mixed = compute("AAPT", "EEEE");

		assertEquals(0.25, mixed.getCurrentFrequencyOfAltruists(), 1e-12);
		assertEquals(0.125, mixed.getCurrentFrequencyOfParochialists(), 1e-12);
		assertEquals(0.125, mixed.getCurrentFrequencyOfTraitors(), 1e-12);
		assertEquals(0.5, mixed.getCurrentFrequencyOfEgoists(), 1e-12);
		// After a single compute, the average frequency of altruists equals the current one.
		assertEquals(0.25, mixed.getAverageFrequencyAltruists(), 1e-12);
		assertFalse(mixed.converged());
		// Groups of all parochialists count as converged even though the groups hold 4 and 3
		// members.
		assertTrue(compute("PPPP", "PPP").converged());
	}
}
