/*
 * Holds the population and the four services that drive a generation, and runs them in a fixed
 * order in stepSequence: individual fitness, individual reproduction, group fitness, group
 * evolution, then mutation, an optional reshuffle and the generation count. Subclasses supply init
 * and assign the services, and run repeats stepSequence until the population reports convergence.
 * The population and every service must be set before the first step, since stepSequence calls
 * each of them without a null check.
 */
package nl.vu.feweb.evolution.models.impl;

import nl.vu.feweb.evolution.evolver.GroupEvolver;
import nl.vu.feweb.evolution.evolver.IndividualEvolver;
import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.fitness.GroupFitnessEvaluator;
import nl.vu.feweb.evolution.fitness.IndividualFitnessEvaluator;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.utils.PopulationUtils;

public abstract class AbstractModel {
	

	/**
	 * Current population being simulated
	 */
	protected Population population;
	
	/**
	 * Service in charge of calculating fitness of the individuals
	 */
	protected IndividualFitnessEvaluator individualFitnessEvaluator;
	
	/**
	 * Service in charge of evolving the population at the individual level
	 */
	protected IndividualEvolver individualEvolver;
	
	/**
	 * Service in charge of calculating groups fitness
	 */
	protected GroupFitnessEvaluator groupFitnessEvaluator;
	
	/**
	 * Service in charge of calculating group evolution in the population
	 */
	protected GroupEvolver groupEvolver;
	
	
	/**
	 * Debugging form this model
	 */
	protected boolean trackPopulations = false;
	
	/**
	 * Selects the reshuffle done after each generation: 0 skips it, 1 calls
	 * PopulationUtils.shuffle2, 2 calls shuffleKeepGroupSize, and any other value does nothing.
	 */
	protected int shuffleEveryGeneration = 0;
	
	public int getShuffleEveryGeneration() {
		return this.shuffleEveryGeneration;
	}
	
	public void setShuffleEveryGeneration(int shuffleEveryGeneration) {
		this.shuffleEveryGeneration = shuffleEveryGeneration;
	}

	
	/**
	 * Counts every stepSequence call on this object, whether it comes from run or from a subclass
	 * step method; run does not reset it itself.
	 */
	protected int generation = 0;

	public int getGeneration() {
		return generation;
	}

	public GroupEvolver getGroupEvolver() {
		return groupEvolver;
	}

	public void setGroupEvolver(GroupEvolver groupEvolver) {
		this.groupEvolver = groupEvolver;
	}

	public GroupFitnessEvaluator getGroupFitnessEvaluator() {
		return groupFitnessEvaluator;
	}

	public void setGroupFitnessEvaluator(GroupFitnessEvaluator groupFitnessEvaluator) {
		this.groupFitnessEvaluator = groupFitnessEvaluator;
	}

	public IndividualEvolver getIndividualEvolver() {
		return individualEvolver;
	}


	public void setIndividualEvolver(IndividualEvolver individualEvolver) {
		this.individualEvolver = individualEvolver;
	}


	public IndividualFitnessEvaluator getIndividualFitnessEvaluator() {
		return individualFitnessEvaluator;
	}


	public void setIndividualFitnessEvaluator(
			IndividualFitnessEvaluator individualFitnessEvaluator) {
		this.individualFitnessEvaluator = individualFitnessEvaluator;
	}


	public Population getPopulation() {
		return population;
	}


	public void setPopulation(Population population) {
		this.population = population;
	}
	
	
	/**
	 * Group fitness is computed after reproduction, so group evolution works on the individuals
	 * just produced. Mutation comes after group evolution, so its changes are first scored in the
	 * next generation.
	 */
	protected void stepSequence() throws NegativeFitnessException, ShufflingConstraintException {
		//1. Calculate individuals fitness
		individualFitnessEvaluator.calculateFitness(population);
		
		//2. Evolve population at individual level
		individualEvolver.reproduce(population);
		//3. Calculate groups fitness
		groupFitnessEvaluator.calculateFitness(population);
		
		//4. Evolve population at group level
		groupEvolver.evolve(population);
		
		
		
		//Mutation at individual level
		individualEvolver.mutate(population);
		
		
		
		if(this.shuffleEveryGeneration != 0) {
			if(shuffleEveryGeneration == 1) {
				PopulationUtils.shuffle2(population);
			} else if (shuffleEveryGeneration == 2){
				PopulationUtils.shuffleKeepGroupSize(population);
			}
		}
		
		this.generation++;
	}
	
	
	/**
	 * Calls init before looping, so a population already set up by a constructor is initialised
	 * again. Returns the number of steps taken until converged, which is 0 if the population is
	 * already converged after init. The loop has no cap, so a setup that never converges never
	 * returns.
	 */
	public double run () throws NegativeFitnessException, ShufflingConstraintException {
		this.init();
		double time = 0;
		while(!population.converged()) {
			stepSequence();
			if(this.trackPopulations) {
				System.out.println(time + " " + this.population);
			}
			time++;
		}
		if(this.trackPopulations) {
			System.out.println("After "+time+" generations...");
		}
		if(this.trackPopulations) {
			System.out.println(this.population);
		}
		return time;
	}
	
	protected abstract void init();

	public boolean isTrackPopulations() {
		return trackPopulations;
	}


	public void setTrackPopulations(boolean trackPopulations) {
		this.trackPopulations = trackPopulations;
	}
	
	
	
	
	
	
	
	
	
	
}
