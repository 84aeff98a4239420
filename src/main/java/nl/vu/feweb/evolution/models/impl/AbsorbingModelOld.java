/*
 * Configures a parochialism simulation with a Moran individual evolver, summed group fitness and
 * one of two probabilistic-conflict group evolvers. The Moran evolver gets zero as its first
 * argument, where ErgodicModel passes its mutation probability. The constructor wires these
 * services into the inherited fields, records the number of random groups and then calls init.
 * After that, step advances one generation through the inherited stepSequence.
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

public class AbsorbingModelOld extends ParochialismModel implements Model {

	public AbsorbingModelOld(int numberOfGroups, int groupSize,
			Individual myInd, double benefitToCooperation,
			double costToCooperation, double probabilityIngroup,
			double selectionIntensity, double migrationProbability,
			double averageFractionOfGroupsInConflictPerGeneration,
			int numberRandomGroups, double splitingProbability, double alpha,
			int shuffle, int matchingProcedure,
			int strategyEvolutionRestriction, boolean splitOnWar,
			boolean copyOnSplit) throws NegativeFitnessException {

		// The superclass takes groupSize before numberOfGroups, the reverse of this constructor's
		// parameter order, so keep the two swapped when editing this call.
		super(groupSize, numberOfGroups, numberRandomGroups, myInd,
				benefitToCooperation, costToCooperation, probabilityIngroup,
				selectionIntensity, migrationProbability,
				averageFractionOfGroupsInConflictPerGeneration,
				splitingProbability, shuffle, matchingProcedure,
				strategyEvolutionRestriction);

		this.individualEvolver = new MoranIndividualEvolver(0, migrationProbability, strategyEvolutionRestriction);
		this.groupFitnessEvaluator = new SumFitnessGroupEvaluator();

		// The plain conflict evolver is chosen only when both flags are false. If either flag is
		// true, the custom evolver is built and receives both flags.
		if (!splitOnWar && !copyOnSplit) {
			this.groupEvolver = new NowakTraulsenGeneralGroupEvolverProbabilisticConflict(
					averageFractionOfGroupsInConflictPerGeneration,
					splitingProbability, groupSize, alpha);
		} else {
			this.groupEvolver = new NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom(
					averageFractionOfGroupsInConflictPerGeneration,
					splitingProbability, groupSize, alpha, splitOnWar, copyOnSplit);
		}

		this.randomPopulation = numberRandomGroups;
		// Runs last so that init sees the evolvers and randomPopulation already assigned.
		this.init();

	}

	public int getNumberOfGroups() {
		return numberOfGroups;
	}

	public void setNumberOfGroups(int numberOfGroups) {
		this.numberOfGroups = numberOfGroups;
	}

	public boolean isTrackPopulations() {
		return trackPopulations;
	}

	public void step() throws NegativeFitnessException,
			ShufflingConstraintException {
		this.stepSequence();
	}

}
