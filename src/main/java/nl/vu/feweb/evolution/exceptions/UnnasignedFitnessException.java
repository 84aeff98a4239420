/*
 * Checked exception with four constructors that pass an optional message and cause straight to
 * Exception, so throwers must declare it.
 */
package nl.vu.feweb.evolution.exceptions;

public class UnnasignedFitnessException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnnasignedFitnessException() {
		super();
	}

	public UnnasignedFitnessException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnnasignedFitnessException(String message) {
		super(message);
	}

	public UnnasignedFitnessException(Throwable cause) {
		super(cause);
	}
}
