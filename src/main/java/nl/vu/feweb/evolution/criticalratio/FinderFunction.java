/*
 * Turns a candidate b into the simulated fixation probability of a mutant minus the reciprocal of
 * the total population size, so a root of this function is the b at which the two match. Each
 * value call builds a new FixationCalculator from the stored settings, passing x as b, and runs it
 * to its stopping rule. The calculator seeds its random sequence from the clock, so repeated calls
 * at the same x can give different values.
 */
package nl.vu.feweb.evolution.criticalratio;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.UnivariateRealFunction;

public class FinderFunction implements UnivariateRealFunction {
	private int strategyRestriction;
	private int groupSize;
	private int numberOfGroups;
	private double ingroupProbability;
	private double selectionIntensity;
	private double averageFrequencyOfGroupsInConflict;
	private double splittingProbability;
	private double steepness;
	private int shuffleGroupsEveryGeneration;
	private boolean splitOnWar;
	private boolean copyOnSplit;
	private double target;
	private int minimumNumberOfSamples;
	private double c;
	int maximumNumberOfSamples;
	double stdConstraint;

	public FinderFunction(int minimumNumberOfSamples,
			int maximumNumberOfSamples, double stdConstraint, double target,
			int strategyRestriction, int groupSize, int numberOfGroups,
			double ingroupProbability, double selectionIntensity,
			double averageFrequencyOfGroupsInConflict,
			double splittingProbability, double steepness,
			int shuffleGroupsEveryGeneration, boolean splitOnWar,
			boolean copyOnSplit, double c) {
		super();
		this.strategyRestriction = strategyRestriction;
		this.groupSize = groupSize;
		this.numberOfGroups = numberOfGroups;
		this.ingroupProbability = ingroupProbability;
		this.selectionIntensity = selectionIntensity;
		this.averageFrequencyOfGroupsInConflict = averageFrequencyOfGroupsInConflict;
		this.splittingProbability = splittingProbability;
		this.steepness = steepness;
		this.shuffleGroupsEveryGeneration = shuffleGroupsEveryGeneration;
		this.splitOnWar = splitOnWar;
		this.copyOnSplit = copyOnSplit;
		this.target = target;
		this.minimumNumberOfSamples = minimumNumberOfSamples;
		this.c = c;
		this.maximumNumberOfSamples = maximumNumberOfSamples;
		this.stdConstraint = stdConstraint;
	}

	/**
	 * 10 groups of 10 give 1/100 = 0.01. The 1.0d keeps the division in floating point, while
	 * groups times size is an int product.
	 */
	public double threshold() {
		return 1.0d / (numberOfGroups * groupSize);
	}

	@Override
	public double value(double x) throws FunctionEvaluationException {
		// Only exactly x = 1 and x = 50 skip simulation, standing for fixation 0 and 1. With
		// threshold 0.01 they give -0.01 and 0.99, of opposite sign. Any other x, even 1.01, is
		// simulated.
		if (x == 1)
			return -threshold();
		if (x == 50)
			return 1 - threshold();
		FixationCalculator calculator = new FixationCalculator(
				minimumNumberOfSamples, maximumNumberOfSamples, stdConstraint,
				target, strategyRestriction, groupSize, numberOfGroups, x, c,
				ingroupProbability, selectionIntensity,
				averageFrequencyOfGroupsInConflict, splittingProbability,
				steepness, shuffleGroupsEveryGeneration, splitOnWar,
				copyOnSplit);
		// Blocks until the calculator's sample rule stops it, so this is the costly part of each
		// evaluation.
		double fixation = calculator.fixationProbability();

		return fixation - threshold();
	}

}
