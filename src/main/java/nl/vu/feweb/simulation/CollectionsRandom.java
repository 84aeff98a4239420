package nl.vu.feweb.simulation;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Shuffles a list with the given generator, so that a shuffle follows the sequence it is handed.
 */
public class CollectionsRandom {

	public static void shuffle(List<?> list, Random random) {
		Collections.shuffle(list, random);
	}
}
