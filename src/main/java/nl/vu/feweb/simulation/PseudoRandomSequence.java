package nl.vu.feweb.simulation;

import java.util.Random;

/**
 * The one pseudo random sequence shared by the whole program. Seeding it before a model is built
 * makes the run follow that seed.
 */
public class PseudoRandomSequence {

	private static final Random random = new Random();

	public static void seed(Long seed) {
		random.setSeed(seed);
	}

	public static double nextDouble() {
		return random.nextDouble();
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	/**
	 * Uniform over 0 to n - 1.
	 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	public static Random getRandom() {
		return random;
	}
}
