/*
 * Selects the individual fitness evaluator from a numeric matching-procedure code, passing the
 * payoff parameters through to the chosen one.
 */
package nl.vu.feweb.evolution.models;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.fitness.IndividualFitnessEvaluator;
import nl.vu.feweb.evolution.fitness.impl.NeutralFitnessEvaluator;
import nl.vu.feweb.evolution.fitness.impl.ParochialismFitnessEvaluatorOneMatch;
import nl.vu.feweb.evolution.fitness.impl.ParochialismFitnessEvaluatorOneMatchStrictPD;

public class IndividualFitnessFactory {
	public static IndividualFitnessEvaluator getindividualFitnessEvaluator(
			int matchingProcedure, double b, double c,
			double probabilityIngroup, double w) throws NegativeFitnessException {

		// Codes 0 and 1 use all of b, c, probabilityIngroup and w; code 2 ignores them and builds
		// a neutral evaluator with 1.0; any other code throws RuntimeException.
		switch (matchingProcedure) {
		case 0:
			return new ParochialismFitnessEvaluatorOneMatch(b, c,
					probabilityIngroup, w);
		case 1:
			return new ParochialismFitnessEvaluatorOneMatchStrictPD(b, c,
					probabilityIngroup, w);
		case 2:
			return new NeutralFitnessEvaluator(1.0);
		default:
			throw new RuntimeException("Wrong matching procedure specification");
		}

	}
}
