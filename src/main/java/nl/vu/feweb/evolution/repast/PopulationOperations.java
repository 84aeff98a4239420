package nl.vu.feweb.evolution.repast;

import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.population.Population;

import org.apache.commons.math.stat.descriptive.SummaryStatistics;
import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

/**
 * Collects per-generation statistics for a population of four Prisoner's Dilemma strategies: their
 * frequencies, the average group size, relatedness, and frequencies averaged from burningTime on.
 */
public class PopulationOperations {

	/**
	 * The time after which the program should start to compute the average
	 * frequency of each strategy in the population.
	 */
	private int burningTime;

	/**
	 * Flag to enable the average frequency computation. In order to compute the
	 * average frequency of strategies its burning time must be set.
	 */
	private boolean computeAverageFrequencies;

	private boolean computeRelatedness;

	private double currentRelatedness = 0;

	/** The current frequencies of the different strategies */
	private double currentFrequencyOfAltruists = 0;
	private double currentFrequencyOfParochialists = 0;
	private double currentFrequencyOfTraitors = 0;
	private double currentFrequencyOfEgoists = 0;

	/** The average size of the groups of the current generation */
	private double averageGroupSize = 0;

	/** The average frequency of each strategy in the population (includes all the generations since the burning time) */
	private SummaryStatistics averageFrequencyAltruists = new SummaryStatisticsImpl();
	private SummaryStatistics averageFrequencyParochialists = new SummaryStatisticsImpl();
	private SummaryStatistics averageFrequencyTraitors = new SummaryStatisticsImpl();
	private SummaryStatistics averageFrequencyEgoists = new SummaryStatisticsImpl();

	/** In case groups are of fixed size, this var has the size */
	private int maximumGroupSize;

	/** Different strategies for the Prisoner Dilemma */
	private static final Individual altruisIndividual = new DiscriminatorPD("A");
	private static final Individual parochialistIndividual = new DiscriminatorPD("P");
	private static final Individual traitorIndividual = new DiscriminatorPD("T");
	private static final Individual egoistIndividual = new DiscriminatorPD("E");

	/**
	 * Get the current average relatedness
	 */
	public double getCurrentRelatedness() {
		return this.currentRelatedness;
	}

		/**
	 * Sets the current average relatedness
	 */
	public void setCurrentRelatedness(double currentRelatedness) {
		this.currentRelatedness = currentRelatedness;
	}
	
	
	/**
	 * Get the current Average group size (calculated in the last generation)
	 */
	public double getAverageGroupSize() {
		return this.averageGroupSize;
	}

	/**
	 * Sets the average group size
	 * 
	 * @param averageSize
	 */
	public void setAverageGroupSize(double averageSize) {
		averageGroupSize = averageSize;
	}

	/**
	 * Resets all current values and clears the running averages, so a new run never mixes with
	 * statistics from the previous one.
	 */
	public void initialize(int updateGraphsEvery, int burningTime, boolean computeAverageFrequencies,
			boolean computeRelatedness, int maximumGroupSize) {
		this.burningTime = burningTime;
		this.computeAverageFrequencies = computeAverageFrequencies;
		this.computeRelatedness = computeRelatedness;
		this.maximumGroupSize = maximumGroupSize;

		// reset current values
		currentFrequencyOfAltruists = 0;
		currentFrequencyOfParochialists = 0;
		currentFrequencyOfTraitors = 0;
		currentFrequencyOfEgoists = 0;
		averageGroupSize = 0;
		currentRelatedness = 0;

		// reset average values
		averageFrequencyAltruists.clear();
		averageFrequencyParochialists.clear();
		averageFrequencyTraitors.clear();
		averageFrequencyEgoists.clear();
	}

	/**
	 * Computes the frequencies of the current generation.
	 * 
	 * @param currentGeneration
	 * @param population
	 */
	public void compute(int currentGeneration, Population population) {
		// population frequencies
		int totalSize = 0; // Keeps track of the population size
		int ocurrencesAltruists = 0;
		int ocurrencesParochialists = 0;
		int ocurrencesTraitors = 0;
		int ocurrencesEgoists = 0;

		// group size
		// this could be better implemented be an observer pattern
		SummaryStatisticsImpl groupSize = new SummaryStatisticsImpl(); // to compute the average group size

		// relatedness
		double terminoA = 0, terminoB = 0;

		int numeroDeGrupos = 0;

		double k = 0.0;

		for (int i = 0; i < population.getNumberGroups(); i++) {
			// iterate the groups
			Group group = population.getGroup(i);

			// Every group counts toward the average size, including groups that are left out of
			// the relatedness sum.
			groupSize.addValue(group.size());
			double ocurrencesAltruistsInGroup = 0;
			double ocurrencesParochialistsInGroup = 0;
			double ocurrencesTraitorsInGroup = 0;
			double ocurrencesEgoistsInGroup = 0;
			for (int j = 0; j < group.size(); j++) {
				// iterate the individuals in the group
				if (altruisIndividual.equals(group.getIndividual(j))) {
					ocurrencesAltruists++;
					ocurrencesAltruistsInGroup++;
				}// end if altruis
				else if (parochialistIndividual.equals(group.getIndividual(j))) {
					ocurrencesParochialists++;
					ocurrencesParochialistsInGroup++;
				}// end if parochialists individual
				else if (traitorIndividual.equals(group.getIndividual(j))) {
					ocurrencesTraitors++;
					ocurrencesTraitorsInGroup++;
				}// end if traitor individual
				else if (egoistIndividual.equals(group.getIndividual(j))) {
					ocurrencesEgoists++;
					ocurrencesEgoistsInGroup++;
				}// end if egoist individual
				else {
					throw new IllegalStateException("weird individual in the population");
				}
				totalSize++;
			}// end for j
			// Only groups of exactly maximumGroupSize enter relatedness, because the formula below
			// uses that size for every group.
			if (computeRelatedness && group.size() == maximumGroupSize) {// TODO we must check if the division works or this is correct
			
				numeroDeGrupos ++;
				// uno
				double uno = ocurrencesAltruistsInGroup + ocurrencesParochialistsInGroup;
				k = k + uno;
				terminoA = terminoA + uno * (uno - 1);
				// dos
				double dos = (new Integer(maximumGroupSize).doubleValue() - uno) * uno;
				terminoB = terminoB + dos;
			}
		}// end for i
		double t = new Integer(maximumGroupSize).doubleValue();
		
		// Example with t = 4 and two groups holding 4 and 0 of the type: k = 4, terminoA = 12 / 12
		// = 1 and terminoB = 0, so relatedness is 1. With 2 and 2: terminoA = 4 / 12 and terminoB
		// = 8 / ((2*4 - 4) * 3) = 8 / 12, so relatedness is -1/3.
		double divisor = (k *(t-1));
		terminoA = terminoA / divisor;
		
		double segundaDivisor = (numeroDeGrupos * t - k)* (t-1);
		terminoB = terminoB / segundaDivisor;

		// set the current value
		currentRelatedness = terminoA - terminoB;

		// set the current average group size
		averageGroupSize = groupSize.getMean();

		// set current frequencies
		currentFrequencyOfAltruists = (1.0 * ocurrencesAltruists) / totalSize;
		currentFrequencyOfParochialists = (1.0 * ocurrencesParochialists) / totalSize;
		currentFrequencyOfTraitors = (1.0 * ocurrencesTraitors) / totalSize;
		currentFrequencyOfEgoists = (1.0 * ocurrencesEgoists) / totalSize;

		// Averaging starts at burningTime inclusive, and only when it is enabled.
		if (computeAverageFrequencies && currentGeneration >= burningTime) {
			averageFrequencyAltruists.addValue(currentFrequencyOfAltruists);
			averageFrequencyParochialists.addValue(currentFrequencyOfParochialists);
			averageFrequencyTraitors.addValue(currentFrequencyOfTraitors);
			averageFrequencyEgoists.addValue(currentFrequencyOfEgoists);
		}// end if

	}// end compute()

	/**
	 * Get the time at which the frequencies will start to be averaged
	 * 
	 * @return
	 */
	public int getBurningTime() {
		return this.burningTime;
	}

	public boolean isComputeAverageFrequencies() {
		return computeAverageFrequencies;
	}

	public double getCurrentFrequencyOfAltruists() {
		return currentFrequencyOfAltruists;
	}

	public double getCurrentFrequencyOfParochialists() {
		return currentFrequencyOfParochialists;
	}

	public double getCurrentFrequencyOfTraitors() {
		return currentFrequencyOfTraitors;
	}

	public double getCurrentFrequencyOfEgoists() {
		return currentFrequencyOfEgoists;
	}

	public double getAverageFrequencyAltruists() {
		// Returns 0 until some generation has been averaged, for example before burningTime is
		// reached or when averaging is off.
		if (averageFrequencyAltruists.getN() == 0)
			return 0;
		return averageFrequencyAltruists.getMean();
	}

	public double getAverageFrequencyParochialists() {
		if (averageFrequencyParochialists.getN() == 0)
			return 0;
		return averageFrequencyParochialists.getMean();
	}

	public double getAverageFrequencyTraitors() {
		if (averageFrequencyTraitors.getN() == 0)
			return 0;
		return averageFrequencyTraitors.getMean();
	}

	public double getAverageFrequencyEgoists() {
		if (averageFrequencyEgoists.getN() == 0)
			return 0;
		return averageFrequencyEgoists.getMean();
	}

	public double getCurrentAverageGroupSize() {
		return this.averageGroupSize;
	}

	/**
	 * Converged means that the frequency of some strategy is 1
	 * 
	 * @return true or false
	 */
	public boolean converged() {
		// The exact comparison holds because a count divided by an equal total gives exactly 1.0.
		return (currentFrequencyOfAltruists == 1 || currentFrequencyOfParochialists == 1.0
				|| currentFrequencyOfTraitors == 1.0 || currentFrequencyOfEgoists == 1.0);
	}

}// end class
