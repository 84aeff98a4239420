/*
 * Estimates how often a mutant strategy takes over a population of incumbents, by running the
 * model again and again. The constructor fixes defaults for this experiment and registers
 * drop-down lists for the Repast parameter panel. begin() then creates the statistics, builds the
 * incumbent and mutant individuals and gives the model an incumbent population. Each tick the
 * absorbing evolution step advances one generation and accumulates per-run statistics. On
 * convergence it records whether the mutant won, folds the run's averages into the over-run
 * statistics and restarts from a fresh incumbent population, while separate actions periodically
 * refresh the graph and print the running estimate against a threshold.
 */
package nl.vu.feweb.evolution.repast;

import java.util.Hashtable;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.HardcodedPopulations;

import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

import uchicago.src.reflector.ListPropertyDescriptor;
import uchicago.src.sim.engine.AbstractGUIController;
import uchicago.src.sim.engine.BasicAction;
import uchicago.src.sim.engine.SimInit;

public class RepastSingleRunAbsorbing extends RepastSingleRunErgodic {

    /**
     * One 0 or 1 per finished run, 1 when the mutant won, so its mean is the fixation estimate.
     */
    protected SummaryStatisticsImpl summary;
    /**
     * Receives the running estimate after each run; its count is the number of runs, and its
     * deviation measures how that estimate has moved.
     */
    protected SummaryStatisticsImpl estimations;
    protected SummaryStatisticsImpl averageGroupSizeOverRuns;
    protected SummaryStatisticsImpl averageRelatednessOverRuns;
    /**
     * Per-generation values for the current run, cleared at each restart so that each run adds one
     * mean to the matching over-runs statistic.
     */
    protected SummaryStatisticsImpl averageGroupSizeInRun;
    protected SummaryStatisticsImpl averageRelatednessInRun;
    /**
     * One over the total population size, set in begin().
     */
    protected double threshold;

    /**
     * Runs that must finish before the text panel shows any results.
     */
    protected int minimumNumberOfSamples = 1;

    private Individual mutantIndividual;
    private Individual incumbent;

    /**
     * Mutation probability zero keeps strategies from arising by mutation during a run, and the
     * empty fileName makes buildRecorder() turn recording off. The default mutant 1 selects the A
     * strategy.
     */
    public RepastSingleRunAbsorbing() {
        this.computeAverageFrequencies = false;
        this.mutationProbability = 0;
        this.fileName = "";
        this.randomPopulation = 2;


        this.mutant = 1;

        Hashtable<Integer, String> strategyNames = new Hashtable<Integer, String>();
        strategyNames.put(new Integer(0), "Altruist");
        strategyNames.put(new Integer(1), "Parochialist");
        strategyNames.put(new Integer(2), "Traitor");
        strategyNames.put(new Integer(3), "Egoist");

        Hashtable<Integer, String> procedureNames = new Hashtable<Integer, String>();
        procedureNames.put(new Integer(0), "Helping game");
        procedureNames.put(new Integer(1), "PD");
        // Each ListPropertyDescriptor makes the named integer property appear as a drop-down of
        // these labels in the Repast GUI.
        ListPropertyDescriptor matching = new ListPropertyDescriptor("MatchingProcedure", procedureNames);
        descriptors.put("MatchingProcedure", matching);


        ListPropertyDescriptor incumbentDescriptor = new ListPropertyDescriptor("IncumbentStrategy", strategyNames);
        descriptors.put("IncumbentStrategy", incumbentDescriptor);
        ListPropertyDescriptor mutantDescriptor = new ListPropertyDescriptor("MutantStrategy", strategyNames);
        descriptors.put("MutantStrategy", mutantDescriptor);


        // Offers only 1 and 2, the values defineIndividuals() turns into an individual: 1 gives A,
        // 2 gives P.
        Hashtable<Integer, String> mutantNames = new Hashtable<Integer, String>();
        mutantNames.put(new Integer(1), "Altruist");
        mutantNames.put(new Integer(2), "Parochialist");
        ListPropertyDescriptor strategies = new ListPropertyDescriptor("Mutant", mutantNames);
        descriptors.put("Mutant", strategies);

        // Shuffling is chosen as 0 or 2, so the GUI never offers the value 1.
        Hashtable<Integer, String> shufflingNames = new Hashtable<Integer, String>();
        shufflingNames.put(new Integer(0), "No");
        shufflingNames.put(new Integer(2), "Yes");
        ListPropertyDescriptor shufflingDesc = new ListPropertyDescriptor("ShuffleGroupsEveryGeneration", shufflingNames);
        descriptors.put("ShuffleGroupsEveryGeneration", shufflingDesc);

    }

    /**
     * Properties Repast lists in its parameter panel for this model.
     */
    @Override
    public String[] getInitParam() {
        String[] initParams = {"Steepness", "Seed", "IngroupProbability", "averageFrequencyOfGroupsInConflict",
                "SplittingProbability", "GroupSize", "NumberOfGroups", "b", "c", "SelectionIntensity",
                "MigrationProbability", "shuffleGroupsEveryGeneration","Mutant"
        };
        return initParams;
    }


    /**
     * Starts the Repast GUI with this model: console redirection off, exit on close, an empty
     * parameter file name and batch mode off.
     */
    public static void main(String[] args) {
        AbstractGUIController.CONSOLE_ERR = false;
        AbstractGUIController.CONSOLE_OUT = false;
        SimInit init = new SimInit();
        init.setExitOnExit(true);
        RepastSingleRunAbsorbing model = new RepastSingleRunAbsorbing();

        init.loadModel(model, "", false);
    }

    /**
     * Statistics are rebuilt on each begin(), discarding results of an earlier run. Individuals
     * must be defined before model.init, because the incumbent population is built from them.
     */
    @Override
    public void begin() {
        super.begin();
        this.summary = new SummaryStatisticsImpl();
        this.estimations = new SummaryStatisticsImpl();
        averageGroupSizeOverRuns = new SummaryStatisticsImpl();
        averageGroupSizeInRun = new SummaryStatisticsImpl();
        averageRelatednessOverRuns = new SummaryStatisticsImpl();
        averageRelatednessInRun = new SummaryStatisticsImpl(); 

        defineIndividuals();

        model.init(HardcodedPopulations.getIncumbentPopulation(numberOfGroups, groupSize, incumbent, mutantIndividual));

        // Example: 10 groups of 10 give 1/100 = 0.01; the product is cast to double before
        // dividing, so this is not integer division.
        threshold = 1 / ((double) (numberOfGroups * groupSize));

        tearDownDisplay(averageGroupSize);


        displaySurface.display();

    }

    /**
     * Mutant 1 gives an A individual and 2 a P individual, while 0 is rejected with a
     * RuntimeException; the incumbent is always E. Both fitnesses are set to zero before the
     * population is built from them.
     */
    protected void defineIndividuals() {
        switch (mutant) {
            case 0: throw new RuntimeException("Only two strategies allowed");
            case 1: mutantIndividual = new DiscriminatorPD("A"); break;
            case 2: mutantIndividual = new DiscriminatorPD("P"); break;
        }
        incumbent = new DiscriminatorPD("E");

        mutantIndividual.setFitness(0);
        incumbent.setFitness(0);

    }

    /**
     * Replaces the schedule without calling super: the absorbing step runs every tick from tick 0,
     * and the graph and text actions every updateGraphsEvery ticks.
     */
    @Override
    public void buildSchedule() {
        schedule.scheduleActionBeginning(0, evolutionActionAbsorbing());
        schedule.scheduleActionAtInterval(updateGraphsEvery, new UpdateGraphsErgodic());
        schedule.scheduleActionAtInterval(updateGraphsEvery, new updateTextActionErgodic());
    }


    public long samples() {
        return this.estimations.getN();
    }

    public double currentAverageGroupSizeOverRuns() {
        return averageGroupSizeOverRuns.getMean();
    }


    public double currentAverageRelatednessOverRuns() {
        return averageRelatednessOverRuns.getMean();
    }


    /**
     * Standard deviation of the sequence of running estimates, not of the individual outcomes.
     */
    public double std() {
        return this.estimations.getStandardDeviation();
    }

    public double estimation() {
        return this.summary.getMean();
    }

    /**
     * Binomial standard error sqrt(p(1-p)/n): an estimate of 0.02 over 100 runs gives
     * sqrt(0.0196/100) ≈ 0.014.
     */
    public double correctedStd() {
        return Math.sqrt(estimation() * (1 - estimation()) / samples());
    }


    class updateTextActionErgodic extends BasicAction {
        public void execute() {
            text.clearLines();

            double estimation = estimation();
            long samples = samples();
            currentAverageRelatednessOverRuns();
            double averageGroupSizeOverRuns = currentAverageGroupSizeOverRuns();


            text.addLine("sampled " + samples + " times");
            double std = std();

            // Results are shown only after at least minimumNumberOfSamples runs have finished.
            if (samples >= minimumNumberOfSamples) {
                text.addLine("Estimated fixation " + estimation);
                text.addLine("Sample std dev " + std);
                text.addLine("Root squared error " + correctedStd());
                text.addLine("Group size " + averageGroupSizeOverRuns);
                text.addLine("Threshold of selection " + threshold);
                // With threshold 0.01, an estimate of 0.02 reports the mutant as favoured; a tie
                // also goes to the mutant.
                if (threshold > estimation) {
                    text.addLine("Selection favours the incumbant");
                } else {
                    text.addLine("Selection favours the mutantIndividual!!!!");
                }

            }

            displaySurface.updateDisplay();

        }
    }

    class UpdateGraphsErgodic extends BasicAction {
        public void execute() {
            currentFrequencies.step();
        }
    }

    /**
     * Unlike the base step, statistics are computed every generation, since a run can end in any
     * generation. NaN relatedness values are skipped so that they do not turn the run mean into
     * NaN.
     */
    protected BasicAction evolutionActionAbsorbing() {
        class EvolutionStep extends BasicAction {
            public void execute() {
                try {
                    model.step();
                    operations.compute(model.getGeneration(), model.getPopulation());
                    averageGroupSizeInRun.addValue(operations.getAverageGroupSize());
                    if (!Double.isNaN(operations.getCurrentRelatedness())) {
                        averageRelatednessInRun.addValue(operations.getCurrentRelatedness());
                    }
                    if (operations.converged()) {
                        // The run is classified by comparing the first individual of group 0 with
                        // mutantIndividual through equals.
                        if (model.getPopulation().getGroup(0).getIndividual(0).equals(mutantIndividual)) {
                            summary.addValue(1);
                        } else {
                            summary.addValue(0);
                        }
                        // Example: outcomes 0, 1, 0 leave a summary mean of 1/3, and estimations
                        // holds 0, 0.5 and 0.333.
                        estimations.addValue(summary.getMean());
                        averageGroupSizeOverRuns.addValue(averageGroupSizeInRun.getMean());
                        if (!Double.isNaN(averageRelatednessInRun.getMean())) {
                            averageRelatednessOverRuns.addValue(averageRelatednessInRun.getMean());
                        }
                        // Clearing must come after the means above are read. Re-initializing the
                        // model here makes the next tick start a new run from an incumbent
                        // population.
                        averageGroupSizeInRun.clear();
                        averageRelatednessInRun.clear();
                        model.init(HardcodedPopulations.getIncumbentPopulation(numberOfGroups, groupSize, incumbent, mutantIndividual));
                    }
                } catch (NegativeFitnessException e) {

                    // Both failures are rethrown unchecked, since execute() cannot declare checked
                    // exceptions.
                    throw new IllegalStateException("negative fitness occured", e);
                } catch (ShufflingConstraintException e) {

                    throw new IllegalStateException("not enough inividuals to shuffle", e);
                }

            }
        }

        return new EvolutionStep();
    }


    public int getMinimumNumberOfSamples() {
        return minimumNumberOfSamples;
    }

    public void setMinimumNumberOfSamples(int minimumNumberOfSamples) {
        this.minimumNumberOfSamples = minimumNumberOfSamples;
    }
}
