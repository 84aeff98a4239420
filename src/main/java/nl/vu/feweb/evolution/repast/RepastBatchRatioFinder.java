package nl.vu.feweb.evolution.repast;

import nl.vu.feweb.evolution.criticalratio.CriticalValueFinder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.math.ConvergenceException;
import org.apache.commons.math.FunctionEvaluationException;

import uchicago.src.sim.analysis.DataRecorder;
import uchicago.src.sim.engine.BasicAction;
import uchicago.src.sim.engine.Schedule;
import uchicago.src.sim.engine.SimInit;
import uchicago.src.sim.engine.SimpleModel;

/**
 * Single-shot model. At tick 0 it runs CriticalValueFinder over b in [initialB, finalB], writes
 * the critical ratio as column "bc", and stops. No simulation ticks follow.
 */
public class RepastBatchRatioFinder extends SimpleModel {

	/**
	 * Sampling bounds and SD settings on these fields are not used directly. They are passed
	 * unchanged to CriticalValueFinder for each b it evaluates.
	 */
	private int minimumNumberOfSamples=250;
	//The (corrected) standard deviation of the fixation probability to be used to find the intervals for re-sampling
	private double target =.001;	
	private int strategyRestriction = 1;
	//The goup size, N
	private int groupSize = 10;
	//The number of groups, Z
	private int numberOfGroups = 10;
	//The cost, c
	private double c = 1.0;
	//the likelihood of ingroup interactions
	private double ingroupProbability = 0.8 ;
	//selection intensity beta
	private double selectionIntensity = 0.1;
	//the likelihood of intergroup interactions. Here the *average* frequency of groups to play the helping game at any given moment 
	private double averageFrequencyOfGroupsInConflict = 0.01;
	//splitting probability, rho
	private double splittingProbability = 0.0;
	//Fermi distribution parameter
	private double steepness = 0.001;
	//Shuffling groups after splitting (0 to not, 1 to yes, 2 to yes but "softly")
	private int shuffleGroupsEveryGeneration = 0;
	//split group after dying
	private boolean splitOnWar = false;
	//copy group after spliting
	private boolean copyOnSplit = false;

	//Initial benefit b
	private double initialB = 1.0001 ;
	//And final benefit b where to stop simulation
	private double finalB = 50.0 ;
	/**
	 * Passed to the finder with stdConstraint. This class only stores them.
	 */
	private int maximumNumberOfSamples = 2000;
	private double stdConstraint = 5.0;
	private String fileName = "result.txt";
	/**
	 * Passed to the finder as the accuracy of the search over b.
	 */
	private double accuracy = 1e-4;
	
	/**
	 * -1 means no ratio found. It is the value written when the finder rejects its arguments.
	 */
	private double currentCriticalRatio = -1;
	
	private DataRecorder recorder;
	public String[] getInitParam() {
		String[] initParams = { "minimumNumberOfSamples", "target", "strategyRestriction",
				"groupSize", "numberOfGroups","c", "ingroupProbability", 
				"selectionIntensity", "averageFrequencyOfGroupsInConflict", "splittingProbability", 
				"steepness", "shuffleGroupsEveryGeneration", "splitOnWar", "copyOnSplit","initialB",
				"finalB", "maximumNumberOfSamples", "stdConstraint","fileName", "accuracy"};
		return initParams;
	}

	public void buildSchedule() {
		super.buildSchedule();
		// The one action stops the simulation itself, so it runs only once per parameter set.
		schedule.scheduleActionBeginning(0, computeAction());
	}
	
	/**
	 * The file is written before firing stop, and this is the only place it is written.
	 */
	public void stop(){
		record();
		fireStopSim();
	}

	/**
	 * Writes whatever getCurrentCriticalRatio returned when the row was recorded.
	 */
	private void record(){
		recorder.record();
		recorder.writeToFile();
	}

	protected void buildRecorder(){
		// Fails before the costly search, so a result is never computed without somewhere to write
		// it.
		if(StringUtils.isEmpty(fileName))
			throw new RuntimeException("Must provide a filename!");
		recorder=new DataRecorder("./"+fileName, this);
		recorder.setDelimeter("\t");
		recorder.createNumericDataSource("bc", this, "getCurrentCriticalRatio");
	}

	
	/**
	 * The recorder is built in begin instead, once fileName is set. A fresh Schedule keeps batch
	 * runs independent.
	 */
	public void setup() {
		//We need to build the recorder but not at setup!
		recorder=null;
		schedule=new Schedule();
	}

	/**
	 * buildModel runs before the recorder and schedule. buildSchedule adds computeAction, which
	 * needs the recorder for stop.
	 */
	public void begin(){
		//Build the entire simulation
		buildModel();
		//Build the recorder and the schedule
		buildRecorder();
		buildSchedule();
	}
	
	
	protected BasicAction computeAction(){
		class ComputeAction extends BasicAction{
			public void execute(){
				try {
					//Reset the currentCriticalRatio to impossible value
					currentCriticalRatio = -1;
					//Compute the critical with the specific constraints
					CriticalValueFinder finder = new CriticalValueFinder(initialB,
							finalB,
							c,
							accuracy,
							strategyRestriction,
							groupSize,
							numberOfGroups, 
							ingroupProbability,
							selectionIntensity,
							averageFrequencyOfGroupsInConflict,
							splittingProbability,
							steepness, 
							shuffleGroupsEveryGeneration, 
							splitOnWar, 
							copyOnSplit,
							target,
							minimumNumberOfSamples,
							maximumNumberOfSamples,
							stdConstraint);
					currentCriticalRatio = finder.getCriticalRatio();
					// Also printed to stdout so the result is visible even if the file is not.
					System.out.println(currentCriticalRatio);
					RepastBatchRatioFinder.this.stop();
				} catch (ConvergenceException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				} catch (FunctionEvaluationException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					System.out.println("Continue to the next...");
					currentCriticalRatio=-1;
					RepastBatchRatioFinder.this.stop();
				}
				
			}
		}
		return new ComputeAction();
	}
	
	
	public static void main(String[] args) {

		SimInit init = new SimInit();
		RepastBatchRatioFinder model = new RepastBatchRatioFinder();
		// Do "not" modify the following lines of parsing arguments
		if (args.length == 0) // by default, you don't use parameter file nor batch mode 
			init.loadModel(model, "", false);
		else if (args.length == 1) // you use a parameter file
			init.loadModel(model, args[0], true);
		else
			System.out.println("provide no parameter file or one parameter file");
	}

	/**
	 * @return the minimumNumberOfSamples
	 */
	public int getMinimumNumberOfSamples() {
		return minimumNumberOfSamples;
	}

	/**
	 * @param minimumNumberOfSamples the minimumNumberOfSamples to set
	 */
	public void setMinimumNumberOfSamples(int minimumNumberOfSamples) {
		this.minimumNumberOfSamples = minimumNumberOfSamples;
	}

	/**
	 * @return the target
	 */
	public double getTarget() {
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(double target) {
		this.target = target;
	}

	/**
	 * @return the strategyRestriction
	 */
	public int getStrategyRestriction() {
		return strategyRestriction;
	}

	/**
	 * @param strategyRestriction the strategyRestriction to set
	 */
	public void setStrategyRestriction(int strategyRestriction) {
		this.strategyRestriction = strategyRestriction;
	}

	/**
	 * @return the groupSize
	 */
	public int getGroupSize() {
		return groupSize;
	}

	/**
	 * @param groupSize the groupSize to set
	 */
	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	/**
	 * @return the numberOfGroups
	 */
	public int getNumberOfGroups() {
		return numberOfGroups;
	}

	/**
	 * @param numberOfGroups the numberOfGroups to set
	 */
	public void setNumberOfGroups(int numberOfGroups) {
		this.numberOfGroups = numberOfGroups;
	}

	/**
	 * @return the c
	 */
	public double getC() {
		return c;
	}

	/**
	 * @param c the c to set
	 */
	public void setC(double c) {
		this.c = c;
	}

	/**
	 * @return the ingroupProbability
	 */
	public double getIngroupProbability() {
		return ingroupProbability;
	}

	/**
	 * @param ingroupProbability the ingroupProbability to set
	 */
	public void setIngroupProbability(double ingroupProbability) {
		this.ingroupProbability = ingroupProbability;
	}

	/**
	 * @return the selectionIntensity
	 */
	public double getSelectionIntensity() {
		return selectionIntensity;
	}

	/**
	 * @param selectionIntensity the selectionIntensity to set
	 */
	public void setSelectionIntensity(double selectionIntensity) {
		this.selectionIntensity = selectionIntensity;
	}

	/**
	 * @return the averageFrequencyOfGroupsInConflict
	 */
	public double getAverageFrequencyOfGroupsInConflict() {
		return averageFrequencyOfGroupsInConflict;
	}

	/**
	 * @param averageFrequencyOfGroupsInConflict the averageFrequencyOfGroupsInConflict to set
	 */
	public void setAverageFrequencyOfGroupsInConflict(
			double averageFrequencyOfGroupsInConflict) {
		this.averageFrequencyOfGroupsInConflict = averageFrequencyOfGroupsInConflict;
	}

	/**
	 * @return the splittingProbability
	 */
	public double getSplittingProbability() {
		return splittingProbability;
	}

	/**
	 * @param splittingProbability the splittingProbability to set
	 */
	public void setSplittingProbability(double splittingProbability) {
		this.splittingProbability = splittingProbability;
	}

	/**
	 * @return the steepness
	 */
	public double getSteepness() {
		return steepness;
	}

	/**
	 * @param steepness the steepness to set
	 */
	public void setSteepness(double steepness) {
		this.steepness = steepness;
	}

	/**
	 * @return the shuffleGroupsEveryGeneration
	 */
	public int getShuffleGroupsEveryGeneration() {
		return shuffleGroupsEveryGeneration;
	}

	/**
	 * @param shuffleGroupsEveryGeneration the shuffleGroupsEveryGeneration to set
	 */
	public void setShuffleGroupsEveryGeneration(int shuffleGroupsEveryGeneration) {
		this.shuffleGroupsEveryGeneration = shuffleGroupsEveryGeneration;
	}

	/**
	 * @return the splitOnWar
	 */
	public boolean isSplitOnWar() {
		return splitOnWar;
	}

	/**
	 * @param splitOnWar the splitOnWar to set
	 */
	public void setSplitOnWar(boolean splitOnWar) {
		this.splitOnWar = splitOnWar;
	}

	/**
	 * @return the copyOnSplit
	 */
	public boolean isCopyOnSplit() {
		return copyOnSplit;
	}

	/**
	 * @param copyOnSplit the copyOnSplit to set
	 */
	public void setCopyOnSplit(boolean copyOnSplit) {
		this.copyOnSplit = copyOnSplit;
	}

	/**
	 * @return the initialB
	 */
	public double getInitialB() {
		return initialB;
	}

	/**
	 * @param initialB the initialB to set
	 */
	public void setInitialB(double initialB) {
		this.initialB = initialB;
	}

	/**
	 * @return the finalB
	 */
	public double getFinalB() {
		return finalB;
	}

	/**
	 * @param finalB the finalB to set
	 */
	public void setFinalB(double finalB) {
		this.finalB = finalB;
	}

	/**
	 * @return the maximumNumberOfSamples
	 */
	public int getMaximumNumberOfSamples() {
		return maximumNumberOfSamples;
	}

	/**
	 * @param maximumNumberOfSamples the maximumNumberOfSamples to set
	 */
	public void setMaximumNumberOfSamples(int maximumNumberOfSamples) {
		this.maximumNumberOfSamples = maximumNumberOfSamples;
	}

	/**
	 * @return the stdConstraint
	 */
	public double getStdConstraint() {
		return stdConstraint;
	}

	/**
	 * @param stdConstraint the stdConstraint to set
	 */
	public void setStdConstraint(double stdConstraint) {
		this.stdConstraint = stdConstraint;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the currentCriticalRatio
	 */
	public double getCurrentCriticalRatio() {
		return currentCriticalRatio;
	}

	/**
	 * @return the accuracy
	 */
	public double getAccuracy() {
		return accuracy;
	}

	/**
	 * @param accuracy the accuracy to set
	 */
	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	
}
