// Stand-in for Repast J's TextDisplay: holds lines of text that its DisplaySurface prints.
package uchicago.src.sim.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TextDisplay {

	final List<String> lines = new ArrayList<String>();

	public TextDisplay(int width, int height, int x, int y, Color color) {
	}

	public void addLine(String line) {
		lines.add(line);
	}

	public void clearLines() {
		lines.clear();
	}
}
