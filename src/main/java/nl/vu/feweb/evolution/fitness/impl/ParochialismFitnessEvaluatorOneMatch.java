/*
 * Gives each individual a fitness from one prisoner's-dilemma style match against a single random
 * opponent. For each member, a Bernoulli trial with probabilityIngroup picks an opponent either
 * from the member's own group, scored by pdIn, or from another randomly drawn group, scored by
 * pdOut. The raw payoff is one of b-c, -c, b or 0, and it becomes 1-w+w*payoff. Only the focal
 * player's fitness is written; the opponent's fitness is left as it was.
 */
package nl.vu.feweb.evolution.fitness.impl;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.fitness.IndividualFitnessEvaluator;
import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

/**
 * this function is assuming that the game is played only with one match. 
 *
 */
public class ParochialismFitnessEvaluatorOneMatch implements IndividualFitnessEvaluator {

	/**
	 * b= benefit
	 */
	private double b;
	
	/**
	 * c= cost
	 */
	private double c;
	
	/**
	 * it is the probability that a link is established with an individual of the same group
	 */
	private double probabilityIngroup;
	
	/**
	 * it is he weight of game payoffs on fitness
	 */
	private double w;


	public ParochialismFitnessEvaluatorOneMatch(double b, double c,
			double probabilityIngroup, double w) throws NegativeFitnessException {
		// Rejects the parameters when w*(1-b) or w*(1+c) exceeds 1. For b=2, c=1, w=0.5 neither
		// term exceeds 1, so it passes, and the sucker payoff -c gives 1-0.5+0.5*(-1)=0. With
		// w=0.6, w*(1+c)=1.2 fails, and the same payoff would have given -0.2.
		if ( ( (1<w*(1-b)) || ( 1<w*(1+c)) ) )
		{
			throw new NegativeFitnessException("there will be negative fitness values");
		}
		else
		{
			this.b = b;
			this.c = c;
			this.probabilityIngroup = probabilityIngroup;
			this.w = w;
		}
	}


	public double getProbabilityIngroup() {
		return probabilityIngroup;
	}


	public void setProbabilityIngroup(double probabilityIngroup) {
		this.probabilityIngroup = probabilityIngroup;
	}


	public double getW() {
		return w;
	}


	/**
	 * Stores w without the constructor's negative-fitness check; setB and setC below behave the
	 * same way.
	 */
	public void setW(double w) {
		this.w = w;
	}


	@Override
	public void calculateFitness(Population population) throws NegativeFitnessException {
		// All matches draw from one shared random sequence, so the order of groups and members
		// decides which draws each match uses.
		for(int i=0;i<population.getNumberGroups();i++)
		{
			calculateFitnessGroup(i, population);
		}
	}

	private void calculateFitnessGroup(int groupIndex, Population population) {
		Group group= population.getGroup(groupIndex);
		for(int j=0;j<group.size();j++)
		{
			// Each member plays exactly one match, and any earlier fitness is overwritten.
			group.getIndividual(j).setFitness(confrontWithRandom(group.getIndividual(j),groupIndex, population));
		}

	}

	/**
	 * Given the weights (probabilityIngroup) this methods confronts the player with an in group match or an out group match
	 * @param individual
	 * @param groupIndex
	 * @param population
	 * @return
	 */
	private double confrontWithRandom(Individual individual, int groupIndex,
			Population population) {
		// The player and its opponents must be DiscriminatorPD instances, or the casts throw
		// ClassCastException.
		DiscriminatorPD player = (DiscriminatorPD)individual;
		double fitness=0;
		/*
		 * not ingroup
		 */
		if(!SimulationUtils.bernoullTrial(probabilityIngroup))
		{
			// Starting at the player's own index forces at least one draw, and the loop repeats
			// until another group comes up, so it needs at least two groups to finish.
			int outGroupIndex=groupIndex;
			while(outGroupIndex==groupIndex)
			{
				outGroupIndex = PseudoRandomSequence.nextInt(population.getNumberGroups());
			}

			DiscriminatorPD oponent =(DiscriminatorPD)population.getGroup(outGroupIndex).getRandomIndividual();
			fitness = pdOut(player,oponent);
		}
		else//in group
		{
			DiscriminatorPD oponent =(DiscriminatorPD)population.getGroup(groupIndex).getRandomIndividual();
			fitness = pdIn(player,oponent);
		}
		// Payoffs are scaled around a baseline of 1. With w=0.2, b=3 and c=1, mutual cooperation
		// (payoff 2) gives 1.2 and mutual defection (payoff 0) gives 0.8.
		fitness = 1-w+w*fitness;
		return fitness;
	}


	/**
	 * Between groups, altruists and traitors cooperate while parochialists and egoists defect. The
	 * payoff is b-c if both cooperate, -c if only the player does, b if only the opponent does,
	 * and 0 if neither does.
	 */
	private double pdOut(DiscriminatorPD player, DiscriminatorPD oponent) {
		//Mutual cooperation
		if((player.isTraitor() && oponent.isTraitor()) ||
				(player.isTraitor() && oponent.isAltruist()) || 
				(player.isAltruist() && oponent.isTraitor()) ||
				(player.isAltruist() && oponent.isAltruist()) )	{
			return b-c;

		}//Suckers
		else if((player.isAltruist() && oponent.isParochialist()) ||
				(player.isTraitor() && oponent.isEgoist()) || 
				(player.isAltruist() && oponent.isEgoist()) ||
				(player.isTraitor() && oponent.isParochialist()) )	{
			return -c;
		}//Exploiters
		else if((player.isParochialist() && oponent.isAltruist()) ||
				(player.isParochialist() && oponent.isTraitor()) || 
				(player.isEgoist() && oponent.isAltruist()) ||
				(player.isEgoist() && oponent.isTraitor()) )	{
			return b;
		}//Punishers
		else if((player.isParochialist() && oponent.isParochialist()) ||
				(player.isParochialist() && oponent.isEgoist()) || 
				(player.isEgoist() && oponent.isParochialist()) ||
				(player.isEgoist() && oponent.isEgoist()) )	{
			return 0;
		}else{
			// Reached when the player or the opponent matches none of the four strategy checks.
			throw new IllegalArgumentException("Robin you made a mistake! check combinatorics of the game!");
		}


	}


	/**
	 * Within a group, altruists and parochialists cooperate while egoists and traitors defect; the
	 * payoffs follow the same mapping as in pdOut.
	 */
	private double pdIn(DiscriminatorPD player, DiscriminatorPD oponent)
	{		
		//Mutual cooperation
		if((player.isAltruist() && oponent.isAltruist()) ||
				(player.isParochialist() && oponent.isParochialist()) || 
				(player.isAltruist() && oponent.isParochialist()) ||
				(player.isParochialist() && oponent.isAltruist()) )	{
			return b-c;

		}//Suckers
		else if((player.isAltruist() && oponent.isEgoist()) ||
				(player.isParochialist() && oponent.isEgoist()) || 
				(player.isAltruist() && oponent.isTraitor()) ||
				(player.isParochialist() && oponent.isTraitor()) )	{
			return -c;
		}//Exploiters
		else if((player.isEgoist() && oponent.isAltruist()) ||
				(player.isEgoist() && oponent.isParochialist()) || 
				(player.isTraitor() && oponent.isAltruist()) ||
				(player.isTraitor() && oponent.isParochialist()) )	{
			return b;
		}//Punishers
		else if((player.isEgoist() && oponent.isTraitor()) ||
				(player.isTraitor() && oponent.isEgoist()) || 
				(player.isEgoist() && oponent.isEgoist()) ||
				(player.isTraitor() && oponent.isTraitor()) )	{
			return 0;
		}else{
			throw new IllegalArgumentException("Robin you made a mistake! check combinatorics of the game!");
		}

	}


	public double getB() {
		return b;
	}


	public void setB(double b) {
		this.b = b;
	}


	public double getC() {
		return c;
	}


	public void setC(double c) {
		this.c = c;
	}

	
}
