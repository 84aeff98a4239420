/*
 * Estimates how often each of the four DiscriminatorPD types ends up as the first individual of
 * the first group, and how many steps those winning runs took. Each type gets its own batch of
 * fresh runs, in the order altruists, parochialists, traitors, egoists. Every batch has a warm-up
 * of minimumNumberData runs and then its own stopping test on the standard error of a 0/1 mean.
 * The values and averageGenerations lists are reused across batches and cleared after each one,
 * and each batch fills its fixed slot in the Result arrays.
 */
package nl.vu.feweb.evolution.absorbingbatch.montecarlo.impl;

import java.util.ArrayList;
import java.util.List;

import nl.vu.feweb.evolution.absorbingbatch.Result;
import nl.vu.feweb.evolution.absorbingbatch.montecarlo.Montecarlo;
import nl.vu.feweb.evolution.exceptions.MaximumRealizationsReached;
import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.exceptions.ShufflingConstraintException;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.impl.AbsorbingModelOld;
import nl.vu.feweb.simulation.StatUtils;

public class SlowOldMontecarlo implements Montecarlo{


	// maximum standard deviation of the mean of the distribution accepted
	private double targetStandarDeviation;

	//maximum value for the number of realizations for the montecarlo algorithm
	private int maximumRealizations;

	//minimum number of realizations for the algorithm
	int minimumNumberData = 500;

	public SlowOldMontecarlo(int maximumRealizations,
			double targetStandarDeviation, int minimumNumberData) {

		super();
		this.maximumRealizations = maximumRealizations;
		this.targetStandarDeviation = targetStandarDeviation;
		this.minimumNumberData = minimumNumberData;
	}



	/**
	 * The batches share only the model, so the four frequencies come from different runs and need
	 * not sum to 1. With a non-negative minimumNumberData, a call that succeeds runs the model at
	 * least 4 * (minimumNumberData + 1) times.
	 */
	public Result montecarlo(AbsorbingModelOld model)
			throws NegativeFitnessException, MaximumRealizationsReached {


		// values gets one 0/1 entry per run of the current batch, while averageGenerations gets a
		// step count only for the runs that count as wins.
		List<Double> values = new ArrayList<Double>();
		List<Double> averageGenerations = new ArrayList<Double>();
		double[] ans=new double[4];
		double[] ansGenerations=new double[4];
		double[] ansSampleSize=new double[4];
		double[] ansSuccesfulSamples=new double[4];

		//Altruists average calculation
		double threshold=targetStandarDeviation+1;

		values.clear();
		averageGenerations.clear();

		for(int i=0;i<minimumNumberData;i++){
			double steps;

			try {
				// run() returns the step count, which is kept only when the run counts as a win.
				steps = model.run();
			} catch (ShufflingConstraintException e) {
				e.printStackTrace();
				throw new IllegalStateException("not enough individuals ",e);
			}
			// Only the batch's own type is tested, and any other outcome is recorded as 0.
			if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isAltruist()){
				values.add(new Double(1));
				averageGenerations.add(new Double(steps));
			}else
				values.add(new Double(0));
		}

		// we need more than targetSD data to fulfill our requirements
		for(int i=minimumNumberData;;i++){
			if (threshold<targetStandarDeviation){

				break;
			}else if (i<=maximumRealizations){
				double steps;
				try {
					steps = model.run();
				} catch (ShufflingConstraintException e) {
					e.printStackTrace();
					throw new IllegalStateException("not enough individuals ",e);
				}
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isAltruist()){
					values.add(new Double(1));
					averageGenerations.add(new Double(steps));
				}else
					values.add(new Double(0));

				// The values are 0 or 1, so this is the standard deviation of the mean,
				// sqrt(p(1-p)/n). For example, a mean of 0.2 with n = 1600 gives 0.01. If the type
				// never or always wins it is 0, so with a positive target the batch ends after one
				// extra run.
				threshold=Math.sqrt((StatUtils.mean(values)*(1-StatUtils.mean(values)))/(new Double(values.size())));



			}else{
				// A throw from any batch ends the whole call, and the results of batches that
				// already finished are lost with it.
				throw new MaximumRealizationsReached(i+"Iterations Reached - above maximum allowed " + maximumRealizations);
			}
		}
		// These lines store the batch's win frequency, the mean steps over its winning runs, its
		// run count and its win count; for example, 120 wins in 1600 runs gives 0.075 and 120.
		ans[0]=StatUtils.mean(values);
		ansGenerations[0]=StatUtils.mean(averageGenerations);
		ansSampleSize[0]=values.size();
		ansSuccesfulSamples[0]=StatUtils.sum(values);
		// The lists must be cleared here, or the next batch's mean and stopping test would include
		// the altruist outcomes.
		values.clear();
		averageGenerations.clear();

		// Parochilist average calculation

		for(int i=0;i<minimumNumberData;i++){
			double steps;
			try {
				steps = model.run();
			} catch (ShufflingConstraintException e) {
				e.printStackTrace();
				throw new IllegalStateException("not enough individuals ",e);
			}

			if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isParochialist()){
				values.add(new Double(1));
				averageGenerations.add(new Double(steps));
			}else
				values.add(new Double(0));
		}

		// check that the amount of data is enough to fulfill our targetSD
		threshold=targetStandarDeviation+1;
		// The reset just above stops this batch from ending on the altruist batch's last
		// threshold.
		for(int i=minimumNumberData;;i++){
			if (threshold<targetStandarDeviation){

				break;
			}else if (i<=maximumRealizations){

				double steps;
				try {
					steps = model.run();
				} catch (ShufflingConstraintException e) {
					e.printStackTrace();
					throw new IllegalStateException("not enough individuals ",e);
				}

				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isParochialist()){
					values.add(new Double(1));
					averageGenerations.add(new Double(steps));
				}else
					values.add(new Double(0));

				// For example, 40 wins in 1000 runs gives sqrt(0.04 * 0.96 / 1000), about 0.0062.
				threshold=Math.sqrt((StatUtils.mean(values)*(1-StatUtils.mean(values)))/(new Double(values.size())));


			}else{
				throw new MaximumRealizationsReached(i+" Iterations Reached - above maximum allowed " + maximumRealizations);
			}
		}

		// Slot 1 holds parochialists; the traitor and egoist batches below fill slots 2 and 3.
		ans[1]=StatUtils.mean(values);
		ansGenerations[1]=StatUtils.mean(averageGenerations);
		ansSampleSize[1]=values.size();
		ansSuccesfulSamples[1]=StatUtils.sum(values);
		values.clear();
		averageGenerations.clear();

		//Traitor average calculation
		for(int i=0;i<minimumNumberData;i++){
			double steps;
			try {
				steps = model.run();
			} catch (ShufflingConstraintException e) {
				e.printStackTrace();
				throw new IllegalStateException("not enough individuals ",e);
			}
			// Here a run counts as a win only when isTraitor() is true, so outcomes that match no
			// type are recorded as 0.
			if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isTraitor()){
				values.add(new Double(1));
				averageGenerations.add(new Double(steps));
			}else
				values.add(new Double(0));
		}

		// we need more than targetSD data to fulfill our requirements
		threshold=targetStandarDeviation+1;
		// As in the earlier batches, the threshold reset just above forces at least one run past
		// the warm-up.
		for(int i=minimumNumberData;;i++){
			if (threshold<targetStandarDeviation){

				break;
			}else if (i<=maximumRealizations){
				double steps;
				try {
					steps = model.run();
				} catch (ShufflingConstraintException e) {
					e.printStackTrace();
					throw new IllegalStateException("not enough individuals ",e);
				}
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isTraitor()){
					values.add(new Double(1));
					averageGenerations.add(new Double(steps));
				}else
					values.add(new Double(0));

				threshold=Math.sqrt((StatUtils.mean(values)*(1-StatUtils.mean(values)))/(new Double(values.size())));


			}else{
				throw new MaximumRealizationsReached(i+" Iterations Reached - above maximum allowed " + maximumRealizations);
			}
		}

		// Mean steps is taken over winning runs only, so a type that rarely wins gets a generation
		// figure from few samples.
		ans[2]=StatUtils.mean(values);
		ansGenerations[2]=StatUtils.mean(averageGenerations);
		ansSampleSize[2]=values.size();
		ansSuccesfulSamples[2]=StatUtils.sum(values);
		values.clear();
		averageGenerations.clear();

		//Egoist average calculation
		for(int i=0;i<minimumNumberData;i++){
			double steps;
			try {
				steps = model.run();
			} catch (ShufflingConstraintException e) {
				e.printStackTrace();
				throw new IllegalStateException("not enough individuals ",e);
			}
			// The egoist batch follows the same pattern, and its results go to slot 3, the last in
			// each array.
			if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isEgoist()){
				values.add(new Double(1));
				averageGenerations.add(new Double(steps));
			}else
				values.add(new Double(0));
		}

		// we need more than targetSD data to fulfill our requirements
		threshold=targetStandarDeviation+1;
		// Once again the threshold restarts one above the target, so this batch's check cannot
		// pass before it has run.
		for(int i=minimumNumberData;;i++){
			if (threshold<targetStandarDeviation){

				break;
			}else if (i<=maximumRealizations){
				double steps;
				try {
					steps = model.run();
				} catch (ShufflingConstraintException e) {
					e.printStackTrace();
					throw new IllegalStateException("not enough individuals ",e);
				}
				if (((DiscriminatorPD)model.getPopulation().getGroup(0).getIndividual(0)).isEgoist()){
					values.add(new Double(1));
					averageGenerations.add(new Double(steps));
				}else
					values.add(new Double(0));

				threshold=Math.sqrt((StatUtils.mean(values)*(1-StatUtils.mean(values)))/(new Double(values.size())));


			}else{
				throw new MaximumRealizationsReached(i+" Iterations Reached - above maximum allowed " + maximumRealizations);
			}
		}

		ans[3]=StatUtils.mean(values);
		ansGenerations[3]=StatUtils.mean(averageGenerations);
		ansSampleSize[3]=values.size();
		ansSuccesfulSamples[3]=StatUtils.sum(values);
		
		// The four arrays are passed in the order frequency, mean steps, sample size, win count,
		// with each array indexed by the batch order above.
		return new Result(ans,ansGenerations,ansSampleSize,ansSuccesfulSamples);
	}

}
