/*
 * For each tab-separated .csv file in a fixed folder, finds the war value at which the
 * parochialism column first overtakes the egoism column and writes one row per such file to
 * critical.csv. Rows are read in order. On the first row where parochialism exceeds egoism, each
 * of the two values is fitted as a straight line in war through that row and the row before it,
 * and the war value where the two lines meet is reported. A file adds no row if parochialism never
 * exceeds egoism, or if it already exceeds it on the first row.
 */
package nl.vu.feweb.evolution.postprocessing;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealMatrixImpl;

public class Helper3DCriticalK {

	static class CsvFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			// This matches ".csv" anywhere in the name, not only as the suffix, so a name like
			// data.csv.bak is accepted too.
			return StringUtils.contains(pathname.getName(), ".csv");
		}

	}

	public static void main(String[] args) throws IOException {

		String folderName = "/Users/researcher/Desktop/work BCN/latest text/parochialism/output/Ergodic/kappaVariation/temponlydata";
		String resultFile = "/critical.csv"; 

		// These are zero-based column indexes into each tab-separated row; group size and group
		// count are copied to the output.
		int columnParochialism = 4;
		int columnEgoism = 6;
		int columnGroupSize = 0;
		int columnNumerOfGroups = 1;
		int columnWar = 2;

		File f = new File(folderName);

		File[] files = f.listFiles(new CsvFileFilter());

		createFileIfUnexistent(folderName  + resultFile);
		CSVWriter writer = new CSVWriter(new FileWriter(folderName  + resultFile), '\t');
		
		
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String fileName = files[i].getName();
				
				CSVReader reader = new CSVReader(new FileReader(folderName +"/" + fileName), '\t');

				String[] nextLine;
				String[] previousLine = null;
				
				
				while ((nextLine = reader.readNext()) != null) {

					double absParochial = Double.parseDouble(nextLine[columnParochialism]);
					double absEgoism = Double.parseDouble(nextLine[columnEgoism]);
					double currentWar = Double.parseDouble(nextLine[columnWar]);
					
					if (absParochial > absEgoism){					
						// Ahead from the first row on, the file has no earlier row to interpolate
						// from, so it gives no crossing.
						if (previousLine == null)
							break;
						double previousWar = Double.parseDouble(previousLine[columnWar]);
						double previousParochial = Double.parseDouble(previousLine[columnParochialism]);
						double previousEgoism = Double.parseDouble(previousLine[columnEgoism]);
						
						// Each row is {war, 1}, so solving against two y values gives {slope,
						// intercept} of the line through both points; if both rows share a war
						// value the matrix is singular and the solve fails.
						double[][] warCoefficients = new double[][] {
								new double[] {previousWar, 1}, 
								new double[] {currentWar, 1}};
						double[] parochialConstants = new double[] {previousParochial, absParochial};
								
						double[] ab = solveLinear(warCoefficients,parochialConstants);
								
						double[] egoismConstants = new double[] {previousEgoism, absEgoism};
								
						double[] yt = solveLinear(warCoefficients,egoismConstants);
						
						// intersection of the two interpolated lines
						double criticalWar = (yt[1] - ab[1]) / (ab[0] - yt[0]);
						
						// Parsing and re-rendering writes the copied fields as decimals, so "10"
						// becomes "10.0".
						String [] entries = new String[] {
								new Double(nextLine[columnGroupSize]).toString(),
								new Double(nextLine[columnNumerOfGroups]).toString(),
								new Double(criticalWar).toString()};
						writer.writeNext(entries);
						
						// Only the first crossing in a file is reported; no later rows are read.
						break;
						
					}
					// The copy becomes the interpolation start for the next row.
					previousLine = new String[nextLine.length];
					System.arraycopy(nextLine, 0, previousLine, 0, Math.min(nextLine.length, previousLine.length));
					
				}				
				reader.close();
			}
			
			
		}
		
		writer.close();
		
	}

	/**
	 * The seven-column header is written only when the file is newly created; an I/O failure is
	 * printed, not thrown.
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
	 * The file is opened in append mode, so existing content is kept.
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
	
	/**
	 * Solves coefficientsMatrix * x = constants with Commons Math; both calls here pass a 2x2
	 * system.
	 */
	private static double[] solveLinear(double[][] coefficientsMatrix, double[] constants){
		
		RealMatrix coefficients = new RealMatrixImpl(coefficientsMatrix);
		
		double[] solution= coefficients.solve(constants);
		
		return solution;
	}
	
	
}
