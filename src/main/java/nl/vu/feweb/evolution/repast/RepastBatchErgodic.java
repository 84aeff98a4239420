/*
 * Runs the model for a fixed number of ticks rather than until absorption, recording strategy
 * frequencies along the way. buildSchedule keeps the parent's actions and adds the evolution step
 * from tick 0, a write of the recorder when the run ends and a stop at stopAt. The constructor
 * adds property lists for matching procedure, mutant set (0 meaning All), group shuffling and
 * initial population. The getTab getters read current and averaged frequencies and group size from
 * the operations object.
 */
package nl.vu.feweb.evolution.repast;

import java.util.Hashtable;
import java.util.Random;

import uchicago.src.reflector.ListPropertyDescriptor;
import uchicago.src.sim.engine.Schedule;
import uchicago.src.sim.engine.SimInit;

public class RepastBatchErgodic extends RepastParochialism {

	/**
	 * Tick at which stop() is scheduled; it is a double because Schedule.scheduleActionAt takes
	 * the tick as a double.
	 */
	private double stopAt=50000.0;

    
    public RepastBatchErgodic() {

		
		Hashtable<Integer, String> tableResults1=new Hashtable<Integer, String>();
		tableResults1.put(new Integer(0), "Helping game");
		tableResults1.put(new Integer(1), "PD");
		ListPropertyDescriptor matching = new ListPropertyDescriptor("MatchingProcedure", tableResults1);
		descriptors.put("MatchingProcedure", matching);

        Hashtable<Integer, String> tableStrategies=new Hashtable<Integer, String>();
        tableStrategies.put(new Integer(0), "All");
        tableStrategies.put(new Integer(1), "A-E");
        tableStrategies.put(new Integer(2), "P-E");
        ListPropertyDescriptor strategies = new ListPropertyDescriptor("Mutant", tableStrategies);
        descriptors.put("Mutant", strategies);


        Hashtable<Integer, String> shuffling=new Hashtable<Integer, String>();
        shuffling.put(new Integer(0), "No");
        shuffling.put(new Integer(1), "Yes");
        shuffling.put(new Integer(2), "Yes - caring for size");
        ListPropertyDescriptor shufflingDesc = new ListPropertyDescriptor("ShuffleGroupsEveryGeneration", shuffling);
        descriptors.put("ShuffleGroupsEveryGeneration", shufflingDesc);
        
        Hashtable<Integer, String> tableInitialPop=new Hashtable<Integer, String>();
        tableInitialPop.put(new Integer(0), "Only Egoists (0)");
        tableInitialPop.put(new Integer(1), "Random (1)");
        tableInitialPop.put(new Integer(2), "Incumbent (2)");
        ListPropertyDescriptor initialPop = new ListPropertyDescriptor("RandomPopulation", tableInitialPop);
        descriptors.put("RandomPopulation", initialPop);		

		// Each new model instance starts with a different random seed.
		seed=new Random().nextInt();
	}

	public void buildSchedule() {
		// The parent's scheduled actions are kept, and the three below are added after them.
		super.buildSchedule();
        schedule.scheduleActionBeginning(0, evolutionAction());
        // writeToFile runs once, at the end of the run, so rows gathered by record() are written
        // to the file only then.
        schedule.scheduleActionAtEnd(recorder, "writeToFile");
        schedule.scheduleActionAt(stopAt, this, "stop");
	}

	public void stop(){
		fireStopSim();
	}

    public String getName() {
        return "Evolution of parochial behavior - Batch Run";
    }

    /**
     * Rows are gathered only while the recording flag is set; otherwise the call does nothing.
     */
    public void record(){
        if(recording)
        	recorder.record();
    }
    
	/**
	 * StopAt and RandomPopulation appear here so a parameter file can set the run length and the
	 * kind of initial population.
	 */
	public String[] getInitParam() {
		String[] initParams = { "Steepness", "Seed", "IngroupProbability", "averageFrequencyOfGroupsInConflict",
				"BurningTime","SplittingProbability","MutationProbability",
				"GroupSize", "NumberOfGroups", "b", "c", "SelectionIntensity", 
				"MigrationProbability", "UpdateGraphsEvery", 
				"FileName","StopAt", "randomPopulation", "shuffleGroupsEveryGeneration",
				"computeAverageFrequencies","matchingProcedure","Mutant",
				"splitOnWar","copyOnSplit"};
		return initParams;
	}

	
	/**
	 * @return the randomPopulation
	 */
	public int getRandomPopulation() {
		return randomPopulation;
	}

	/**
	 * @param randomPopulation the randomPopulation to set
	 */
	public void setRandomPopulation(int randomPopulation) {
		this.randomPopulation = randomPopulation;
	}

	
	public static void main(String[] args) {

		SimInit init = new SimInit();
		RepastBatchErgodic model = new RepastBatchErgodic();
		// Do "not" modify the following lines of parsing arguments
		if (args.length == 0) // by default, you don't use parameter file nor batch mode 
			init.loadModel(model, "", false);
		else if (args.length == 1) // you use a parameter file
			init.loadModel(model, args[0], true);
		else
			System.out.println("provide no parameter file or one parameter file");
	}

	/**
	 * Each getter reads operations at the moment it is called, so its value reflects the state
	 * after the latest evolution step.
	 */
	public double getTabFrequencyA(){
		return operations.getCurrentFrequencyOfAltruists();
	}
	
	public double getTabFrequencyP(){
		return operations.getCurrentFrequencyOfParochialists();
	}
	
	public double getTabFrequencyT(){
		return operations.getCurrentFrequencyOfTraitors();
	}
	
	public double getTabFrequencyE(){
		return operations.getCurrentFrequencyOfEgoists();
	}	
	
	public double getTabAverageGroupSize(){
		return operations.getCurrentAverageGroupSize();
	}

	public double getTabAverageFrequencyA(){
		return operations.getAverageFrequencyAltruists();
	}
	
	public double getTabAverageFrequencyP(){
		return operations.getAverageFrequencyParochialists();
	}
	
	public double getTabAverageFrequencyT(){
		return operations.getAverageFrequencyTraitors();
	}
	
	public double getTabAverageFrequencyE(){
		return operations.getAverageFrequencyEgoists();
	}

	
	/**
	 * @return the stopAt
	 */
	public double getStopAt() {
		return stopAt;
	}

	/**
	 * @param stopAt the stopAt to set
	 */
	public void setStopAt(double stopAt) {
		this.stopAt = stopAt;
	}

	/**
	 * Does the basic setup of the superclass and then creates a fresh
	 * schedule owned by this model.
	 */
	public void setup() {
		// The new schedule is made after super.setup so that each setup, however often it is
		// called, hands this model an empty schedule.
		super.setup();
		//Creating the schedule here, so it can be called multiple times
		schedule=new Schedule();
	}
	/**
	 * This field is set at construction and replaced on every setup; buildSchedule, getSchedule
	 * and setSchedule in this class all use it.
	 */
	protected Schedule schedule = new Schedule();

	
	/**
	 * @return the schedule
	 */
	public Schedule getSchedule() {
		// Repast gets the schedule to run through this getter, so it returns the same field that
		// buildSchedule fills.
		return schedule;
	}

	/**
	 * @param schedule the schedule to set
	 */
	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}
	


  	
}
