/*
 * Checked exception with four constructors that pass an optional message and cause to Exception,
 * so throwers must declare it.
 */
package nl.vu.feweb.evolution.exceptions;

public class MaximumRealizationsReached extends Exception{

	private static final long serialVersionUID = 1L;

	public MaximumRealizationsReached() {
		super();
	}

	public MaximumRealizationsReached(String message, Throwable cause) {
		super(message, cause);
	}

	public MaximumRealizationsReached(String message) {
		super(message);
	}

	public MaximumRealizationsReached(Throwable cause) {
		super(cause);
	}

}
