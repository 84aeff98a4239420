/*
 * Checked exception that can only be built with a message string.
 */
package nl.vu.feweb.evolution.exceptions;

public class NoDifferentLociFound extends Exception{

	private static final long serialVersionUID = 1L;

	public NoDifferentLociFound(String msg) {
		super(msg);
	}

}
