package nl.vu.feweb.simulation;

public class SimulationUtils {
	/**
	 * Draws an index from the discrete distribution given by an array of probabilities.
	 */
	public static int simulateDiscreteDistribution(Double[] probabilities) {
		double subtotal = 0;
		double r = PseudoRandomSequence.nextDouble();

		int j = 0;

		// Stops at the first index whose running total exceeds r; for example, {0.2, 0.5, 0.3}
		// with r = 0.6 returns 1.
		while (subtotal <= r) {
			subtotal += probabilities[j];
			j += 1;
		}

		return j - 1;

	}

	/**
	 * Draws an index from the discrete distribution given by an array of probabilities.
	 */
	public static int simulateDiscreteDistribution(Object[] probabilities) {
		double subtotal = 0;
		double r = PseudoRandomSequence.nextDouble();

		int j = 0;

		while (subtotal <= r) {
			subtotal += (Double) probabilities[j];

			j += 1;
		}

		return j - 1;

	}

	/**
	 * Generate random number that can have values 0 and 1
	 */
	public static boolean bernoullTrial(double successProbability) {
		double dice = PseudoRandomSequence.nextDouble();
		return (dice <= successProbability);
	}

	public static int poisson(double mean) {
		double randomNumber = PseudoRandomSequence.nextDouble();
		int i = 0;
		double p = Math.pow(Math.E, -mean);
		double f = p;
		// Inverse transform: p is P(X = i) and f is P(X <= i), advanced by p(i+1) = p(i) * mean /
		// (i+1).
		while (!(randomNumber < f)) {
			p = mean * p / (i+1);
			f = f + p;
			i += 1;
		}
		return i;
	}
	
	public static double gaussian(double mean, double stdDev) {
		// Box-Muller transform built from two separate draws.
		double x = mean + stdDev * Math.cos( 2 * Math.PI * PseudoRandomSequence.nextDouble()) * Math.sqrt(-2*Math.log(PseudoRandomSequence.nextDouble()));
		return x;
	}
}
