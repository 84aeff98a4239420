/*
 * Estimates by repeated simulation how often a mutant strategy takes over a group-structured
 * population that starts from an incumbent population. The constructor stores the settings and
 * calls init, which seeds the random sequence, builds the ErgodicModel, the statistics and the two
 * individuals, and loads the starting population; step relies on all of these. fixationProbability
 * calls step repeatedly. Each call advances the model one generation and tracks group size and
 * relatedness; when PopulationOperations reports convergence, it records a 0 or 1 outcome and
 * restarts the model. Sampling ends through stopIf, and the result is the mean outcome.
 */
package nl.vu.feweb.evolution.criticalratio;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.HardcodedPopulations;
import nl.vu.feweb.evolution.models.impl.ErgodicModel;
import nl.vu.feweb.evolution.repast.PopulationOperations;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

public class FixationCalculator {
	/**
	 * When true, failed construction and about one in a hundred finished runs print to standard
	 * output.
	 */
	public static final boolean VERBOSE = true;
	public static final boolean NEUTRAL_MUTANT = false;

	private int strategyRestriction;
	private int groupSize;
	private int numberOfGroups;
	private double b;
	private double c;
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
	/**
	 * Both defaults are overwritten by the constructor.
	 */
	private int maximumNumberOfSamples = 5000;
	private double stdConstraint = 5;
	/**
	 * One 0 or 1 per finished run; its mean is the fixation estimate.
	 */
	private SummaryStatisticsImpl summary;
	/**
	 * Receives the running estimate after each run, so its count is the number of runs. Its
	 * standard deviation describes how the running estimate moved, not the error of the final
	 * estimate.
	 */
	private SummaryStatisticsImpl estimations;
	private SummaryStatisticsImpl averageGroupSizeOverRuns;
	/**
	 * The in-run statistics are cleared at the end of every run, while the over-runs ones get one
	 * mean per run.
	 */
	private SummaryStatisticsImpl averageGroupSizeInRun;
	private SummaryStatisticsImpl averageRelatednessInRun;
	private SummaryStatisticsImpl averageRelatednessOverRuns;

	private ErgodicModel model;
	protected PopulationOperations operations = new PopulationOperations();
	private DiscriminatorPD mutant;
	private DiscriminatorPD incumbent;

	public FixationCalculator(int minimumNumberOfSamples,
			int maximumNumberOfSamples, double stdConstraint, double target,
			int strategyRestriction, int groupSize, int numberOfGroups,
			double b, double c, double ingroupProbability,
			double selectionIntensity,
			double averageFrequencyOfGroupsInConflict,
			double splittingProbability, double steepness,
			int shuffleGroupsEveryGeneration, boolean splitOnWar,
			boolean copyOnSplit) {
		super();
		this.strategyRestriction = strategyRestriction;
		this.groupSize = groupSize;
		this.numberOfGroups = numberOfGroups;
		this.b = b;
		this.c = c;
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

		init();
	}

	/**
	 * Only strategyRestriction 1 or 2 gives a mutant, which the fitness line below and the
	 * starting population both need. The incumbent is always "E".
	 */
	protected void defineIndividuals() {
		switch (strategyRestriction) {
		case 0:
			throw new RuntimeException("Only two strategies allowed");
		case 1:
			mutant = new DiscriminatorPD("A");
			break;
		case 2:
			mutant = new DiscriminatorPD("P");
			break;
		default:
			break;
		}
		incumbent = new DiscriminatorPD("E");
		mutant.setFitness(0);
		incumbent.setFitness(0);
	}

	private void init() {
		// Seeded from the current time in milliseconds, so results are not repeatable from run to
		// run of the program.
		PseudoRandomSequence.seed(new Long(System.currentTimeMillis()));

		try {
			int matching = 0;

			model = new ErgodicModel(this.numberOfGroups, this.groupSize,
					new DiscriminatorPD("A"), this.b, c,
					this.ingroupProbability, this.selectionIntensity, 0, 0, 2,
					this.averageFrequencyOfGroupsInConflict,
					this.splittingProbability, 500000000, this.steepness,
					this.shuffleGroupsEveryGeneration, matching,
					this.strategyRestriction, this.splitOnWar,
					this.copyOnSplit);

			operations.initialize(1, 0, false, false, groupSize);

			summary = new SummaryStatisticsImpl();
			estimations = new SummaryStatisticsImpl();
			averageGroupSizeOverRuns = new SummaryStatisticsImpl();
			averageGroupSizeInRun = new SummaryStatisticsImpl();
			averageRelatednessOverRuns = new SummaryStatisticsImpl();
			averageRelatednessInRun = new SummaryStatisticsImpl();

			// Must run before model.init below, which builds the starting population from
			// incumbent and mutant.
			defineIndividuals();

			// Intern initialization
			model.init(HardcodedPopulations.getIncumbentPopulation(
					numberOfGroups, groupSize, incumbent, mutant));
		} catch (NegativeFitnessException e) {
			if (VERBOSE) {
				System.out.println("Please enter valid fitness parameters");
			}
			// A NegativeFitnessException makes construction fail with an IllegalStateException
			// instead of returning a calculator without a loaded population.
			throw new IllegalStateException();
		}
	}

	/**
	 * estimations gets one value per finished run, so this counts runs, not generations.
	 */
	protected long samples() {
		return estimations.getN();
	}

	public double currentAverageGroupSizeOverRuns() {
		return this.averageGroupSizeOverRuns.getMean();
	}

	public double currentAverageRelatednessOverRuns() {
		return this.averageRelatednessOverRuns.getMean();
	}

	protected double std() {
		return this.estimations.getStandardDeviation();
	}

	protected double estimation() {
		return this.summary.getMean();
	}

	/**
	 * Binomial standard error sqrt(p(1-p)/n): p = 0.01 over n = 800 runs gives sqrt(0.0099/800) ≈
	 * 0.0035. With no runs yet the mean is NaN and so is this; with p of 0 or 1 it is 0.
	 */
	protected double correctedStd() {
		return Math.sqrt(estimation() * (1 - estimation()) / samples());
	}

	protected void step() {
		try {
			model.step();
			operations.compute(model.getGeneration(), model.getPopulation());
			averageGroupSizeInRun.addValue(operations.getAverageGroupSize());

			// Generations whose relatedness is NaN are left out so the run mean stays defined.
			if (!Double.isNaN(operations.getCurrentRelatedness())) {
				averageRelatednessInRun.addValue(operations
						.getCurrentRelatedness());
			}

			// A run's outcome is read from individual 0 of group 0 alone: 1 if it equals the
			// mutant, else 0.
			if (operations.converged()) {
				if (model.getPopulation().getGroup(0).getIndividual(0)
						.equals(mutant))
					summary.addValue(1);
				else
					summary.addValue(0);

				estimations.addValue(summary.getMean());

				averageGroupSizeOverRuns.addValue(averageGroupSizeInRun
						.getMean());

				// If every generation of a run had NaN relatedness, the run mean is NaN and is
				// skipped, so this statistic can hold fewer values than samples().
				if (!Double.isNaN(averageRelatednessInRun.getMean())) {
					averageRelatednessOverRuns.addValue(averageRelatednessInRun
							.getMean());
				}

				// Cleared so the next run's means cover only its own generations.
				averageGroupSizeInRun.clear();
				averageRelatednessInRun.clear();

				// Reset
				model.init(HardcodedPopulations.getIncumbentPopulation(
						numberOfGroups, groupSize, incumbent, mutant));

				if (VERBOSE) {
					// Prints for roughly one finished run in a hundred.
					if (SimulationUtils.bernoullTrial(0.01))
						System.out.println(estimation() + " - c.error "
								+ correctedStd() + " std " + std()
								+ "- in " + this.samples() + " samples");
				}
			}

		} catch (NegativeFitnessException e) {
			// Exceptions are only printed; that generation's work is lost and fixationProbability
			// keeps calling step.
			e.printStackTrace();
		} catch (ShufflingConstraintException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each step is one generation, so many steps pass between samples. The statistics persist, so
	 * a second call keeps adding to the first call's runs.
	 */
	public double fixationProbability() {
		step();

		while (!stopIf()) {
			step();
		}

		return estimation();
	}

	/**
	 * Stop once more than {@link FixationCalculator#minimumNumberOfSamples}
	 * samples have been taken and the corrected standard deviation is below
	 * the target, or once more than
	 * {@link FixationCalculator#maximumNumberOfSamples} samples have been
	 * taken.
	 * 
	 * @return true if simulation needs to stop
	 */
	private boolean stopIf() {
		// Both tests are strict: with minimum 800 and maximum 5000, stopping needs at least 801
		// runs and comes at the latest at 5001. With target 0.00125 and p = 0.01, the error test
		// needs n > 0.0099/0.00125² ≈ 6336 runs, so the cap ends sampling first. An estimate of
		// exactly 0 or 1 after 801 runs has error 0 and stops at once.
		if ((samples() > minimumNumberOfSamples
				&& ((correctedStd() < target))) || samples() > maximumNumberOfSamples)
			return true;
		return false;
	}

	/**
	 * Runs one estimate with mutant "P" in 10 groups of 5 at b = 2, c = 1, and prints it.
	 */
	public static void main(String[] args) {
		int minimumNumberOfSamples = 800;
		double target = 0.00125;
		int strategyRestriction = 2;
		int groupSize = 5;
		int numberOfGroups = 10;
		double b = 2;
		double c = 1;
		double ingroupProbability = 0.8;
		double selectionIntensity = 0.1;
		double averageFrequencyOfGroupsInConflict = 0.01;
		double splittingProbability = 0;
		double steepness = 0;
		int shuffleGroupsEveryGeneration = 0;
		boolean splitOnWar = false;
		boolean copyOnSplit = false;
		int maximumNumberOfSamples = 5000;
		double stdConstraint = 5;

		FixationCalculator calculator = new FixationCalculator(
				minimumNumberOfSamples, maximumNumberOfSamples, stdConstraint,
				target, strategyRestriction, groupSize, numberOfGroups, b, c,
				ingroupProbability, selectionIntensity,
				averageFrequencyOfGroupsInConflict, splittingProbability,
				steepness, shuffleGroupsEveryGeneration, splitOnWar, copyOnSplit);
		System.out.println(calculator.fixationProbability());
	}
}
