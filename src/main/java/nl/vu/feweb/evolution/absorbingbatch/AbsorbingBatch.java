/*
 * Runs a batch of Monte Carlo estimates over a grid of model parameters read from a description
 * file, appending one tab-separated row per grid point to an output file. main seeds the shared
 * random sequence, loads the parameters into a ParametersInputBean, builds the estimator once and
 * writes the header if the file is new. It then nests four loops over group size, number of
 * groups, in-group probability and war probability. Each grid point builds a fresh
 * AbsorbingModelOld, hands it to the shared estimator and passes the formatted Result row to
 * appendToFile.
 */
package nl.vu.feweb.evolution.absorbingbatch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import nl.vu.feweb.evolution.absorbingbatch.montecarlo.Montecarlo;
import nl.vu.feweb.evolution.absorbingbatch.montecarlo.MontecarloFactory;
import nl.vu.feweb.evolution.exceptions.MaximumRealizationsReached;
import nl.vu.feweb.evolution.exceptions.NegativeFitnessException;
import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;
import nl.vu.feweb.evolution.models.impl.AbsorbingModelOld;
import nl.vu.feweb.simulation.PseudoRandomSequence;

import org.apache.commons.lang.StringUtils;

public class AbsorbingBatch {


	/**
	 * Built once in main from the loaded parameters and reused for every grid point, so it must be
	 * set before the loops begin.
	 */
	private static Montecarlo montecarloMethod;

	
	public static void main(String[] args) {
		// Exits with a message when no description file path is given; an empty first argument
		// counts as missing too.
		if(args.length==0 || StringUtils.isEmpty(args[0])){
			System.out.println("Please provide a simulation description file");
			return ;
		}
		/* seed the shared pseudo random sequence with a random seed, printed so a run can be traced */
		Long seed=new Long(new Random().nextInt());
		
		System.out.println("seeded with "+seed);
		PseudoRandomSequence.seed(seed);
		
		
		ParametersInputBean inputBean=new ParametersInputBean();
		inputBean.load(args[0]);
		
		// Needs the parameters loaded first, since the estimator's code, realization cap, target
		// standard deviation and minimum data count all come from the bean.
		montecarloMethod=MontecarloFactory.getMonteCarlo(inputBean.getMontecarloCode(),inputBean.getMaximumRealizationsPerEstimation(),
				inputBean.getTargetStandardDeviation(),inputBean.getMinimumNumberOfData());
		
		// Runs before any row is appended, so a new output file starts with the column header.
		createFileIfUnexistent(inputBean.getOutputFileName());
		
		// Both probability loops step by adding epsilon, so epsilon must be positive or the loop
		// never ends. The accumulated values print unrounded, e.g. 0.1+0.2 is written as
		// 0.30000000000000004; the bounds allow for that error, so such a value still counts as
		// the maximum 0.3.
		for (int sizeGroups = inputBean.getMinGroupSize(); sizeGroups <= inputBean.getMaxGroupSize(); sizeGroups++) {
			// Progress output: one line per group size, printed before that size's inner loops
			// run.
			System.out.println(sizeGroups);
			/* number of groups */
			for (int numberOfGroups = inputBean.getMinNumberOfGroups(); numberOfGroups <= inputBean.getMaxNumnerOfGroups(); numberOfGroups++) {
				/* in-group probability */
				for (double probabilityIngroup = inputBean.getMinIngroupProbability(); probabilityIngroup <= inputBean.getMaxIngroupProbability() + 1e-9; probabilityIngroup+=inputBean.getEpsilonIngroupProbability()) {
					/* war probability */
					for (double conflictProbability = inputBean.getMinWarProbability(); conflictProbability <= inputBean.getMaxWarProbability() + 1e-9; conflictProbability+=inputBean.getEpsilonWarProbability()) {
						
						try{
							// A new model per grid point; only the group count, group size and the
							// two swept probabilities change between runs, while every other
							// argument comes unchanged from the bean.
							AbsorbingModelOld model=new AbsorbingModelOld(numberOfGroups, sizeGroups, new DiscriminatorPD("A"), inputBean.getB(), inputBean.getC(), probabilityIngroup, 
									inputBean.getSelectionIntensity(), inputBean.getDifussionProbability(), conflictProbability, inputBean.getRandomPopulation(), inputBean.getSplittingProbability(), inputBean.getSteepness(),inputBean.getShuffleGroupsEveryGeneration(),inputBean.getMatchingProcedure(),inputBean.getStrategyRestriction(),
									inputBean.isSplitOnWar(), inputBean.isCopyOnSplit());
							model.setTrackPopulations(false);
							Result ans=montecarloMethod.montecarlo(model);
							
							
							// The row has 21 tab-separated columns matching the header: the five
							// parameters, then absorption probability, average generations, sample
							// size and successful samples, each for indices 0 to 3, which the
							// header labels A, P, T and E. The Result arrays therefore need at
							// least four entries.
							String result=(sizeGroups+"\t"+numberOfGroups+"\t"+probabilityIngroup+"\t"+conflictProbability+"\t"+inputBean.getSplittingProbability()+"\t"+
									ans.getAbsorptionProbabilities()[0]+"\t"+ ans.getAbsorptionProbabilities()[1]+"\t"+ ans.getAbsorptionProbabilities()[2]+"\t"+ ans.getAbsorptionProbabilities()[3]+"\t"+
									ans.getAverageRequiredGenerations()[0]+"\t"+ ans.getAverageRequiredGenerations()[1]+"\t"+ ans.getAverageRequiredGenerations()[2]+"\t"+ ans.getAverageRequiredGenerations()[3]+"\t"+
									ans.getSampleSize()[0]+"\t"+ ans.getSampleSize()[1]+"\t"+ ans.getSampleSize()[2]+"\t"+ ans.getSampleSize()[3]+"\t"+
									ans.getSuccesfulSamples()[0]+"\t"+ ans.getSuccesfulSamples()[1]+"\t"+ ans.getSuccesfulSamples()[2]+"\t"+ ans.getSuccesfulSamples()[3]+"\n");
							appendToFile(inputBean.getOutputFileName(), result);
							
						

						}
						catch(MaximumRealizationsReached e){
							e.printStackTrace();
							
							// When the realization cap is hit, the grid point still gets a row,
							// with -1 in all 16 result columns, so the file keeps one row per
							// point and the sweep moves on.
							String result=(sizeGroups+"\t"+numberOfGroups+"\t"+probabilityIngroup+"\t"+conflictProbability+"\t"+inputBean.getSplittingProbability()+"\t"+
									-1+"\t"+ -1+"\t"+ -1+"\t"+ -1+"\t"+
									-1+"\t"+ -1+"\t"+ -1+"\t"+ -1+"\t"+
									-1+"\t"+ -1+"\t"+ -1+"\t"+ -1+"\t"+
									-1+"\t"+ -1+"\t"+ -1+"\t"+ -1+"\n");
							appendToFile(inputBean.getOutputFileName(), result);
						}
						catch(NegativeFitnessException e){
							e.printStackTrace();
							// Leaves only the war-probability loop: the remaining war values for
							// this in-group probability are skipped with no row written, and the
							// sweep resumes at the next in-group probability.
							break;
						}
						
						
					}				
				}
			}
		}
	}



	/**
	 * The header is written only when createNewFile reports it made the file, so rerunning on an
	 * existing file appends rows under the old header without a second one. A creation failure is
	 * only printed, and appending is still attempted later.
	 */
	private static void createFileIfUnexistent(String outputFileName) {
		String header="n\tm\talpha\twar\tsplitProb\tabsA\tabsP\tabsT\tabsE\tgenA\tgenP\tgenT\tgenE\tsizeA\tsizeP\tsizeT\tsizeE\tsuccA\tsuccP\tsuccT\tsuccE"+"\n";
		try{
			File file = new File(outputFileName);
			boolean success = file.createNewFile();
			if(success){
				appendToFile(outputFileName,header);
			}
		}
		catch(IOException e){
			System.out.println("Could not create file!!");
		}
	}

	/**
	 * Opens the file in append mode on each call and closes it after one write, so every finished
	 * row is on disk before the next simulation starts; a failed write is printed and that row is
	 * not written.
	 */
	private static void appendToFile(String outputFileName, String result) {
		try{
			BufferedWriter out = new BufferedWriter(new FileWriter(outputFileName, true));  //The boolean appends (true) or overwrites (false) a file
			out.write(result);
			//Close the output stream
			out.close();
		}
		catch (IOException e){//Catch exception if any
			System.out.println("Could not append!!!!!!!");
		}
	}

}
