/*
 * Configures a parochialism simulation whose Moran individual evolver receives the given mutation
 * and migration probabilities, with summed group fitness and one of two probabilistic-conflict
 * group evolvers. The constructor wires these services, records the number of random groups and
 * calls init; step advances one generation through the inherited stepSequence. The getters and
 * setters read and assign the model's rate fields. The evolvers were handed their rates as double
 * values when constructed, so a setter only changes the stored field.
 */
package nl.vu.feweb.evolution.models.impl;

import nl.vu.feweb.evolution.evolver.group.impl.NowakTraulsenGeneralGroupEvolverProbabilisticConflict;
import nl.vu.feweb.evolution.evolver.group.impl.NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom;
import nl.vu.feweb.evolution.evolver.individual.impl.MoranIndividualEvolver;
import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.fitness.impl.SumFitnessGroupEvaluator;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.models.Model;
import nl.vu.feweb.evolution.models.ParochialismModel;

public class ErgodicModel extends ParochialismModel implements Model {

	public ErgodicModel(int numberGroups, int groupSize, Individual myInd,
			double b, double c, double probabilityIngroup,
			double selectionIntensity, double mutationProbability,
			double migrationProbability, int numberRandomGroups,
			double averageFractionsOfGroupsInConflictPerGeneration,
			double splitingProbability, int burningTime, double alpha,
			int shuffle, int matchingProcedure, int strategyEvolutionRestriction, boolean splitOnWar, boolean copyOnSplit) throws NegativeFitnessException {
		
		// As in AbsorbingModelOld, super takes groupSize before numberGroups, reversing this
		// constructor's order.
		super(groupSize, numberGroups, numberRandomGroups, myInd, b, c, probabilityIngroup, selectionIntensity, 
				migrationProbability, averageFractionsOfGroupsInConflictPerGeneration, splitingProbability,
				shuffle, matchingProcedure, strategyEvolutionRestriction);
				
		this.individualEvolver = new MoranIndividualEvolver(mutationProbability, migrationProbability, strategyEvolutionRestriction);
		this.groupFitnessEvaluator = new SumFitnessGroupEvaluator();
		// Both flags false selects the plain conflict evolver. Otherwise the custom evolver is
		// built and receives both flags.
		if(!splitOnWar && !copyOnSplit) {
			this.groupEvolver = new NowakTraulsenGeneralGroupEvolverProbabilisticConflict(averageFractionsOfGroupsInConflictPerGeneration, splitingProbability, groupSize, alpha);		
		} else {
			this.groupEvolver = new NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom(averageFractionsOfGroupsInConflictPerGeneration, splitingProbability, groupSize, alpha, splitOnWar, copyOnSplit);		
		}
		
		
		this.randomPopulation = numberRandomGroups;
		// Called after all services and randomPopulation are assigned, so init can rely on them.
		this.init();	
	}
	
	public void step() throws NegativeFitnessException, ShufflingConstraintException {
		this.stepSequence();
	}

	/**
	 * Setting this field does not reach the group evolver, which received its conflict rate as a
	 * value at construction.
	 */
	public double getConflictProbability() {
		return conflictProbability;
	}

	public void setConflictProbability(double conflictProbability) {
		this.conflictProbability = conflictProbability;
	}

	public double getMigrationProbability() {
		return migrationProbability;
	}

	public void setMigrationProbability(double migrationProbability) {
		this.migrationProbability = migrationProbability;
	}

	public double getMutationProbability() {
		return mutationProbability;
	}

	public void setMutationProbability(double mutationProbability) {
		this.mutationProbability = mutationProbability;
	}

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

	public double getSplitingProbability() {
		return splitingProbability;
	}

	public void setSplitingProbability(double splitingProbability) {
		this.splitingProbability = splitingProbability;
	}

	/**
	 * The constructor never assigns this field, so it reads 0.0 until setMutationProbability is
	 * called. Either way, the Moran evolver keeps the constructor argument.
	 */
	private double mutationProbability;
}
