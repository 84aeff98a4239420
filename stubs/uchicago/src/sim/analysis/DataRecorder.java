// Stand-in for Repast J's DataRecorder: keeps rows of run, tick, batch parameters and data sources, and appends them to a delimited text file.
package uchicago.src.sim.analysis;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uchicago.src.sim.engine.SimInit;
import uchicago.src.sim.engine.SimpleModel;

public class DataRecorder {

	/** The files that a recorder of this JVM has begun: later recorders append to them. */
	private static final Set<String> begun = new HashSet<String>();

	private final String fileName;
	private final SimpleModel model;
	private String delimeter = ",";
	private final List<String> names = new ArrayList<String>();
	private final List<Object> targets = new ArrayList<Object>();
	private final List<String> methods = new ArrayList<String>();
	private final List<String> rows = new ArrayList<String>();

	public DataRecorder(String fileName, SimpleModel model) {
		this.fileName = fileName;
		this.model = model;
	}

	public void setDelimeter(String delimeter) {
		this.delimeter = delimeter;
	}

	/** A column filled, at each record, by the target's public method of that name. */
	public void createNumericDataSource(String name, Object target, String method) {
		names.add(name);
		targets.add(target);
		methods.add(method);
	}

	public void record() {
		StringBuilder row = new StringBuilder();
		row.append(SimInit.getRun()).append(delimeter).append((long) model.getSchedule().getCurrentTime());
		for (String value : SimInit.getBatchParameters().values()) {
			row.append(delimeter).append(value);
		}
		for (int i = 0; i < names.size(); i++) {
			row.append(delimeter).append(SimInit.call(targets.get(i), methods.get(i)));
		}
		rows.add(row.toString());
	}

	/** Appends the kept rows to the file and forgets them; the first recorder of a file empties it and writes the titles. */
	public void write() {
		boolean first = begun.add(Paths.get(fileName).toAbsolutePath().normalize().toString());
		try (Writer out = new FileWriter(fileName, !first)) {
			if (first) {
				StringBuilder titles = new StringBuilder("run" + delimeter + "tick");
				for (String name : SimInit.getBatchParameters().keySet()) {
					titles.append(delimeter).append(name);
				}
				for (String name : names) {
					titles.append(delimeter).append(name);
				}
				out.write(titles + "\n");
			}
			for (String row : rows) {
				out.write(row + "\n");
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Could not write " + fileName, e);
		}
		rows.clear();
	}

	public void writeToFile() {
		write();
	}
}
