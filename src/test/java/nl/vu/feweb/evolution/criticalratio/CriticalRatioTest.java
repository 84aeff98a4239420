package nl.vu.feweb.evolution.criticalratio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CriticalRatioTest {

	@Test
	public void aNeutralMutantTakesOverWithProbabilityOneOverN() {
		// selection intensity 0: every fitness is 1, so each of the 3 x 2 individuals is equally
		// likely to found the final population
		FixationCalculator calculator = new FixationCalculator(200, 3000, 5, 0.0001, 2, 2, 3, 2, 1, 0.8, 0, 0.5, 0, 0, 0,
				false, false);

		assertEquals(1.0 / 6, calculator.fixationProbability(), 0.04);
	}

	@Test
	public void findsTheCriticalRatioInsideTheBracket() throws Exception {
		double c = 2;
		CriticalValueFinder finder = new CriticalValueFinder(1, 50, c, 5, 1, 3, 3, 0.8, 0.1, 0.01, 0, 0, 0, false, false,
				0.001, 20, 200, 5);

		double ratio = finder.getCriticalRatio();

		assertTrue(ratio + " outside [1/c, 50/c]", ratio >= 1 / c && ratio <= 50 / c);

		// fewer members than groups: the search starts at 1 + 2/3, inside [1.01, 50]
		ratio = new CriticalValueFinder(1.01, 50, c, 5, 1, 2, 3, 0.8, 0.1, 0.01, 0, 0, 0, false, false, 0.001, 20, 200, 5)
				.getCriticalRatio();

		assertTrue(ratio + " outside [1.01/c, 50/c]", ratio >= 1.01 / c && ratio <= 50 / c);
	}
}
