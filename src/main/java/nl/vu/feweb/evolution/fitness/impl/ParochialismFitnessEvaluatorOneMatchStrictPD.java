package nl.vu.feweb.evolution.fitness.impl;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.UnnasignedFitnessException;
import nl.vu.feweb.evolution.fitness.IndividualFitnessEvaluator;
import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

/**
 * Similar to {@link ParochialismFitnessEvaluatorOneMatch} but the randomly
 * selected oponent also receives the payoff of the match
 * 
 * 
 */
public class ParochialismFitnessEvaluatorOneMatchStrictPD implements IndividualFitnessEvaluator {

	/**
	 * b= benefit
	 */
	private double b;

	/**
	 * c= cost
	 */
	private double c;

	/**
	 * it is the probability that a link is established with an individual of
	 * the same group
	 */
	private double probabilityIngroup;

	/**
	 * it is he weight of game payoffs on fitness
	 */
	private double w;

	/**
	 * create a new instance of the fitness evaluator
	 * 
	 * @param b
	 * @param c
	 * @param probabilityIngroup
	 * @param w
	 */
	public ParochialismFitnessEvaluatorOneMatchStrictPD(double b, double c, double probabilityIngroup, double w) {
		this.b = b;
		this.c = c;
		this.probabilityIngroup = probabilityIngroup;
		this.w = w;
	}

	/**
	 * Marks individuals whose fitness has not been computed yet
	 */
	public static double UNCOMPUTED_FITNESS = Double.NaN;


	@Override
	public void calculateFitness(Population population) throws NegativeFitnessException {
		// This must run before the matches. It sets every fitness to NaN so that the isNaN test
		// can tell whether an opponent has already scored in this evaluation.
		this.clearFitness(population);
		for (int i = 0; i < population.getNumberGroups(); i++) {
			try {
				calculateFitnessGroup(i, population);
			} catch (UnnasignedFitnessException e) {
				// The stack trace is printed and the exception is then rethrown unchecked, so the
				// calculateFitness signature only declares NegativeFitnessException.
				e.printStackTrace();
				//rethrow the exception. Should not occur
				throw new RuntimeException(e);
			}
		}
	}

	private void calculateFitnessGroup(int groupIndex, Population population) throws UnnasignedFitnessException {

		Group group = population.getGroup(groupIndex);

		// The opponent also receives its payoff, so an individual can collect scores both from its
		// own turn and from being drawn as an opponent.
		for (int j = 0; j < group.size(); j++) {
			DiscriminatorPD player1 = (DiscriminatorPD) group.getIndividual(j);

			if (player1.getFitness() != UNCOMPUTED_FITNESS) {
				DiscriminatorPD player2 = null;
				GameResult result = null;
				// A failed trial with probability probabilityIngroup means the match is out-group.
				// For example, 0.8 gives an in-group match about 80% of the time.
				if (!SimulationUtils.bernoullTrial(probabilityIngroup)) {
					// The loop redraws until it finds a different group, so at least two groups
					// are required.
					int outGroupIndex = groupIndex;
					while (outGroupIndex == groupIndex) {
						outGroupIndex = PseudoRandomSequence.nextInt(population.getNumberGroups());
					}
					player2 = (DiscriminatorPD) population.getGroup(outGroupIndex).getRandomIndividual();
					result = playOutside(player1, player2);
				} else { //in group
					player2 = (DiscriminatorPD) population.getGroup(groupIndex).getRandomIndividual();
					result = playInside(player1, player2);
				}

				
				// store scores, combined with what a player already scored as an opponent.
				// UNCOMPUTED_FITNESS is NaN, which never compares equal
				if (Double.isNaN(player1.getFitness()))
					player1.setFitness(1 - w + w * result.payoff1);
				else
					player1.setFitness(average(player1.getFitness(), 1 - w + w * result.payoff1));

				if (Double.isNaN(player2.getFitness()))
					player2.setFitness(1 - w + w * result.payoff2);
				else
					player2.setFitness(average(player2.getFitness(), 1 - w + w * result.payoff2));
			}
		}

		return;
	}

	/**
	 * Compute the average of two values
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	private double average(double a, double b) {
		// This acts as a running average when an opponent is drawn repeatedly. Scores 1, 2, 4 in
		// that order end at 2.75 rather than their mean of about 2.33, so later games weigh more.
		return (a + b) / 2;
	}

	/**
	 * Given two players of different groups, play a game that simulates the outer
	 * group setting. This is part of the fitness evaluation.
	 * 
	 * @param player1
	 * @param player2
	 */
	private GameResult playOutside(DiscriminatorPD player1, DiscriminatorPD player2) {
		// Mutual cooperation
		if ((player1.isTraitor() && player2.isTraitor()) || (player1.isTraitor() && player2.isAltruist()) || (player1.isAltruist() && player2.isTraitor()) || (player1.isAltruist() && player2.isAltruist())) {
			// Both players cooperate, and each gets b-c. For example, b=3 and c=1 gives 2 each.
			return new GameResult(b - c, b - c);

		}// Suckers
		else if ((player1.isAltruist() && player2.isParochialist()) || (player1.isTraitor() && player2.isEgoist()) || (player1.isAltruist() && player2.isEgoist()) || (player1.isTraitor() && player2.isParochialist())) {
			// payoff1 belongs to player1 and payoff2 to player2. Here player1 cooperates and loses
			// c, while player2 defects and gains b.
			return new GameResult(-c, b);
		}// Exploiters
		else if ((player1.isParochialist() && player2.isAltruist()) || (player1.isParochialist() && player2.isTraitor()) || (player1.isEgoist() && player2.isAltruist()) || (player1.isEgoist() && player2.isTraitor())) {
			return new GameResult(b, -c);
		}// Punishers
		else if ((player1.isParochialist() && player2.isParochialist()) || (player1.isParochialist() && player2.isEgoist()) || (player1.isEgoist() && player2.isParochialist()) || (player1.isEgoist() && player2.isEgoist())) {
			return new GameResult(0, 0);
		} else {
			throw new IllegalArgumentException("Robin you made a mistake! check combinatorics of the game!");
		}

	}

	/**
	 * Given two players of the same group, play a game that simulates the inner
	 * group setting.This is part of the fitness evaluation.
	 * 
	 * @param player1
	 * @param player2
	 */
	private GameResult playInside(DiscriminatorPD player1, DiscriminatorPD player2) {
		// Mutual cooperation
		if ((player1.isAltruist() && player2.isAltruist()) || (player1.isParochialist() && player2.isParochialist()) || (player1.isAltruist() && player2.isParochialist()) || (player1.isParochialist() && player2.isAltruist())) {
			return new GameResult(b - c, b - c);

		}// Suckers
		else if ((player1.isAltruist() && player2.isEgoist()) || (player1.isParochialist() && player2.isEgoist()) || (player1.isAltruist() && player2.isTraitor()) || (player1.isParochialist() && player2.isTraitor())) {
			return new GameResult(-c, b);
		}// Exploiters
		else if ((player1.isEgoist() && player2.isAltruist()) || (player1.isEgoist() && player2.isParochialist()) || (player1.isTraitor() && player2.isAltruist()) || (player1.isTraitor() && player2.isParochialist())) {
			return new GameResult(b, -c);
		}// Punishers
		else if ((player1.isEgoist() && player2.isTraitor()) || (player1.isTraitor() && player2.isEgoist()) || (player1.isEgoist() && player2.isEgoist()) || (player1.isTraitor() && player2.isTraitor())) {
			return new GameResult(0, 0);
		} else {
			throw new IllegalArgumentException("Robin you made a mistake! check combinatorics of the game!");
		}

	}

	/**
	 * a struct with the result of playing with 2 players
	 * 
	 * 
	 */
	private class GameResult {
		/**
		 * payoff1 is the raw game payoff for player1 and payoff2 for player2, before w is applied.
		 */
		double payoff1, payoff2;

		public GameResult(double p1, double p2) {
			payoff1 = p1;
			payoff2 = p2;
		}
	}

	/**
	 * clear all the fitness values (set them to uncomputed)
	 * @param population
	 */
	private void clearFitness(Population population){
		for (int i = 0; i < population.getNumberGroups(); i++) {
			clearFitnessGroup(i, population);
		}
	}

	/**
	 * clear the fitness values in a group (sets them to uncomputed)
	 * @param groupIndex
	 * @param population
	 */
	private void clearFitnessGroup(int groupIndex, Population population) {
		Group group = population.getGroup(groupIndex);
		for (int j = 0; j < group.size(); j++) {
			// NaN marks a fitness as not yet computed. Because NaN never equals itself, only
			// Double.isNaN detects this mark.
			group.getIndividual(j).setFitness(UNCOMPUTED_FITNESS);
		}
	}

}
