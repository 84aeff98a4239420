/*
 * Individual carrying a single boolean gene, drawn from PseudoRandomSequence when a random member
 * is requested.
 */
package nl.vu.feweb.evolution.individuals.impl;

import nl.vu.feweb.evolution.exceptions.UnnasignedFitnessException;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.simulation.PseudoRandomSequence;

public class BooleanIndividual implements Individual {
	boolean value;
	private double fitness = 0.0;

	public boolean isValue() {
		return value;
	}
	
	public void setValue(boolean value) {
		this.value = value;
	}

	public Individual getCopy() {
		// The copy keeps the boolean but not the fitness, which restarts at 0.0 because the
		// constructor leaves it at its default.
		return new BooleanIndividual(this.isValue());
	}

	public BooleanIndividual(boolean value) {
		this.value = value;
	}

	/**
	 * Never throws here; an unset fitness reads as 0.0.
	 */
	public double getFitness() throws UnnasignedFitnessException {
		return fitness;
	}

	public Individual getRandomIndividual() {
		return new BooleanIndividual(PseudoRandomSequence.nextBoolean());
	}

	public void setFitness(double fitness) {
		this.fitness = fitness;
	}
	
	public String toString(){
		if(value){
			return "true";
		}
		return "false";
	}

}
