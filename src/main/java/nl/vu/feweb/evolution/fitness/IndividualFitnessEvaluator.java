package nl.vu.feweb.evolution.fitness;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.population.Population;

/**
 * Writes a fitness value into every individual of every group. Earlier values are overwritten.
 */
public interface IndividualFitnessEvaluator {
	
	/**
	 * It calculates the fitness of each individual in each group and set ups the fitness variable in each individual
	 * 
	 *  @throws {@link NegativeFitnessException}  It throws this exception when the evaluator detects a negative fitness
	 */
	public void calculateFitness(Population population) throws NegativeFitnessException;
	
}
