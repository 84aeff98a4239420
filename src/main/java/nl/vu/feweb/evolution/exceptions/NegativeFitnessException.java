package nl.vu.feweb.evolution.exceptions;

/**
 * When the fitness is negative we throw and exception
 *
 */
public class NegativeFitnessException extends Exception{

	/**
	 * ParochialismFitnessEvaluatorOneMatch throws this from its constructor when its parameters
	 * allow a fitness below zero.
	 */
	private static final long serialVersionUID = 1L;

	public NegativeFitnessException() {
		super();
	}

	public NegativeFitnessException(String msg) {
		super(msg);
	}

	public NegativeFitnessException(Throwable cause) {
		super(cause);
	}

	public NegativeFitnessException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
