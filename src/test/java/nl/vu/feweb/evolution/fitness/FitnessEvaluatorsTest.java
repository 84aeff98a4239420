package nl.vu.feweb.evolution.fitness;

import static nl.vu.feweb.evolution.Fixtures.individual;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.models.HardcodedPopulations;
import nl.vu.feweb.evolution.models.IndividualFitnessFactory;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;

import org.junit.Test;

public class FitnessEvaluatorsTest {

	/** The fitness of a member of each of two homogeneous groups, with b = 3, c = 1 and w = 0.5. */
	private static double[] fitness(int matchingProcedure, double probabilityIngroup, String first, String second) throws Exception {
		Population population = new PopulationArrayListImpl();
		population.addGroup(HardcodedPopulations.getHomogeneousGroup(individual(first), 3));
		population.addGroup(HardcodedPopulations.getHomogeneousGroup(individual(second), 3));

		IndividualFitnessFactory.getindividualFitnessEvaluator(matchingProcedure, 3, 1, probabilityIngroup, 0.5)
				.calculateFitness(population);

		return new double[] { population.getGroup(0).getIndividual(1).getFitness(), population.getGroup(1).getIndividual(2).getFitness() };
	}

	@Test
	public void altruistsAndTraitorsHelpOutsiders_altruistsAndParochialistsHelpInsiders() throws Exception {
		// fitness is 1 - w + w * payoff: b - c gives 1.5, b gives 2, -c gives 0 and 0 gives 0.5
		for (int procedure = 0; procedure <= 1; procedure++) {
			assertArrayEquals(new double[] { 2, 0 }, fitness(procedure, 0, "P", "A"), 1e-12);
			assertArrayEquals(new double[] { 0, 2 }, fitness(procedure, 0, "T", "E"), 1e-12);
			assertArrayEquals(new double[] { 1.5, 1.5 }, fitness(procedure, 1, "P", "A"), 1e-12);
			assertArrayEquals(new double[] { 0.5, 0.5 }, fitness(procedure, 1, "T", "E"), 1e-12);
		}
		assertArrayEquals(new double[] { 1, 1 }, fitness(2, 0, "P", "A"), 0);
	}

	@Test
	public void theStrictPDKeepsWhatAPlayerScoredAsAnOpponentBeforeItsOwnTurn() throws Exception {
		for (int i = 0; i < 50; i++) {
			// one group of E then A, in-group matches only: when E meets A on its turn, A keeps that
			// sucker's 0 and averages it with its own turn (0 again, or 1.5 against itself)
			Population population = new PopulationArrayListImpl();
			population.addGroup(HardcodedPopulations.getHomogeneousGroup(individual("E"), 1));
			population.getGroup(0).addIndividual(individual("A"));

			IndividualFitnessFactory.getindividualFitnessEvaluator(1, 3, 1, 1, 0.5).calculateFitness(population);

			if (population.getGroup(0).getIndividual(0).getFitness() == 2) {
				assertTrue(population.getGroup(0).getIndividual(1).getFitness() < 1.5);
			}
		}
	}

	@Test(expected = NegativeFitnessException.class)
	public void rejectsAWeightThatMakesTheSuckersFitnessNegative() throws Exception {
		// w (1 + c) = 0.6 * 2 > 1
		IndividualFitnessFactory.getindividualFitnessEvaluator(0, 3, 1, 0.8, 0.6);
	}
}
