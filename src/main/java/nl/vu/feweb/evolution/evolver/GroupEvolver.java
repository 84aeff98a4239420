package nl.vu.feweb.evolution.evolver;

import nl.vu.feweb.evolution.population.Population;

/**
 * Interface for a GroupEvolver, the way groups of a population evolve
 *
 */
public interface GroupEvolver {
	/**
	 * Applies one round of group-level change to the population in place.
	 */
	void evolve(Population population);
}
