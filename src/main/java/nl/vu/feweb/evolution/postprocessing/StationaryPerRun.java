/*
 * Reduces a long tab-separated simulation log in two passes. summarize keeps the column-title row
 * and the last row of each run and writes them to a summary file. processSummary then reads that
 * summary back and, for every group of runsPerParameterSet consecutive runs, writes the parameter
 * columns of the group's last row followed by the mean and variance of columns 9 to 13. The second
 * pass reads the file the first writes, so the calls must stay in this order.
 */
package nl.vu.feweb.evolution.postprocessing;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.math.stat.descriptive.DescriptiveStatisticsImpl;

public class StationaryPerRun {

	public static void main(String[] args) throws IOException {
		String folderName = "/home/researcher/workspace/MoranMarkovChainAnalysis/variable steepness/fig3";
		String inputFileName = "Fig3_variableSteepness.csv";
		int headerLines = 21;
		int linesPerRun = 100;
		int runsPerParameterSet = 7;

		String summaryName = "/resumen3.csv";
		summarize(folderName, inputFileName, headerLines, linesPerRun, summaryName);

		processSummary(folderName, summaryName, runsPerParameterSet, "/promedios3.csv");

	}

	private static void processSummary(String folderName, String summaryName, int runsPerParameterSet,
			String averagesFileName) throws IOException {
		CSVReader reader = new CSVReader(new FileReader(folderName + summaryName), '\t');
		String[] nextLine;
		int titlesLine = 1;
		int lineCounter = 1;
		createFileIfUnexistent(folderName + averagesFileName);
		CSVWriter writer = new CSVWriter(new FileWriter(folderName + averagesFileName), '\t');
		// Each accumulator collects one column over the current set of runs and is cleared once
		// that set's row is written.
		DescriptiveStatisticsImpl avgGrSize = new DescriptiveStatisticsImpl();
		DescriptiveStatisticsImpl avgAvgFA = new DescriptiveStatisticsImpl();
		DescriptiveStatisticsImpl avgAvgFP = new DescriptiveStatisticsImpl();
		DescriptiveStatisticsImpl avgAvgFT = new DescriptiveStatisticsImpl();
		DescriptiveStatisticsImpl avgAvgFE = new DescriptiveStatisticsImpl();
		while ((nextLine = reader.readNext()) != null) {
			if (lineCounter == titlesLine) {
				writeLineToOutput(nextLine, writer);
			} else {
				avgGrSize.addValue(new Double(nextLine[9]));
				avgAvgFA.addValue(new Double(nextLine[10]));
				avgAvgFP.addValue(new Double(nextLine[11]));
				avgAvgFT.addValue(new Double(nextLine[12]));
				avgAvgFE.addValue(new Double(nextLine[13]));
				if ((lineCounter - titlesLine) % runsPerParameterSet == 0) {
					ArrayList<String> row = new ArrayList<String>();
					// Columns 0 to 8 are copied unchanged from the set's last run.
					for (int i = 0; i < 9; i++) {
						row.add(nextLine[i]);
					}
					//adding means
					row.add(new Double(avgGrSize.getMean()).toString());
					row.add(new Double(avgAvgFA.getMean()).toString());
					row.add(new Double(avgAvgFP.getMean()).toString());
					row.add(new Double(avgAvgFT.getMean()).toString());
					row.add(new Double(avgAvgFE.getMean()).toString());

					//adding variances
					row.add(new Double(avgGrSize.getVariance()).toString());
					row.add(new Double(avgAvgFA.getVariance()).toString());
					row.add(new Double(avgAvgFP.getVariance()).toString());
					row.add(new Double(avgAvgFT.getVariance()).toString());
					row.add(new Double(avgAvgFE.getVariance()).toString());

					// The array has 20 slots for 19 values, so by the toArray contract the slot
					// right after the last value is set to null.
					String[] rowArray = new String[20];
					writeLineToOutput(row.toArray(rowArray), writer);
					row.clear();
					avgGrSize.clear();
					avgAvgFA.clear();
					avgAvgFP.clear();
					avgAvgFT.clear();
					avgAvgFE.clear();
				}
			}
			lineCounter++;
		}
		reader.close();
		writer.close();
	}

	private static void summarize(String folderName, String inputFileName, int headerLines, int linesPerRun,
			String sumaryName) throws IOException {
		CSVReader reader = new CSVReader(new FileReader(folderName + "/" + inputFileName), '\t');
		String[] nextLine;
		int titlesLine = headerLines + 1;
		int lineCounter = 1;
		createFileIfUnexistent(folderName + sumaryName);
		CSVWriter writer = new CSVWriter(new FileWriter(folderName + sumaryName), '\t');
		while ((nextLine = reader.readNext()) != null) {
			if (lineCounter >= headerLines) {
				if (lineCounter == titlesLine) {
					writeLineToOutput(nextLine, writer);
				} else if ((lineCounter - titlesLine) % linesPerRun == 0) {
					writeLineToOutput(nextLine, writer);
				}
			}
			lineCounter++;
		}
		reader.close();
		writer.close();
	}

	private static void writeLineToOutput(String[] nextLine, CSVWriter writer) {
		writer.writeNext(nextLine);
	}

	/**
	 * The header is written only when the file is newly created; failures are printed, not thrown.
	 */
	private static void createFileIfUnexistent(String outputFileName) {
		String header = "n\tm\tk\tavgA\tavgP\tavgT\tavgE\n";
		try {
			File file = new File(outputFileName);
			boolean success = file.createNewFile();
			if (success) {
				appendToFile(outputFileName, header);
			}
		} catch (IOException e) {
			System.out.println("Could not create file!!");
		}

	}

	/**
	 * The file is opened in append mode rather than overwritten; errors are printed, not thrown.
	 */
	private static void appendToFile(String outputFileName, String result) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(outputFileName, true));
			out.write(result);
			out.close();
		} catch (IOException e) {
			System.out.println("Could not append!!!!!!!");
		}
	}

}
