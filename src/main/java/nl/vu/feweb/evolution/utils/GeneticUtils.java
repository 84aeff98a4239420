/*
 * Static helpers that build BitArray chromosomes (random, biased-random, all-false, loaded or
 * copied), render them as '0'/'1' strings, measure the share of set loci, look for a locus whose
 * value differs, and cut out slices.
 */
package nl.vu.feweb.evolution.utils;

import nl.vu.feweb.evolution.exceptions.NoDifferentLociFound;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

public class GeneticUtils {

	public static BitArray getRandomChromosome(int size) {
		BitArray ans = new BitArray(size);
		for (int i = 0 ; i < size ; i++){
			// Each locus gets its own PseudoRandomSequence.nextBoolean call, so results follow
			// that shared generator's state.
			ans.set(i, PseudoRandomSequence.nextBoolean());
		}
		return ans;
	}

	public static BitArray getZeroChromosome(int size) {
		BitArray ans = new BitArray(size);
		for (int i = 0; i < ans.size() ; i++){
			ans.set(i, false);
		}
		return ans;
	}

	public static String getStringOnesZeros(BitArray array) {
		String ans = new String();
		for (int i = 0 ; i < array.size() ; i++){
			char myChar;
			if (array.get(i)){
				myChar = '1';
			}else{
				myChar = '0';
			}
			ans += myChar;
		}
		return ans;
	}

	public static double proportionOnes(BitArray array) {
		double up = array.cardinality();
		double down = array.size();
		// Division is in doubles, so an empty array gives 0/0, which is NaN.
		return up/down;
	}

	public static double proportionOnes(BitArray array1, BitArray array2) {
		double up1 = array1.cardinality();
		double up2 = array2.cardinality();
		// Pools both arrays before dividing, rather than averaging their proportions: 3 ones of 4
		// and 1 of 6 give 4/10 = 0.4, not the mean of 0.75 and 0.167.
		double down = array1.size() + array2.size();
		return (up1 + up2)/down;
	}

	public static double proportionZeros(BitArray array) {
		return 1-GeneticUtils.proportionOnes(array);
	}

	/* This is a biased way of searching for different loci as loci close to the starting point have 
	 * more probability */
	public static int nextDifferentValueLocus(BitArray array, int locus) throws NoDifferentLociFound {
		// Scans forward from locus+1 to the end, then wraps to index 0 and stops before locus. In
		// "0011", locus 0 finds 2, and locus 3 wraps to find 0. The exception is thrown only when
		// every locus equals array[locus].
		for (int i = locus+1 ; i < array.size() ; i++){
			if (array.get(i)!= array.get(locus)){
				return i;
			}
		}
		for (int i = 0 ; i < locus ; i++){
			if (array.get(i)!= array.get(locus)){
				return i;
			}
		}
		throw new NoDifferentLociFound("No different Loci found");
	}
	
	public static int nextDifferentValueLocus(int locus, BitArray array1, BitArray array2) throws NoDifferentLociFound {
		// Compares one fixed value, array1[locus], against array2 from index 0 and returns the
		// first index in array2 holding the other value, so the result is an index into array2.
		for (int i = 0 ; i < array2.size() ; i++){
			if (array1.get(locus) != array2.get(i)){
				return i;
			}
		}
		throw new NoDifferentLociFound("No different Loci found");
	}

	public static void flipPosition(int locus, BitArray chromosome) {
		chromosome.flip(locus);
	}

	public static BitArray load(boolean[] values) {
		BitArray answer = new BitArray(values.length);
		for (int i = 0 ; i < values.length; i++){
			answer.set(i, values[i]);
		}
		return answer;
	}

	public static BitArray getCopy(BitArray original) {
		BitArray answer = new BitArray(original.size());
		for (int i = 0 ; i < original.size(); i++){
			answer.set(i, original.get(i));
		}
		return answer;
	}

	/**
	 * Given two indices returns a subset of that array between these two
	 * indices. For example, given 0 and 3 will return the first three elements
	 * of the array.
	 * 
	 * @param i
	 *            index start
	 * @param complementSize
	 *            index end
	 * @param chooser
	 *            array of positions to choose from
	 */
	public static BitArray subSet(int i, int complementSize, BitArray chooser) {
		// The end index is exclusive, so the result has complementSize - i loci: subSet(2, 5, c)
		// copies c[2..4] into positions 0..2.
		BitArray ans = new BitArray(complementSize-i);
		int k = 0;
		for (int j = i ; j < complementSize ; j++){
			ans.set(k,chooser.get(j));
			k++;
		}
		return ans;
	}

	public static BitArray getRandomChromosome(int size,
			double successProbability) {
		BitArray ans = new BitArray(size);
		for (int i = 0 ; i < size ; i++){
			// Each locus comes from its own call to SimulationUtils.bernoullTrial with the same
			// probability.
			ans.set(i, SimulationUtils.bernoullTrial(successProbability));
		}
		return ans;
	}

}
