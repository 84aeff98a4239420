/*
 * Contract for an evolving member: a settable fitness, a random new member of the same kind, and a
 * copy.
 */
package nl.vu.feweb.evolution.individuals;

import nl.vu.feweb.evolution.exceptions.UnnasignedFitnessException;

public interface Individual {
	double getFitness() throws UnnasignedFitnessException;
	Individual getRandomIndividual();
	void setFitness(double fitness);
	Individual getCopy();
}
