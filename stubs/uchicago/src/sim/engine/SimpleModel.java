// Stand-in for Repast J's SimpleModel: holds the schedule and parameter descriptors of a model that SimInit runs; no GUI.
package uchicago.src.sim.engine;

import java.util.Hashtable;

public class SimpleModel {

	protected Schedule schedule = new Schedule();
	protected Hashtable<String, Object> descriptors = new Hashtable<String, Object>();
	boolean stopped;

	public void setup() {
	}

	public void buildModel() {
	}

	public void buildSchedule() {
	}

	public void begin() {
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public String[] getInitParam() {
		return new String[0];
	}

	/** Ends the current run once the tick being run is over. */
	public void fireStopSim() {
		stopped = true;
	}

	/** No movies or snapshots here. */
	public void registerMediaProducer(String name, Object producer) {
	}
}
