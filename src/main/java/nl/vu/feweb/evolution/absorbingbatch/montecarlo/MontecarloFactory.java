/*
 * Maps a numeric code to a Montecarlo implementation and passes the same three limits to either
 * one: 0 gives SlowOldMontecarlo and 1 gives FastMontecarlo.
 */
package nl.vu.feweb.evolution.absorbingbatch.montecarlo;

import nl.vu.feweb.evolution.absorbingbatch.montecarlo.impl.FastMontecarlo;
import nl.vu.feweb.evolution.absorbingbatch.montecarlo.impl.SlowOldMontecarlo;

public class MontecarloFactory {

	public static Montecarlo getMonteCarlo(int montecarloCode,int maximumRealizations, double targetStandardDeviation, int minimumNumberOfData){

		switch (montecarloCode) {
		case 0:
			return new SlowOldMontecarlo(maximumRealizations, targetStandardDeviation, minimumNumberOfData);
		case 1:
			return new FastMontecarlo(maximumRealizations, targetStandardDeviation, minimumNumberOfData);
		default:
			break;
		}
		
		// Any other code, negative ones included, reaches this line, so the caller gets null
		// instead of an exception and must check for it before calling montecarlo.
		return null;
	}
}
