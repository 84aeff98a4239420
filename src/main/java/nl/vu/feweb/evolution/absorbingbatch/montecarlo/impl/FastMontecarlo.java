/*
 * Estimates how often each of the four DiscriminatorPD types ends up as the first individual of
 * the first group, over repeated runs of one model object. All four types share a single stream of
 * runs. Each run adds a 1 to the winning type's series and a 0 to the other three, and a second
 * set of statistics records each series' running mean after every run. A fixed warm-up of
 * minimumNumberData runs comes first. After that, runs go on until the spread of those running
 * means, divided by the square root of their count, drops below the target, or until the
 * realization cap is passed.
 */
package nl.vu.feweb.evolution.absorbingbatch.montecarlo.impl;

import java.util.ArrayList;
import java.util.Collections;

import nl.vu.feweb.evolution.absorbingbatch.Result;
import nl.vu.feweb.evolution.absorbingbatch.montecarlo.Montecarlo;
import nl.vu.feweb.evolution.exceptions.MaximumRealizationsReached;
import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.impl.AbsorbingModelOld;

import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

public class FastMontecarlo implements Montecarlo{


	// maximum standard deviation of the mean of the distribution accepted
	private double targetStandarDeviation;

	//maximum value for the number of realizations for the montecarlo algorithm
	private int maximumRealizations;

	//minimum number of realizations for the algorithm
	int minimumNumberData = 500;

	public FastMontecarlo(int maximumRealizations,
			double targetStandarDeviation, int minimumNumberData) {

		super();
		this.maximumRealizations = maximumRealizations;
		this.targetStandarDeviation = targetStandarDeviation;
		this.minimumNumberData = minimumNumberData;
	}

	public double getTargetStandarDeviation() {
		return targetStandarDeviation;
	}

	public int getMaximumRealizations() {
		return maximumRealizations;
	}


	/**
	 * Every array in the returned Result is ordered altruists, parochialists, traitors, egoists,
	 * and holds, in turn, the win frequency, zero generations, the shared run count and the number
	 * of wins.
	 */
	public Result montecarlo(AbsorbingModelOld model)
			throws NegativeFitnessException, MaximumRealizationsReached {


		// Holds one 0/1 series per type. Each run adds exactly one 1 across the four series, so
		// their means sum to 1 and their sums are win counts.
		SummaryStatisticsImpl valuesAltruists=new SummaryStatisticsImpl();
		SummaryStatisticsImpl valuesParochialists=new SummaryStatisticsImpl();
		SummaryStatisticsImpl valuesEgoists=new SummaryStatisticsImpl();
		SummaryStatisticsImpl valuesTraitors=new SummaryStatisticsImpl();

		// After each run, each of these receives the current mean of its series, so they hold the
		// history of the estimate, not raw outcomes.
		SummaryStatisticsImpl estimationAltruists=new SummaryStatisticsImpl();
		SummaryStatisticsImpl estimationParochialists=new SummaryStatisticsImpl();
		SummaryStatisticsImpl estimationEgoists=new SummaryStatisticsImpl();
		SummaryStatisticsImpl estimationTraitors=new SummaryStatisticsImpl();

		// Starting one above the target makes the first check in the second loop fail, so that
		// loop makes at least one run or throws.
		double threshold=targetStandarDeviation+1;
		//all four averages are calculated together

		valuesAltruists.clear();
		valuesParochialists.clear();
		valuesEgoists.clear();
		valuesTraitors.clear();

		estimationAltruists.clear();
		estimationParochialists.clear();
		estimationEgoists.clear();
		estimationTraitors.clear();

		// Warm-up of exactly minimumNumberData runs with no stopping test; a zero or negative
		// value skips it.
		for(int i=0;i<minimumNumberData;i++){

			// A ShufflingConstraintException from the model is printed and rethrown unchecked,
			// which aborts the whole estimate.
			try {
				model.run();
			} catch (ShufflingConstraintException e) {
				e.printStackTrace();
				throw new IllegalStateException("not enough individuals ",e);
			}
			// Types are tested in the order altruist, parochialist, egoist, and an individual
			// matching none of the three is counted as a traitor.
			if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isAltruist()){
				valuesAltruists.addValue(1d);
				valuesParochialists.addValue(0d);
				valuesTraitors.addValue(0d);
				valuesEgoists.addValue(0d);
			}else 
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isParochialist()){
					valuesAltruists.addValue(0d);
					valuesParochialists.addValue(1d);
					valuesTraitors.addValue(0d);
					valuesEgoists.addValue(0d);
				}else 
					if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isEgoist()){
						valuesAltruists.addValue(0d);
						valuesParochialists.addValue(0d);
						valuesTraitors.addValue(0d);
						valuesEgoists.addValue(1d);
					}else 
						// is Traitor
					{
						valuesAltruists.addValue(0d);
						valuesParochialists.addValue(0d);
						valuesTraitors.addValue(1d);
						valuesEgoists.addValue(0d);
					}
			estimationAltruists.addValue(valuesAltruists.getMean());
			estimationParochialists.addValue(valuesParochialists.getMean());
			estimationTraitors.addValue(valuesTraitors.getMean());
			estimationEgoists.addValue(valuesEgoists.getMean());

		}

		// we need more than targetSD data to fulfill our requirements
		for(int i=minimumNumberData;;i++){
			if (threshold<targetStandarDeviation){

				break;
			}else if (i<=maximumRealizations){

				try {
					model.run();
				} catch (ShufflingConstraintException e) {
					e.printStackTrace();
					throw new IllegalStateException("not enough individuals ",e);
				}
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isAltruist()){
					valuesAltruists.addValue(1d);
					valuesParochialists.addValue(0d);
					valuesTraitors.addValue(0d);
					valuesEgoists.addValue(0d);
				}else 
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isParochialist()){
					valuesAltruists.addValue(0d);
					valuesParochialists.addValue(1d);
					valuesTraitors.addValue(0d);
					valuesEgoists.addValue(0d);
				}else 
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isEgoist()){
					valuesAltruists.addValue(0d);
					valuesParochialists.addValue(0d);
					valuesTraitors.addValue(0d);
					valuesEgoists.addValue(1d);
				}else
				// is Traitor	
				{
					valuesAltruists.addValue(0d);
					valuesParochialists.addValue(0d);
					valuesTraitors.addValue(1d);
					valuesEgoists.addValue(0d);
				}
				estimationAltruists.addValue(valuesAltruists.getMean());
				estimationParochialists.addValue(valuesParochialists.getMean());
				estimationTraitors.addValue(valuesTraitors.getMean());
				estimationEgoists.addValue(valuesEgoists.getMean());



				//standard deviation of the running estimates
				double stdAltruists =estimationAltruists.getStandardDeviation();

				double stdParochialists=estimationParochialists.getStandardDeviation();

				double stdEgoists =estimationEgoists.getStandardDeviation();

				double stdTraitors =estimationTraitors.getStandardDeviation();



				// The largest spread among the four estimates decides, so the loop goes on until
				// every type's estimate has settled.
				ArrayList<Double> std=new ArrayList<Double>();

				std.add(stdAltruists);
				std.add(stdParochialists);
				std.add(stdEgoists);
				std.add(stdTraitors);

				double maxStd=Collections.max(std);

				// n counts the running estimates and equals the total number of runs. For example,
				// a largest spread of 0.05 after 2500 runs gives 0.05 / 50 = 0.001.
				double sampleSize= new Long(estimationAltruists.getN()).doubleValue();
				threshold=maxStd/Math.sqrt(sampleSize);




			}else{
				// Reached when i passes maximumRealizations and the threshold is still not below
				// the target; the message starts with that count.
				throw new MaximumRealizationsReached(i+"Iterations Reached - above maximum allowed " + maximumRealizations);
			}
		}
		double[] ans=new double[4];
		double[] ansGenerations=new double[4];
		double[] ansSampleSize=new double[4];
		double[] ansSuccesfulSamples=new double[4];

		ans[0]=valuesAltruists.getMean();
		ans[1]=valuesParochialists.getMean();
		ans[2]=valuesTraitors.getMean();
		ans[3]=valuesEgoists.getMean();
		// generations are not tracked by this implementation
		ansGenerations[0]=0;
		ansGenerations[1]=0;
		ansGenerations[2]=0;
		ansGenerations[3]=0;
		// Every series receives a value on each run, so the altruist count serves as the sample
		// size for all four types.
		ansSampleSize[0]=new Long(valuesAltruists.getN()).doubleValue();
		ansSampleSize[1]= ansSampleSize[0];
		ansSampleSize[2]= ansSampleSize[0];
		ansSampleSize[3]= ansSampleSize[0];
		// Sums of 0/1 values are the number of runs each type won, so ans[k] equals that sum
		// divided by the sample size; for example, 300 wins in 2000 runs gives 0.15.
		ansSuccesfulSamples[0]=valuesAltruists.getSum();
		ansSuccesfulSamples[1]=valuesParochialists.getSum();
		ansSuccesfulSamples[2]=valuesTraitors.getSum();
		ansSuccesfulSamples[3]=valuesEgoists.getSum();


		return new Result(ans,ansGenerations,ansSampleSize,ansSuccesfulSamples);
	}

}
