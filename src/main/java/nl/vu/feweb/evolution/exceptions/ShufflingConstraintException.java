/*
 * Checked exception with four constructors that forward an optional message and cause to
 * Exception. The fixed serialVersionUID keeps its serialized form stable.
 */
package nl.vu.feweb.evolution.exceptions;

public class ShufflingConstraintException extends Exception {
	private static final long serialVersionUID = -5995441168661973124L;

	public ShufflingConstraintException() {
		super();
	}

	public ShufflingConstraintException(String message) {
		super(message);
	}

	public ShufflingConstraintException(Throwable cause) {
		super(cause);
	}

	public ShufflingConstraintException(String message, Throwable cause) {
		super(message, cause);
	}

}
