/*
 * Estimates a mutant's fixation probability by repeating absorbing runs until the estimate is
 * precise enough or a sample cap is passed. begin builds the model, initializes operations, then
 * builds the recorder and schedule, resets the statistics and seeds the model with an egoist
 * population. buildSchedule puts the evolution action and a stop check on the schedule from tick
 * 0. When the check passes, one row of fixation estimates and sampling figures is recorded and
 * written, and then the simulation stops.
 */
package nl.vu.feweb.evolution.repast;

import java.util.Hashtable;
import java.util.Random;

import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.HardcodedPopulations;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

import uchicago.src.reflector.ListPropertyDescriptor;
import uchicago.src.sim.analysis.DataRecorder;
import uchicago.src.sim.engine.BasicAction;
import uchicago.src.sim.engine.Schedule;
import uchicago.src.sim.engine.SimInit;

public class RepastBatchAbsorbing extends RepastSingleRunAbsorbing {

	private double target = .001;	//The stopping criteria based on the corrected SD 
	/**
	 * Sample cap: once samples() exceeds it, stopIf ends the run whatever the deviation, so with
	 * 3000 the run ends once 3001 samples are counted.
	 */
	private long maximumNumberOfSamples = 3000;
	private double stdConstraint = 5.0;
	
	public void setup() {
		//We need to build the recorder but not at setup!
		recorder=null;
		// A fresh Schedule on every setup means a reset run starts with none of the previous run's
		// actions.
		schedule=new Schedule();		
	}
	
	protected void buildRecorder(){
		// StringUtils.isEmpty also treats null as empty; the constructor sets fileName to "", so a
		// file name must be set as a parameter before begin or the run aborts here.
		if(StringUtils.isEmpty(fileName))
			throw new RuntimeException("need a file for output!");
		recording = true;
		recorder=new DataRecorder("./"+fileName, this);
		recorder.setDelimeter("\t");
		// Each column calls the named method on this model by reflection; the getFixation getters
		// put the estimate only in the chosen mutant's column, e.g. mutant 2 fills FP and leaves
		// FA at 0.
		recorder.createNumericDataSource("FA", this, "getFixationA");
		recorder.createNumericDataSource("FP", this, "getFixationP");
		recorder.createNumericDataSource("FT", this, "getFixationT");
		recorder.createNumericDataSource("FE", this, "getFixationE");
		recorder.createNumericDataSource("AvgN", this, "currentAverageGroupSizeOverRuns");
		recorder.createNumericDataSource("AvgR", this, "currentAverageRelatednessOverRuns");
		recorder.createNumericDataSource("std", this, "std");
		recorder.createNumericDataSource("mse", this, "correctedStd");
		recorder.createNumericDataSource("sam", this, "samples");		
	}

	

	/**
	 * @return the target
	 */
	public double getTarget() {
		return target;
	}

	/**
	 * @param target the target corrected standard deviation to set
	 */
	public void setTarget(double target) {
		this.target = target;
	}
	
	
	

	public RepastBatchAbsorbing() {
		super();
		// Defaults for absorbing runs: no mutation, no averaged frequencies, mutant 1 (A-E in the
		// Mutant list) and randomPopulation 2.
		computeAverageFrequencies = false;
		mutationProbability=0;
		fileName="";
		randomPopulation=2;
		mutant=1;

		// These tables map integer parameter values to labels for Repast's property lists; the
		// same strategy table serves both the incumbent and the mutant descriptor.
		Hashtable<Integer, String> tableResults=new Hashtable<Integer, String>();
		tableResults.put(new Integer(0), "Altruist");
		tableResults.put(new Integer(1), "Parochialist");
		tableResults.put(new Integer(2), "Traitor");
		tableResults.put(new Integer(3), "Egoist");

		Hashtable<Integer, String> tableResults1=new Hashtable<Integer, String>();
		tableResults1.put(new Integer(0), "Helping game");
		tableResults1.put(new Integer(1), "PD");
		ListPropertyDescriptor matching = new ListPropertyDescriptor(
				"MatchingProcedure", tableResults1);
		descriptors.put("MatchingProcedure", matching);

		ListPropertyDescriptor lpd = new ListPropertyDescriptor(
				"IncumbentStrategy",tableResults);
		descriptors.put("IncumbentStrategy", lpd);

		ListPropertyDescriptor lpd1 = new ListPropertyDescriptor(
				"MutantStrategy",tableResults);
		descriptors.put("MutantStrategy", lpd1);

		Hashtable<Integer, String> tableStrategies=new Hashtable<Integer, String>();
		tableStrategies.put(new Integer(1), "A-E");
		tableStrategies.put(new Integer(2), "P-E");
		ListPropertyDescriptor strategies = new ListPropertyDescriptor(
				"Mutant", tableStrategies);
		descriptors.put("Mutant", strategies);

		Hashtable<Integer, String> shuffling=new Hashtable<Integer, String>();
		shuffling.put(new Integer(0), "No");
		shuffling.put(new Integer(1), "Yes");
		shuffling.put(new Integer(2), "Yes - caring for size");
		ListPropertyDescriptor shufflingDesc = new ListPropertyDescriptor(
				"ShuffleGroupsEveryGeneration", shuffling);
		descriptors.put("ShuffleGroupsEveryGeneration", shufflingDesc);


		// Each new model instance starts with a different random seed.
		seed=new Random().nextInt();
	}

	
	public void buildSchedule() {
		//There is no need to put anything else...
		schedule.scheduleActionBeginning(0, evolutionActionAbsorbing());
		// The stop check is scheduled alongside the evolution step, so the stopping rule is tested
		// as the run goes and can end it at any tick.
		schedule.scheduleActionBeginning(0, checkStop());
	}
	
	public void begin(){
		//Build the entire simulation
		buildModel();
		//initialize operations
		computeRelatedness=true;
		// Because computeRelatedness was just set to true, the fourth argument reduces to
		// mutant!=0.
		operations.initialize(updateGraphsEvery, burningTime, computeAverageFrequencies, (mutant!=0)&&computeRelatedness, groupSize);
		//Build the recorder and the schedule
		buildRecorder();
		buildSchedule();
				

		//In a run, we should compute the following statistics 
		summary = new SummaryStatisticsImpl();
		// The accumulators are replaced on each begin so statistics from an earlier run do not
		// carry over into this one.
		estimations = new SummaryStatisticsImpl();
		averageGroupSizeOverRuns = new SummaryStatisticsImpl();
		averageGroupSizeInRun = new SummaryStatisticsImpl();
		averageRelatednessOverRuns = new SummaryStatisticsImpl();
		averageRelatednessInRun = new SummaryStatisticsImpl();
		
				
		defineIndividuals();
		// The run starts from the egoist population built by HardcodedPopulations with
		// numberOfGroups groups of groupSize.
		model.init(HardcodedPopulations.getEgoistPopulation(numberOfGroups, groupSize,new DiscriminatorPD("E"))); 
		
		//the new threshold for the selection intensity here.
		threshold = 1.0/(numberOfGroups*groupSize);
	}

	
	/**
	 * Recording and writing happen only when the run stops, so each run adds a single row holding
	 * its final estimates.
	 */
	private BasicAction checkStop(){
		class StopCheck extends BasicAction{
			public void execute(){
				if(stopIf()){
					recorder.record();
					recorder.write();
					stop();
				}
			}
		}
		return new StopCheck();
	}
	
	private boolean stopIf(){
		// Both bounds are strict: with a minimum of 250 and target .001, an early stop needs at
		// least 251 samples and a corrected deviation below .001.
		if ((samples()>minimumNumberOfSamples&&correctedStd()<target)||
				samples()>maximumNumberOfSamples)
			return true;
		return false;
	}
	
	public String getName() {
		return "Evolution of parochial behavior - Batch Run";
	}
	

	public void stop(){
		fireStopSim();
	}
	
	
	
	public double getFixationA(){
		if(mutant==1)
			return estimation();
		return 0.0;
	}

	public double getFixationP(){
		if(mutant==2)
			return estimation();
		return 0.0;		
	}

	/**
	 * E and T never receive an estimate in this class, so their columns stay 0.
	 */
	public double getFixationE(){
		return 0.0;
	}
	
	public double getFixationT(){
		return 0.0;
	}	
	
	/**
	 * Target, maximumNumberOfSamples and stdConstraint are listed so a parameter file can set
	 * them.
	 */
	public String[] getInitParam() {
		String[] initParams = { "Steepness", "Seed", "IngroupProbability", "averageFrequencyOfGroupsInConflict",
				"SplittingProbability","GroupSize", "NumberOfGroups", 
				"b", "c", "SelectionIntensity", "MigrationProbability", 
				"shuffleGroupsEveryGeneration", "minimumNumberOfSamples", 
				"matchingProcedure", "Mutant", "splitOnWar","copyOnSplit",
				"FileName","Target", "maximumNumberOfSamples", "stdConstraint"};
		return initParams;
	}


	/**
	 * Exactly one argument loads that parameter file in batch mode; two or more only print a usage
	 * line.
	 */
	public static void main(String[] args) {

		SimInit init = new SimInit();
		RepastBatchAbsorbing model = new RepastBatchAbsorbing();
		// Do "not" modify the following lines of parsing arguments
		if (args.length == 0) // by default, you don't use parameter file nor batch mode 
			init.loadModel(model, "", false);
		else if (args.length == 1) // you use a parameter file
			init.loadModel(model, args[0], true);
		else
			System.out.println("provide no parameter file or one parameter file");
	}

	/**
	 * @return the maximumNumberOfSamples
	 */
	public long getMaximumNumberOfSamples() {
		return maximumNumberOfSamples;
	}

	/**
	 * @param maximumNumberOfSamples the maximumNumberOfSamples to set
	 */
	public void setMaximumNumberOfSamples(long maximumNumberOfSamples) {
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

	
}
