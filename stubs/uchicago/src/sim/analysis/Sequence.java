// Stand-in for Repast J's Sequence: a value that an OpenSequenceGraph plots.
package uchicago.src.sim.analysis;

public interface Sequence {

	double getSValue();
}
