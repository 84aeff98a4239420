/*
 * Replaces one individual's strategy with one of the four codes "A", "P", "T" or "E", using a
 * single draw from the shared pseudo-random sequence; the individual must be a DiscriminatorPD or
 * the cast throws ClassCastException.
 */
package nl.vu.feweb.evolution.evolver.individual.restrictions;

import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;

public class AllStrategies implements MutationRestriction{

	@Override
	public void mutate(Population population, int groupId, int individualId) {
		// picks one of the four strategies at random
		int newStrategy = PseudoRandomSequence.nextInt(4);


		// Each draw from 0 to 3 maps to one code, so a draw of 2 sets "T"; any other value would
		// leave the strategy unchanged.
		switch (newStrategy) {
			case 0: ((DiscriminatorPD) population.getGroup(groupId).getIndividual(individualId)).setStrategy("A");
					break;
			case 1: ((DiscriminatorPD) population.getGroup(groupId).getIndividual(individualId)).setStrategy("P");
					break;
			case 2: ((DiscriminatorPD) population.getGroup(groupId).getIndividual(individualId)).setStrategy("T");
					break;
			case 3: ((DiscriminatorPD) population.getGroup(groupId).getIndividual(individualId)).setStrategy("E");
					break;
		}
	}


}
