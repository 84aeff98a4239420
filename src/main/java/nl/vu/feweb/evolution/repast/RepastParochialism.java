/*
 * Wraps an ErgodicModel as a Repast SimpleModel: the public getters and setters expose the model
 * parameters to Repast, and begin() turns them into a running simulation. begin() first builds the
 * model from the current field values, after seeding the shared pseudo-random sequence. It then
 * initializes the PopulationOperations statistics, sets up an optional tab-separated DataRecorder
 * and builds the schedule. The action from evolutionAction() advances the model one generation per
 * execution and, every updateGraphsEvery generations, refreshes the statistics and writes a
 * recorder row. Setters change only these fields, and the model receives their values when
 * buildModel() constructs it, so a change applies at the next begin().
 */
package nl.vu.feweb.evolution.repast;

import java.util.Random;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.impl.ErgodicModel;
import nl.vu.feweb.simulation.PseudoRandomSequence;

import org.apache.commons.lang.StringUtils;

import uchicago.src.sim.analysis.DataRecorder;
import uchicago.src.sim.engine.BasicAction;
import uchicago.src.sim.engine.Schedule;
import uchicago.src.sim.engine.SimpleModel;

/**
 * Adds repast based method of changing parameters and visualization to ErgodicModel.
 */
public class RepastParochialism extends SimpleModel {
    public boolean isComputeRelatedness() {
        return computeRelatedness;
    }

    public void setComputeRelatedness(boolean computeRelatedness) {
        this.computeRelatedness = computeRelatedness;
    }


    /**
     * Output file name, written relative to the working directory. StringUtils.isEmpty treats only
     * null and a zero-length string as empty, so this whitespace default still turns recording on;
     * null or "" turns it off.
     */
    protected String fileName = "  ";

    protected DataRecorder recorder;

    /**
     * Set by buildRecorder(); the evolution step records and writes only while this is true, so it
     * must not be true while recorder is null.
     */
    protected boolean recording;

    /**
     * The fields from here to numberOfGroups are handed positionally to the ErgodicModel
     * constructor in buildModel(), together with burningTime, mutant, splitOnWar and copyOnSplit.
     */
    protected int randomPopulation = 0;
    protected int shuffleGroupsEveryGeneration = 0;
    protected int matchingProcedure = 1;
    protected double averageFrequencyOfGroupsInConflict = 0.01;
    protected double migrationProbability = 0;
    protected double ingroupProbability = 0.8;
    protected double mutationProbability = 0.02;
    protected double b = 2;
    protected double c = 1;
    protected double selectionIntensity = 0.1;
    protected double splittingProbability = 0.010;
    protected double steepness = 0.0001;
    protected ErgodicModel model;
    protected int groupSize = 10;
    protected int numberOfGroups = 10;


    /**
     * Interval, in generations, between statistics updates and recorder rows. It is the divisor of
     * an int modulo in the evolution step, so zero would throw ArithmeticException.
     */
    protected int updateGraphsEvery = 10;


    /**
     * Drawn afresh for each instance, so runs differ unless a seed is set; buildModel() feeds it
     * to PseudoRandomSequence.
     */
    protected int seed = new Random().nextInt();
    protected boolean computeAverageFrequencies = false;
    /**
     * Relatedness is computed and recorded only when this flag is set and mutant is non-zero;
     * begin() and buildRecorder() test the same pair.
     */
    protected boolean computeRelatedness = false;
    /**
     * Passed both to ErgodicModel and to operations.initialize.
     */
    protected int burningTime = 1000;
    /**
     * Shared statistics object: begin() initializes it and the evolution step feeds it each
     * sampled generation and population.
     */
    protected PopulationOperations operations = new PopulationOperations();

    /**
     * Zero disables the relatedness statistic and its recorder column; every value is also passed
     * on to ErgodicModel.
     */
    protected int mutant = 0;

    public boolean isCopyOnSplit() {
        return copyOnSplit;
    }

    public void setCopyOnSplit(boolean copyOnSplit) {
        this.copyOnSplit = copyOnSplit;
    }

    public boolean isSplitOnWar() {
        return splitOnWar;
    }

    public void setSplitOnWar(boolean splitOnWar) {
        this.splitOnWar = splitOnWar;
    }

    protected boolean splitOnWar;
    protected boolean copyOnSplit;

    public int getMutant() {
        return mutant;
    }

    public void setMutant(int strategyRestriction) {
        this.mutant = strategyRestriction;
    }

    /**
     * Creates one tab-delimited column per statistic. Each column is bound to a getter on this
     * object by method name, which Repast resolves by reflection, so those getter names and these
     * strings must stay in step. The average-frequency columns exist only with
     * computeAverageFrequencies, and R only under the condition begin() passes to
     * operations.initialize, so relatedness is recorded only when operations was told to compute
     * it.
     */
    protected void buildRecorder() {
        if (StringUtils.isEmpty(fileName)) {
            recording = false;
            return;
        }
        recording = true;
        recorder = new DataRecorder("./" + fileName, this);
        recorder.setDelimeter("\t");
        recorder.createNumericDataSource("FA", this, "getTabFrequencyA");
        recorder.createNumericDataSource("FP", this, "getTabFrequencyP");
        recorder.createNumericDataSource("FT", this, "getTabFrequencyT");
        recorder.createNumericDataSource("FE", this, "getTabFrequencyE");
        recorder.createNumericDataSource("AvgGrSize", this, "getTabAverageGroupSize");
        if (computeAverageFrequencies) {
            recorder.createNumericDataSource("AvgFA", this, "getTabAverageFrequencyA");
            recorder.createNumericDataSource("AvgFP", this, "getTabAverageFrequencyP");
            recorder.createNumericDataSource("AvgFT", this, "getTabAverageFrequencyT");
            recorder.createNumericDataSource("AvgFE", this, "getTabAverageFrequencyE");
        }
        if (mutant != 0 && computeRelatedness) {
            recorder.createNumericDataSource("R", this, "getTabRelatedness");
        }
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * Called before a run: drops the previous recorder and replaces the schedule, so actions
     * scheduled for an earlier run are not carried over.
     */
    @Override
    public void setup() {
        recorder = null;
        schedule = new Schedule();
    }

    @Override
    public void buildSchedule() {
        super.buildSchedule();
    }

    /**
     * The model must exist before scheduled actions can step it, and operations must be
     * initialized before the step calls compute. buildRecorder() reads computeAverageFrequencies,
     * computeRelatedness and mutant as they stand at this moment.
     */
    @Override
    public void begin() {
        buildModel();
        operations.initialize(updateGraphsEvery, burningTime, computeAverageFrequencies, mutant!=0 && computeRelatedness, groupSize);
        buildRecorder();
        buildSchedule();
    }

    @Override
    public void buildModel() {
        super.buildModel();
        // Seeding comes before construction, so any random draws made while the model is being
        // built come from the sequence fixed by seed.
        PseudoRandomSequence.seed(new Long(seed));
        try {
            this.model = new ErgodicModel(numberOfGroups, groupSize, new DiscriminatorPD("A"),
                    b, c,
                    ingroupProbability,
                    selectionIntensity,
                    mutationProbability,
                    migrationProbability,
                    randomPopulation,
                    averageFrequencyOfGroupsInConflict,
                    splittingProbability,
                    burningTime,
                    steepness,
                    shuffleGroupsEveryGeneration,
                    matchingProcedure,
                    mutant,
                    splitOnWar,
                    copyOnSplit);
        } catch (NegativeFitnessException e) {
            // Invalid fitness parameters surface as NegativeFitnessException. The run is aborted
            // with an unchecked exception, because an override of buildModel() cannot declare
            // checked ones.
            System.out.println("Please enter valid fitness parameters");
            throw new IllegalStateException();
        }
    }

    /**
     * Returns a new action that advances the model one generation per execution. Statistics and a
     * recorder row are produced only when the new generation number is a multiple of
     * updateGraphsEvery: with 10, generations 10, 20 and 30 are sampled and 11 to 19 are skipped.
     * record() captures the current values, and write() then sends them to the file at once.
     */
    protected BasicAction evolutionAction() {
        class EvolutionStep extends BasicAction {
            public void execute() {
                try {
                    model.step();
                    if (model.getGeneration() % updateGraphsEvery == 0) {
                        operations.compute(model.getGeneration(), model.getPopulation());
                        if (recording) {
                            recorder.record();
                            recorder.write();
                        }


                    }
                } catch (NegativeFitnessException e) {
                    // Both failures stop the simulation first, then rethrow unchecked, since
                    // execute() cannot declare checked exceptions.
                    fireStopSim();
                    throw new IllegalStateException("negative fitness occured", e);
                } catch (ShufflingConstraintException e) {
                    fireStopSim();
                    throw new IllegalStateException("not enough inividuals to shuffle", e);
                }

            }
        }

        return new EvolutionStep();
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public DataRecorder getRecorder() {
        return recorder;
    }

    public void setRecorder(DataRecorder recorder) {
        this.recorder = recorder;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public int getRandomPopulation() {
        return randomPopulation;
    }

    public void setRandomPopulation(int randomPopulation) {
        this.randomPopulation = randomPopulation;
    }

    public int getShuffleGroupsEveryGeneration() {
        return shuffleGroupsEveryGeneration;
    }

    public void setShuffleGroupsEveryGeneration(int shuffleGroupsEveryGeneration) {
        this.shuffleGroupsEveryGeneration = shuffleGroupsEveryGeneration;
    }

    public double getAverageFrequencyOfGroupsInConflict() {
        return averageFrequencyOfGroupsInConflict;
    }

    public void setAverageFrequencyOfGroupsInConflict(double averageFrequencyOfGroupsInConflict) {
        this.averageFrequencyOfGroupsInConflict = averageFrequencyOfGroupsInConflict;
    }

    public double getMigrationProbability() {
        return migrationProbability;
    }

    public void setMigrationProbability(double difussionProbability) {
        this.migrationProbability = difussionProbability;
    }

    public double getIngroupProbability() {
        return ingroupProbability;
    }

    public void setIngroupProbability(double ingroupProbability) {
        this.ingroupProbability = ingroupProbability;
    }

    public double getMutationProbability() {
        return mutationProbability;
    }

    public void setMutationProbability(double mutationProbability) {
        this.mutationProbability = mutationProbability;
    }

    public double getSelectionIntensity() {
        return selectionIntensity;
    }

    public void setSelectionIntensity(double selectionIntensity) {
        this.selectionIntensity = selectionIntensity;
    }

    public double getSplittingProbability() {
        return splittingProbability;
    }

    public void setSplittingProbability(double splittingProbability) {
        this.splittingProbability = splittingProbability;
    }

    public double getSteepness() {
        return steepness;
    }

    public void setSteepness(double steepness) {
        this.steepness = steepness;
    }

    public ErgodicModel getModel() {
        return model;
    }

    public void setModel(ErgodicModel model) {
        this.model = model;
    }

    public int getBurningTime() {
        return burningTime;
    }

    public void setBurningTime(int burningTime) {
        this.burningTime = burningTime;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public int getNumberOfGroups() {
        return numberOfGroups;
    }

    public void setNumberOfGroups(int numberOfGroups) {
        this.numberOfGroups = numberOfGroups;
    }


    public boolean isComputeAverageFrequencies() {
        return computeAverageFrequencies;
    }

    public void setComputeAverageFrequencies(boolean computeAverageFrequencies) {
        this.computeAverageFrequencies = computeAverageFrequencies;
    }


    public int getUpdateGraphsEvery() {
        return updateGraphsEvery;
    }

    public void setUpdateGraphsEvery(int updateGraphsEvery) {
        this.updateGraphsEvery = updateGraphsEvery;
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


    public int getMatchingProcedure() {
        return matchingProcedure;
    }

    public void setMatchingProcedure(int matchingProcedure) {
        this.matchingProcedure = matchingProcedure;
    }
}
