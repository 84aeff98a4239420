// Stand-in for Repast J's DataSource: a value that a recorder or graph reads.
package uchicago.src.sim.analysis;

public interface DataSource {

	Object execute();
}
