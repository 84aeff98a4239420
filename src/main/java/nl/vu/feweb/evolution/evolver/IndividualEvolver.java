package nl.vu.feweb.evolution.evolver;

import nl.vu.feweb.evolution.population.Population;

/**
 * Interface for IndividualEvolvers
 * the ways in which individuals are evolving
 *
 */
public interface IndividualEvolver {
	void reproduce(Population population);
	/**
	 * Mutation is a separate step from reproduction; both change the population in place.
	 */
	void mutate(Population population);
}
