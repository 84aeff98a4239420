/*
 * Contract for mutating the individual at the given group and individual indices.
 */
package nl.vu.feweb.evolution.evolver.individual.restrictions;

import nl.vu.feweb.evolution.population.Population;

public interface MutationRestriction {
	public void mutate(Population population, int groupId, int individualId);
}
