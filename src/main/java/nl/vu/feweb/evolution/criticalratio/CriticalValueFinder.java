/*
 * Finds by root search the benefit b at which the simulated fixation probability of a mutant
 * equals one over the population size, and reports it as the ratio b/c. The constructor copies its
 * settings, builds a FinderFunction from them and wraps it in a Commons Math BrentSolver with the
 * given absolute accuracy. getCriticalRatio asks the solver for a root between initialB and
 * finalB, starting from 1 + groupSize/numberOfGroups. Each trial b the solver tries costs a full
 * batch of simulations inside FinderFunction. main runs one such search with fixed settings and
 * prints the ratio.
 */
package nl.vu.feweb.evolution.criticalratio;

import org.apache.commons.math.ConvergenceException;
import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.BrentSolver;

public class CriticalValueFinder {
	/**
	 * Ends of the interval searched for b. The start value in getCriticalRatio has to fall between
	 * them; for example, 2 lies inside the 1.01 to 50 used by main.
	 */
	private double initialB;
	private double finalB;
	private double c;
	/**
	 * The constructor always replaces this default with its accuracy argument.
	 */
	private double accuracy = 0.000001;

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
	int maximumNumberOfSamples;
	double stdConstraint;
	private FinderFunction function;
	private BrentSolver solver;

	/**
	 * Returns the solver built in the constructor, already tied to this finder's function and
	 * accuracy.
	 */
	public BrentSolver getSolver() {
		return solver;
	}

	public CriticalValueFinder(double initialB, double finalB, double c,
			double accuracy, int strategyRestriction, int groupSize,
			int numberOfGroups, double ingroupProbability,
			double selectionIntensity,
			double averageFrequencyOfGroupsInConflict,
			double splittingProbability, double steepness,
			int shuffleGroupsEveryGeneration, boolean splitOnWar,
			boolean copyOnSplit, double target, int minimumNumberOfSamples,
			int maximumNumberOfSamples, double stdConstraint) {
		super();
		this.initialB = initialB;
		this.finalB = finalB;
		this.c = c;
		this.accuracy = accuracy;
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
		this.maximumNumberOfSamples = maximumNumberOfSamples;
		this.stdConstraint = stdConstraint;

		// FinderFunction takes the sample settings and target first and c last, an order unlike
		// this constructor's, so match arguments by name when editing.
		function = new FinderFunction(this.minimumNumberOfSamples,
				this.maximumNumberOfSamples, this.stdConstraint, this.target,
				this.strategyRestriction, this.groupSize, this.numberOfGroups,
				this.ingroupProbability, this.selectionIntensity,
				this.averageFrequencyOfGroupsInConflict,
				this.splittingProbability, this.steepness,
				this.shuffleGroupsEveryGeneration, this.splitOnWar,
				this.copyOnSplit, this.c);
		solver = new BrentSolver(function);
		// The solver stops once it has b to within this absolute distance. A smaller value means
		// more trial b values, and each trial runs new simulations.
		solver.setAbsoluteAccuracy(this.accuracy);
	}

	public double getCriticalRatio() throws ConvergenceException,
			FunctionEvaluationException {
		// The search starts at 1 + n/m. 10 members over 10 groups gives a start of 2, and 5 over 10
		// gives 1.5.
		double start = 1 + (double) this.groupSize / this.numberOfGroups;
		double b = solver.solve(initialB, finalB, start);
		// The root is b, so dividing by c gives the ratio; with c = 1, as in main, the ratio
		// equals b.
		return b / c;
	}

	public static void main(String[] args) throws ConvergenceException,
			FunctionEvaluationException {
		int minimumNumberOfSamples = 250;
		double target = 0.001;
		int strategyRestriction = 1;
		int groupSize = 10;
		int numberOfGroups = 10;
		double c = 1;
		double ingroupProbability = 0.8;
		double selectionIntensity = 0.1;
		double averageFrequencyOfGroupsInConflict = 0.01;
		double splittingProbability = 0;
		double steepness = 0;
		int shuffleGroupsEveryGeneration = 0;
		boolean splitOnWar = false;
		boolean copyOnSplit = false;
		// At finalB = 50 FinderFunction answers 1 - 1/100 = 0.99 without simulating, since this
		// setup has 10 groups of 10. At 1.01 it does simulate.
		double initialB = 1.01;
		double finalB = 50;
		// Passed to the solver, replacing the field default of 0.000001.
		double accuracy = 1e-4;
		int maximumNumberOfSamples = 5000;
		double stdConstraint = 5;

		CriticalValueFinder finder = new CriticalValueFinder(initialB, finalB,
				c, accuracy, strategyRestriction, groupSize, numberOfGroups,
				ingroupProbability, selectionIntensity,
				averageFrequencyOfGroupsInConflict, splittingProbability,
				steepness, shuffleGroupsEveryGeneration, splitOnWar,
				copyOnSplit, target, minimumNumberOfSamples,
				maximumNumberOfSamples, stdConstraint);
		System.out.println(finder.getCriticalRatio());
	}
}
