/*
 * Holds the parameters of a group-structured parochialism simulation and prepares its first
 * generation. The constructor stores group layout, payoffs and event probabilities, sets shuffling
 * and builds the fitness evaluator from the matching-procedure code. init then resets the
 * generation counter and creates the population according to the randomPopulation code.
 * init(Population) installs a given population instead.
 */
package nl.vu.feweb.evolution.models;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.models.impl.AbstractModel;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.population.impl.PopulationArrayListImpl;

public abstract class ParochialismModel extends AbstractModel {

	
	/**
	 * 0- all agents are egoists
	 * 1- random 
	 * 2- egoists with one parochialist and one traitor
	 */
	protected int randomPopulation=0;

	protected int numberOfGroups;
	protected int groupSize;

	private Individual exampleIndividual;

	protected double b;
	protected double c;
	protected double probabilityIngroup;
	protected double selectionIntensity;

	/**
	 * The migration, conflict and splitting probabilities are only stored and exposed here; this
	 * class does not read them.
	 */
	protected double migrationProbability;
	protected double conflictProbability;
	protected double splitingProbability;
	/**
	 * Receives the int strategyRestriction from the constructor, widened to double; no setter or
	 * getter exists for it.
	 */
	protected double strategyRestriction;

	public double getProbabilityIngroup() {
		return probabilityIngroup;
	}

	public void setProbabilityIngroup(double probabilityIngroup) {
		this.probabilityIngroup = probabilityIngroup;
	}

	public double getSelectionIntensity() {
		return selectionIntensity;
	}

	public void setSelectionIntensity(double selectionIntensity) {
		this.selectionIntensity = selectionIntensity;
	}

	public double getMigrationProbability() {
		return migrationProbability;
	}

	public void setMigrationProbability(double migrationProbability) {
		this.migrationProbability = migrationProbability;
	}

	public double getConflictProbability() {
		return conflictProbability;
	}

	public void setConflictProbability(double conflictProbability) {
		this.conflictProbability = conflictProbability;
	}

	public double getSplitingProbability() {
		return splitingProbability;
	}

	public void setSplitingProbability(double splitingProbability) {
		this.splitingProbability = splitingProbability;
	}

	public Individual getExampleIndividual() {
		return exampleIndividual;
	}

	public void setExampleIndividual(Individual exampleIndividual) {
		this.exampleIndividual = exampleIndividual;
	}

	public int getNumberOfGroups() {
		return numberOfGroups;
	}

	public void setNumberOfGroups(int numberOfGroups) {
		this.numberOfGroups = numberOfGroups;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	/**
	 * Callers must pass groupSize before numberOfGroups. The evaluator is built now from b, c,
	 * probabilityIngroup and selectionIntensity as w, so a bad matchingProcedure throws
	 * RuntimeException during construction.
	 */
	public ParochialismModel(int groupSize, int numberOfGroups,int randomPopulation,
			Individual exampleIndividual, double b, double c,
			double probabilityIngroup, double selectionIntensity,
			double migrationProbability, double conflictProbability,
			double splittingProbability, int shuffle, int matchingProcedure,
			int strategyRestriction) 
			throws NegativeFitnessException {
		this.numberOfGroups = numberOfGroups;
		this.randomPopulation = randomPopulation;
		this.groupSize = groupSize;
		this.exampleIndividual = exampleIndividual;
		this.b = b;
		this.c = c;
		this.probabilityIngroup = probabilityIngroup;
		this.selectionIntensity = selectionIntensity;
		this.migrationProbability = migrationProbability;
		this.conflictProbability = conflictProbability;
		this.splitingProbability = splittingProbability;
		this.setShuffleEveryGeneration(shuffle);
		this.setIndividualFitnessEvaluator(
				IndividualFitnessFactory.getindividualFitnessEvaluator(matchingProcedure, b, c,
						probabilityIngroup, selectionIntensity));
		this.strategyRestriction = strategyRestriction;
	}

	public double getB() {
		return b;
	}

	/**
	 * Updates only this field; the fitness evaluator keeps the b it was given in the constructor,
	 * and the same holds for setC, setProbabilityIngroup and setSelectionIntensity.
	 */
	public void setB(double b) {
		this.b = b;
	}

	public double getC() {
		return c;
	}

	public void setC(double c) {
		this.c = c;
	}

	@Override
	protected void init() {
		
		generation = 0;

		// Code 1 delegates to PopulationArrayListImpl.getRandomPopulation with exampleIndividual.
		// Code 2 builds the egoist population with one parochialist and one traitor, and code 0 an
		// all-egoist one. Codes 0 and 2 need at least 3 groups of 2, and any other code throws
		// RuntimeException.
		if (randomPopulation == 1) {
			this.population = PopulationArrayListImpl.getRandomPopulation(
					numberOfGroups, groupSize, exampleIndividual);
		} else if (randomPopulation == 2) {
			population = HardcodedPopulations.getIncumbentPopulation(
					numberOfGroups, groupSize);
		} else if (randomPopulation == 0) {
			population = HardcodedPopulations.getEgoistPopulation(
					numberOfGroups, groupSize, exampleIndividual);
		}
		else {
			throw new RuntimeException("Wrong initialization parameter for initial population");
		}

	}
	
	public void init(Population initialPopulation) {
		
		generation = 0;

		// Uses the given population object directly, without copying, so the caller's later
		// changes to it affect the model.
		population = initialPopulation;
	}

	public int getRandomPopulation() {
		return randomPopulation;
	}

	public void setRandomPopulation(int randomPopulation) {
		this.randomPopulation = randomPopulation;
	}

}
