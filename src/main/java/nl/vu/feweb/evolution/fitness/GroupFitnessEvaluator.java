package nl.vu.feweb.evolution.fitness;

import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.population.Population;

/**
 * Writes one fitness value per group. Implementations that read individual fitness must run after
 * an IndividualFitnessEvaluator.
 */
public interface GroupFitnessEvaluator {
	
	/**
	 * It calculates the fitness of each group and set ups the fitness variable in each group
	 * 
	 *  @throws {@link NegativeFitnessException}  It throws this exception when the evaluator detects a negative fitness
	 */
	public void calculateFitness(Population population) throws NegativeFitnessException;
	
}
