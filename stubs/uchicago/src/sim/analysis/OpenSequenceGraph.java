// Stand-in for Repast J's OpenSequenceGraph: each step prints the title, the tick and each sequence's value on standard output instead of plotting.
package uchicago.src.sim.analysis;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import uchicago.src.sim.analysis.plot.OpenGraph;
import uchicago.src.sim.engine.SimpleModel;

public class OpenSequenceGraph extends OpenGraph {

	private final String title;
	private final SimpleModel model;
	private final List<String> names = new ArrayList<String>();
	private final List<Sequence> sequences = new ArrayList<Sequence>();

	public OpenSequenceGraph(String title, SimpleModel model) {
		this.title = title;
		this.model = model;
	}

	public void addSequence(String name, Sequence sequence, Color color) {
		names.add(name);
		sequences.add(sequence);
	}

	/** No axes here. */
	public void setYRange(double min, double max) {
	}

	/** No axes here. */
	public void setYAutoExpand(boolean autoExpand) {
	}

	/** No window here: step prints the values. */
	public void display() {
	}

	public void step() {
		StringBuilder line = new StringBuilder(title + " at tick " + (long) model.getSchedule().getCurrentTime() + ":");
		for (int i = 0; i < names.size(); i++) {
			line.append(' ').append(names.get(i)).append('=').append(sequences.get(i).getSValue());
		}
		System.out.println(line);
	}
}
