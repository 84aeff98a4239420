/*
 * Mutates one individual to strategy "P" or "E", chosen by one draw from the shared pseudo-random
 * sequence. The current strategy is never read, so the new value may equal the old one.
 */
package nl.vu.feweb.evolution.evolver.individual.restrictions;

import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;

public class OnlyParochialistsAndEgoists implements MutationRestriction{

	@Override
	public void mutate(Population population, int groupId, int individualId) {
		// picks parochialist or egoist at random
		int newStrategy = PseudoRandomSequence.nextInt(2);


		// A draw of 0 sets "P" and 1 sets "E"; any other value leaves the strategy as it was.
		switch (newStrategy) {
			case 0: ((DiscriminatorPD) population.getGroup(groupId).getIndividual(individualId)).setStrategy("P");
					break;
			case 1: ((DiscriminatorPD) population.getGroup(groupId).getIndividual(individualId)).setStrategy("E");
					break;
		}
	}

}
