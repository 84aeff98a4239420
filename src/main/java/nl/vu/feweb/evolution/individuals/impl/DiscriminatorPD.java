/*
 * Individual whose one-letter strategy is A, P, T or E, with a fitness that must be set before it
 * can be read. Construction and setStrategy validate the letter, and the is-methods test it
 * ignoring case. toString writes "letter f fitness ", the pattern GroupArrayListImpl counts to
 * tally strategies.
 */
package nl.vu.feweb.evolution.individuals.impl;

import nl.vu.feweb.evolution.exceptions.UnnasignedFitnessException;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.simulation.PseudoRandomSequence;

import org.apache.commons.lang.StringUtils;

public class DiscriminatorPD implements Individual {
	private String strategy;

	public static final String ALTRUIST = "A";
	public static final String PAROCHIALIST = "P";
	public static final String TRAITOR = "T";
	public static final String EGOIST = "E";
	private static final String ALPHABET = ALTRUIST + PAROCHIALIST + TRAITOR
			+ EGOIST;

	@Override
	
	public boolean equals(Object obj) {
		// Casts without a type check, so a non-DiscriminatorPD argument raises ClassCastException;
		// fitness is ignored, and the letters compare ignoring case.
		DiscriminatorPD objD = (DiscriminatorPD)obj;
		return objD.getStrategy().equalsIgnoreCase(this.getStrategy());
	}

	/**
	 * Double.MIN_VALUE marks an unset fitness: getFitness throws UnnasignedFitnessException while
	 * it holds, and setFitness with that same value also counts as unset.
	 */
	private double fitness = Double.MIN_VALUE;

	public DiscriminatorPD(String strategy) {
		setStrategy(strategy);
	}

	public double getFitness() throws UnnasignedFitnessException {
		if (fitness == Double.MIN_VALUE) {
			throw new UnnasignedFitnessException();
		}
		return fitness;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		// A null strategy fails here with NullPointerException; an empty one gets
		// IllegalArgumentException, and a non-empty one must occur within ALPHABET.
		if (strategy.length() < 1 || StringUtils.isEmpty(strategy)) {
			throw new IllegalArgumentException(
					"Strategy must not be empty, contain more than one character or be empty");
		}
		if (!isValid(strategy)) {
			throw new IllegalArgumentException("Strategy is not valid");
		}
		this.strategy = strategy;
	}

	private boolean isValid(String candidate) {

		return StringUtils.contains(ALPHABET, candidate);
	}

	public Individual getRandomIndividual() {
		// Draws 0 to 3 and maps them to A, E, P, T in that order, which differs from the ALPHABET
		// order.
		int strategy = PseudoRandomSequence.nextInt(4);

		switch (strategy) {
		case 0:
			return new DiscriminatorPD(DiscriminatorPD.ALTRUIST);
		case 1:
			return new DiscriminatorPD(DiscriminatorPD.EGOIST);
		case 2:
			return new DiscriminatorPD(DiscriminatorPD.PAROCHIALIST);
		case 3:
			return new DiscriminatorPD(DiscriminatorPD.TRAITOR);
		default:
			return new DiscriminatorPD(DiscriminatorPD.TRAITOR);
		}
	}

	public String toString() {
		return strategy + " f " + fitness + " ";
	}

	public void setFitness(double fitness) {
		this.fitness = fitness;
	}

	public boolean isAltruist() {
		if (strategy.equalsIgnoreCase(ALTRUIST)) {
			return true;
		}
		return false;
	}

	public boolean isEgoist() {
		if (strategy.equalsIgnoreCase(EGOIST)) {
			return true;
		}
		return false;

	}

	public boolean isParochialist() {
		if (strategy.equalsIgnoreCase(PAROCHIALIST)) {
			return true;
		}
		return false;

	}

	public boolean isTraitor() {
		if (strategy.equalsIgnoreCase(TRAITOR)) {
			return true;
		}
		return false;

	}

	@Override
	public Individual getCopy() {
		// If this member's fitness is unset, the exception is printed and the copy keeps its own
		// unset marker, so its getFitness throws too.
		DiscriminatorPD copy = new DiscriminatorPD(strategy);
		try {
			copy.setFitness(this.getFitness());
		} catch (UnnasignedFitnessException e) {
			e.printStackTrace();
		}
		return copy;
	}
}
