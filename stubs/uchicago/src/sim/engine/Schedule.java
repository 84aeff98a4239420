// Stand-in for Repast J's Schedule: actions at whole ticks from 0, run in the order they were scheduled; SimInit drives it.
package uchicago.src.sim.engine;

import java.util.ArrayList;
import java.util.List;

public class Schedule {

	/** For each action its first tick and its interval; an interval of 0 runs it once. */
	private final List<long[]> times = new ArrayList<long[]>();
	private final List<BasicAction> actions = new ArrayList<BasicAction>();
	private final List<BasicAction> atEnd = new ArrayList<BasicAction>();
	private long tick;

	/** Every tick from start on. */
	public void scheduleActionBeginning(double start, BasicAction action) {
		add((long) Math.ceil(start), 1, action);
	}

	/** At ticks interval, 2 * interval, ... */
	public void scheduleActionAtInterval(double interval, BasicAction action) {
		add((long) Math.ceil(interval), (long) Math.ceil(interval), action);
	}

	/** Once, at the given tick. */
	public void scheduleActionAt(double at, BasicAction action) {
		add((long) Math.ceil(at), 0, action);
	}

	/** Once, at the given tick, calls the target's public method of that name. */
	public void scheduleActionAt(double at, Object target, String method) {
		scheduleActionAt(at, call(target, method));
	}

	/** Once, after the run has stopped. */
	public void scheduleActionAtEnd(Object target, String method) {
		atEnd.add(call(target, method));
	}

	public double getCurrentTime() {
		return tick;
	}

	private void add(long first, long interval, BasicAction action) {
		times.add(new long[] { first, interval });
		actions.add(action);
	}

	private static BasicAction call(final Object target, final String method) {
		return new BasicAction() {
			public void execute() {
				SimInit.call(target, method);
			}
		};
	}

	void execute(long tick) {
		this.tick = tick;
		for (int i = 0; i < actions.size(); i++) {
			long first = times.get(i)[0];
			long interval = times.get(i)[1];
			if (interval == 0 ? tick == first : tick >= first && (tick - first) % interval == 0) {
				actions.get(i).execute();
			}
		}
	}

	void executeEnd() {
		for (BasicAction action : atEnd) {
			action.execute();
		}
	}
}
