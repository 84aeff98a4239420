// Stand-in for Repast J's DisplaySurface: updateDisplay prints its title and the lines of its text displays on standard output instead of drawing them.
package uchicago.src.sim.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import uchicago.src.sim.engine.SimpleModel;

public class DisplaySurface {

	private final String title;
	private final List<TextDisplay> texts = new ArrayList<TextDisplay>();

	public DisplaySurface(Dimension size, SimpleModel model, String title) {
		this.title = title;
	}

	/** No colours here. */
	public void setBackground(Color color) {
	}

	public void addDisplayable(TextDisplay text, String name, int order) {
		texts.add(text);
	}

	/** No window here: updateDisplay prints. */
	public void display() {
	}

	public void dispose() {
	}

	public void updateDisplay() {
		System.out.println(title + ":");
		for (TextDisplay text : texts) {
			for (String line : text.lines) {
				System.out.println("  " + line);
			}
		}
	}
}
