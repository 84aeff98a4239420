package nl.vu.feweb.evolution.postprocessing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import nl.vu.feweb.evolution.Fixtures;

import org.junit.Test;

/**
 * Both programs read the folder written in their main, so these tests create it and remove it.
 */
public class PostprocessingTest {

	@Test
	public void interpolatesTheWarValueWhereParochialismOvertakesEgoism() throws Exception {
		File folder = new File("/Users/researcher/Desktop/work BCN/latest text/parochialism/output/Ergodic/kappaVariation/temponlydata");
		File created = Fixtures.createFolder(folder);
		File run = new File(folder, "run.csv");
		File ahead = new File(folder, "ahead.csv");
		File result = new File(folder, "critical.csv");
		try {
			// n, m, war, avgA, avgP, avgT, avgE: parochialism goes from 0.4 to 0.6 between war 0.2 and
			// 0.3 while egoism stays at 0.5
			Files.write(run.toPath(), ("5\t10\t0.1\t0.1\t0.2\t0.1\t0.6\n" + "5\t10\t0.2\t0.1\t0.4\t0.0\t0.5\n"
					+ "5\t10\t0.3\t0.0\t0.6\t0.0\t0.5\n").getBytes());
			// parochialism ahead from the first row: no crossing to interpolate, and no row
			Files.write(ahead.toPath(), "7\t10\t0.1\t0.1\t0.6\t0.0\t0.3\n".getBytes());

			Helper3DCriticalK.main(new String[0]);

			assertEquals(1, Files.readAllLines(result.toPath()).size());
			String[] row = Files.readAllLines(result.toPath()).get(0).replace("\"", "").split("\t");
			assertEquals(5.0, Double.parseDouble(row[0]), 0);
			assertEquals(10.0, Double.parseDouble(row[1]), 0);
			assertEquals(0.25, Double.parseDouble(row[2]), 1e-12);
		} finally {
			Fixtures.remove(created, run, ahead, result);
		}
	}

	@Test
	public void keepsTheLastRowOfEachRunAndAveragesEachBlockOfRuns() throws Exception {
		File folder = new File("/home/researcher/workspace/MoranMarkovChainAnalysis/variable steepness/fig3");
		File created = Fixtures.createFolder(folder);
		File input = new File(folder, "Fig3_variableSteepness.csv");
		File summary = new File(folder, "resumen3.csv");
		File averages = new File(folder, "promedios3.csv");
		try {
			// 21 header lines, the titles, then 14 runs of 100 rows; column 9 holds the run number
			// and columns 10 to 13 the row within the run
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 21; i++) {
				text.append("header\n");
			}
			text.append("c0\tc1\tc2\tc3\tc4\tc5\tc6\tc7\tc8\tc9\tc10\tc11\tc12\tc13\n");
			for (int run = 1; run <= 14; run++) {
				for (int row = 1; row <= 100; row++) {
					text.append("0\t1\t2\t3\t4\t5\t6\t7\t8\t" + run + "\t" + row + "\t" + row + "\t" + row + "\t" + row + "\n");
				}
			}
			Files.write(input.toPath(), text.toString().getBytes());

			StationaryPerRun.main(new String[0]);

			List<String> kept = Files.readAllLines(summary.toPath());
			assertEquals(15, kept.size());
			assertEquals("\"0\"\t\"1\"\t\"2\"\t\"3\"\t\"4\"\t\"5\"\t\"6\"\t\"7\"\t\"8\"\t\"1\"\t\"100\"\t\"100\"\t\"100\"\t\"100\"", kept.get(1));
			List<String> averaged = Files.readAllLines(averages.toPath());
			assertEquals(3, averaged.size());
			String[] first = averaged.get(1).replace("\"", "").split("\t");
			assertEquals(4.0, Double.parseDouble(first[9]), 1e-12);
			assertEquals(100.0, Double.parseDouble(first[10]), 1e-12);
			assertEquals(28.0 / 6, Double.parseDouble(first[14]), 1e-12);
			assertEquals(0.0, Double.parseDouble(first[15]), 1e-12);
			assertEquals(11.0, Double.parseDouble(averaged.get(2).replace("\"", "").split("\t")[9]), 1e-12);
		} finally {
			Fixtures.remove(created, input, summary, averages);
		}
	}
}
