/*
 * Carries one Monte Carlo estimate back to AbsorbingBatch as four parallel arrays, all indexed 0
 * to 3 in the same order.
 */
package nl.vu.feweb.evolution.absorbingbatch;

public class Result {

	
	/**
	 * Stores the caller's arrays by reference without copying, so later changes to them show
	 * through the getters; getAverageRequiredGenerations returns averageGenerations.
	 */
	public Result(double[] absorptionProbabilities, double[] averageGenerations, double[] sampleSize, double[] succesfulSamples) {
		super();
		this.absorptionProbabilities = absorptionProbabilities;
		this.averageGenerations = averageGenerations;
		this.sampleSize=sampleSize;
		this.succesfulSamples=succesfulSamples;
	}
	private double[] absorptionProbabilities;
	private double[] averageGenerations;
	private double[] sampleSize;
	private double[] succesfulSamples;
	public double[] getAbsorptionProbabilities() {
		return absorptionProbabilities;
	}
	public double [] getAverageRequiredGenerations() {
		return averageGenerations;
	}
	public double[] getSampleSize() {
		return sampleSize;
	}
	public double[] getSuccesfulSamples() {
		return succesfulSamples;
	}

}
