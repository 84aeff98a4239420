/*
 * Holds the batch parameters that AbsorbingBatch reads after its load call, each in a field with a
 * public getter and setter. The integer min and max pairs bound the outer grid loops inclusively,
 * and the min, max and epsilon triples drive the two probability loops. The remaining values pass
 * unchanged into every model, the Monte Carlo factory or the output step. Fields with no
 * initializer start at Java's defaults of zero, false or null.
 */
package nl.vu.feweb.evolution.absorbingbatch;

import nl.vu.feweb.bean.InputBean;

public class ParametersInputBean extends InputBean {

	/**
	 * With the group-count bounds, this fixes how many outer iterations run: group sizes 2 to 4
	 * and groups 1 to 2 give 3 × 2 = 6 combinations, each then swept over both probabilities. If a
	 * min exceeds its max, that loop and everything inside it runs zero times.
	 */
	protected int minGroupSize;
	protected int maxGroupSize;
	protected int minNumberOfGroups;
	protected int maxNumnerOfGroups;
	/**
	 * randomPopulation, shuffleGroupsEveryGeneration, matchingProcedure and strategyRestriction
	 * are int codes that default to 0 and are passed to the model's constructor unchanged; this
	 * class does no range checking on them.
	 */
	protected int randomPopulation=0;
	protected int shuffleGroupsEveryGeneration=0;

	public boolean isCopyOnSplit() {
		return copyOnSplit;
	}

	public void setCopyOnSplit(boolean copyOnSplit) {
		this.copyOnSplit = copyOnSplit;
	}

	/**
	 * Both flags start false and are passed as the last two model arguments, splitOnWar before
	 * copyOnSplit.
	 */
	protected boolean splitOnWar=false;
	protected boolean copyOnSplit=false;
	public boolean isSplitOnWar() {
		return splitOnWar;
	}

	public void setSplitOnWar(boolean splitOnWar) {
		this.splitOnWar = splitOnWar;
	}

	public int getShuffleGroupsEveryGeneration() {
		return shuffleGroupsEveryGeneration;
	}

	public void setShuffleGroupsEveryGeneration(int shuffleGroupsEveryGeneration) {
		this.shuffleGroupsEveryGeneration = shuffleGroupsEveryGeneration;
	}
	protected int matchingProcedure=0;
	protected int strategyRestriction=0;
	/**
	 * Passed to every model and also written as the fifth output column, since it is not swept.
	 */
	protected double splittingProbability;
	/**
	 * With the max and epsilon fields, this defines the in-group sweep from min upward in steps of
	 * epsilon: min 0, max 0.3 and epsilon 0.1 give the four values 0, 0.1, 0.2 and 0.3. The
	 * epsilon defaults to 0.0, so it has to be set.
	 */
	protected double minIngroupProbability;
	protected double maxIngroupProbability;
	protected double epsilonIngroupProbability;
	/**
	 * Same scheme for the war sweep, which is nested inside the in-group sweep: min 0, max 0.1 and
	 * epsilon 0.1 give 2 values, so with the six combinations above the batch runs 6 × 4 × 2 = 48
	 * models.
	 */
	protected double minWarProbability;
	protected double maxWarProbability;
	protected double epsilonWarProbability;
	protected double steepness;
	/**
	 * targetStandardDeviation, maximumRealizationsPerEstimation, montecarloCode and
	 * minimumNumberOfData go only to MontecarloFactory, which builds one estimator for the whole
	 * batch.
	 */
	protected double targetStandardDeviation;
	protected int maximumRealizationsPerEstimation;
	/**
	 * Used both to create the file with its header and to append each row; it is null by default,
	 * so it must be set before main runs the batch.
	 */
	protected String outputFileName;
	protected Long seed;
	protected int montecarloCode;
	protected int minimumNumberOfData;
	/**
	 * b, c, selectionIntensity and difussionProbability have package access rather than protected,
	 * so subclasses in other packages reach them only through the accessors.
	 */
	double b;
	double c;
	double selectionIntensity;
	public int getMontecarloCode() {
		return montecarloCode;
	}

	public void setMontecarloCode(int montecarloCode) {
		this.montecarloCode = montecarloCode;
	}

	/**
	 * The only double field with a non-zero default, 0.2, which stays in effect unless the setter
	 * overwrites it.
	 */
	double difussionProbability=0.2; 
	public double getDifussionProbability() {
		return difussionProbability;
	}

	public void setDifussionProbability(double difussionProbability) {
		this.difussionProbability = difussionProbability;
	}

	public double getSplittingProbability() {
		return splittingProbability;
	}

	public void setSplittingProbability(double splittingProbability) {
		this.splittingProbability = splittingProbability;
	}

	public int getMinGroupSize() {
		return minGroupSize;
	}

	public void setMinGroupSize(int minGroupSize) {
		this.minGroupSize = minGroupSize;
	}

	public int getMaxGroupSize() {
		return maxGroupSize;
	}

	public void setMaxGroupSize(int maxGroupSize) {
		this.maxGroupSize = maxGroupSize;
	}

	public int getMinNumberOfGroups() {
		return minNumberOfGroups;
	}

	public void setMinNumberOfGroups(int minNumberOfGroups) {
		this.minNumberOfGroups = minNumberOfGroups;
	}

	public int getMaxNumnerOfGroups() {
		return maxNumnerOfGroups;
	}

	public void setMaxNumnerOfGroups(int maxNumnerOfGroups) {
		this.maxNumnerOfGroups = maxNumnerOfGroups;
	}

	public double getMinIngroupProbability() {
		return minIngroupProbability;
	}

	public void setMinIngroupProbability(double minIngroupProbability) {
		this.minIngroupProbability = minIngroupProbability;
	}

	public double getMaxIngroupProbability() {
		return maxIngroupProbability;
	}

	public void setMaxIngroupProbability(double maxIngroupProbability) {
		this.maxIngroupProbability = maxIngroupProbability;
	}

	public double getEpsilonIngroupProbability() {
		return epsilonIngroupProbability;
	}

	public void setEpsilonIngroupProbability(double epsilonIngroupProbability) {
		this.epsilonIngroupProbability = epsilonIngroupProbability;
	}

	public double getMinWarProbability() {
		return minWarProbability;
	}

	public void setMinWarProbability(double minWarProbability) {
		this.minWarProbability = minWarProbability;
	}

	public double getMaxWarProbability() {
		return maxWarProbability;
	}

	public void setMaxWarProbability(double maxWarProbability) {
		this.maxWarProbability = maxWarProbability;
	}

	public double getEpsilonWarProbability() {
		return epsilonWarProbability;
	}

	public void setEpsilonWarProbability(double epsilonWarProbability) {
		this.epsilonWarProbability = epsilonWarProbability;
	}

	public double getTargetStandardDeviation() {
		return targetStandardDeviation;
	}

	public void setTargetStandardDeviation(double targetStandardDeviation) {
		this.targetStandardDeviation = targetStandardDeviation;
	}

	public int getMaximumRealizationsPerEstimation() {
		return maximumRealizationsPerEstimation;
	}

	public void setMaximumRealizationsPerEstimation(
			int maximumRealizationsPerEstimation) {
		this.maximumRealizationsPerEstimation = maximumRealizationsPerEstimation;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public int getRandomPopulation() {
		return randomPopulation;
	}

	public void setRandomPopulation(int randomPopulation) {
		this.randomPopulation = randomPopulation;
	}

	public double getSelectionIntensity() {
		return selectionIntensity;
	}

	public void setSelectionIntensity(double selectionIntensity) {
		this.selectionIntensity = selectionIntensity;
	}

	public Long getSeed() {
		return seed;
	}

	public void setSeed(Long seed) {
		this.seed = seed;
	}

	public double getSteepness() {
		return steepness;
	}

	public void setSteepness(double steepness) {
		this.steepness = steepness;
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

	public int getMinimumNumberOfData() {
		return minimumNumberOfData;
	}

	public void setMinimumNumberOfData(int minimumNumberOfData) {
		this.minimumNumberOfData = minimumNumberOfData;
	}

	public int getMatchingProcedure() {
		return matchingProcedure;
	}

	public void setMatchingProcedure(int matchingProcedure) {
		this.matchingProcedure = matchingProcedure;
	}

	public int getStrategyRestriction() {
		return strategyRestriction;
	}

	public void setStrategyRestriction(int strategyRestriction) {
		this.strategyRestriction = strategyRestriction;
	}



}
