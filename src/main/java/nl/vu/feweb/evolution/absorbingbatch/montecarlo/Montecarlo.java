/*
 * Contract for an estimator that runs an AbsorbingModelOld over and over and turns the outcomes
 * into one Result, or stops with one of the declared exceptions.
 */
package nl.vu.feweb.evolution.absorbingbatch.montecarlo;

import nl.vu.feweb.evolution.absorbingbatch.Result;
import nl.vu.feweb.evolution.exceptions.MaximumRealizationsReached;
import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.models.impl.AbsorbingModelOld;

public interface Montecarlo{
	
	
	public Result montecarlo(AbsorbingModelOld model) throws NegativeFitnessException, MaximumRealizationsReached;


}
