/*
 * One run of a model yields a double; it may throw on negative fitness or a shuffling constraint.
 */
package nl.vu.feweb.evolution.models;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;

public interface Model {
	double run() throws NegativeFitnessException, ShufflingConstraintException;
}
