// Stand-in for Repast J's OpenGraph: there is no window to close here.
package uchicago.src.sim.analysis.plot;

public class OpenGraph {

	public void dispose() {
	}
}
