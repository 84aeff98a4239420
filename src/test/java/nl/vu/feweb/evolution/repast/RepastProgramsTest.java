/*
 * Starts the Repast programs through their main and checks what they print or write. gui sets
 * name=value system properties around one main call and captures standard output; parameterFile
 * writes a batch parameter file under target, and rows reads a tab-separated result file as split
 * lines. Both gui and parameterFile rely on relative paths, so they need the working folder to
 * contain target.
 */
package nl.vu.feweb.evolution.repast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import nl.vu.feweb.evolution.Fixtures;
import nl.vu.feweb.evolution.Fixtures.Main;

import org.junit.Test;

/**
 * The five Repast programs started through their main on the stand-in: GUI mode with -D
 * properties, batch mode with a parameter file. The models write relative to the working folder.
 */
public class RepastProgramsTest {

	/** Runs main in GUI mode with the given name=value system properties and returns what it printed. */
	private static String gui(Main main, String... properties) throws Exception {
		try {
			for (String property : properties) {
				// The name is the text before the first '='; the limit of 2 keeps any later '=' in
				// the value.
				System.setProperty(property.split("=")[0], property.split("=", 2)[1]);
			}
			return Fixtures.output(main);
		} finally {
			// Clearing in finally removes the properties even when main throws, so later tests
			// never see them.
			for (String property : properties) {
				System.clearProperty(property.split("=")[0]);
			}
		}
	}

	private static String parameterFile(String name, String text) throws Exception {
		File file = new File("target", name);
		// Files.write does not create folders, so target must already exist in the working folder.
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	private static List<String[]> rows(String fileName) throws Exception {
		// split without a limit drops trailing empty fields, so a row can be shorter than the
		// header.
		return Files.readAllLines(new File(fileName).toPath()).stream().map(line -> line.split("\t")).toList();
	}

	@Test
	public void singleRunErgodicGraphsAndRecordsTheFrequencies() throws Exception {
		String printed = gui(() -> RepastSingleRunErgodic.main(new String[0]), "ticks=40", "GroupSize=4", "NumberOfGroups=4",
				"FileName=target/single-ergodic.tsv");

		for (int tick = 10; tick <= 30; tick += 10) {
			// The lines for ticks 10, 20 and 30 are the first, second and third frequency lines,
			// picked by index tick / 10 - 1 = 0, 1 and 2.
			String line = printed.lines().filter(l -> l.startsWith("Current Frequencies at tick ")).toList().get(tick / 10 - 1);
			assertTrue(line, line.startsWith("Current Frequencies at tick " + tick + ":"));
			double sum = 0;
			// The regex keeps the text after each '=' up to the next space, so "x=0.25 y=0.75"
			// becomes "0.25 0.75 ", and those values must sum to 1.
			for (String value : line.replaceAll("[^=]*=([^ ]*)", "$1 ").trim().split(" ")) {
				sum += Double.parseDouble(value);
			}
			assertEquals(1.0, sum, 1e-9);
		}
		List<String[]> rows = rows("target/single-ergodic.tsv");
		assertEquals("FA", rows.get(0)[2]);
		// Five rows are the titles and four records, and column 1 of the last record holds tick
		// 39.
		assertEquals(5, rows.size());
		assertEquals("39", rows.get(4)[1]);
	}

	@Test
	public void singleRunAbsorbingShowsTheEstimatedFixation() throws Exception {
		String printed = gui(() -> RepastSingleRunAbsorbing.main(new String[0]), "ticks=2000", "GroupSize=3", "NumberOfGroups=3");

		assertTrue(printed, printed.contains("Estimated fixation "));
		assertTrue(printed.contains("Threshold of selection " + 1.0 / 9));
		assertTrue(printed.contains("Selection favours the "));
	}

	@Test
	public void batchErgodicRecordsUntilStopAtForEachValueOfASweptParameter() throws Exception {
		// The values 2 3 1 for b produce runs with b = 2 and b = 3.
		String file = parameterFile("batch-ergodic.pf", "FileName: target/batch-ergodic.tsv\nGroupSize: 4\nNumberOfGroups: 4\n"
				+ "StopAt: 30\nUpdateGraphsEvery: 10\n# b is swept\nb: 2 3 1\n");

		RepastBatchErgodic.main(new String[] { file });

		List<String[]> rows = rows("target/batch-ergodic.tsv");
		assertEquals("b", rows.get(0)[7]);
		assertEquals(7, rows.size());
		for (int i = 1; i < 7; i++) {
			// For i = 1 to 6, (i - 1) / 3 + 1 gives runs 1, 1, 1, 2, 2, 2 and (i - 1) % 3 * 10 + 9
			// gives ticks 9, 19, 29 in each run.
			assertEquals(String.valueOf((i - 1) / 3 + 1), rows.get(i)[0]);
			assertEquals(String.valueOf((i - 1) % 3 * 10 + 9), rows.get(i)[1]);
			assertEquals(i <= 3 ? "2" : "3", rows.get(i)[7]);
		}
	}

	@Test
	public void batchAbsorbingWritesTheEstimateInTheMutantsColumn() throws Exception {
		String file = parameterFile("batch-absorbing.pf", "FileName: target/batch-absorbing.tsv\nGroupSize: 2\nNumberOfGroups: 3\n"
				+ "SplittingProbability: 0\nminimumNumberOfSamples: 100\nmaximumNumberOfSamples: 300\nMutant: 1 2 1\n");

		RepastBatchAbsorbing.main(new String[] { file });

		List<String[]> rows = rows("target/batch-absorbing.tsv");
		int fa = Arrays.asList(rows.get(0)).indexOf("FA");
		assertEquals(3, rows.size());
		assertEquals("FP", rows.get(0)[fa + 1]);
		// The run for mutant 1 puts its estimate under FA and 0.0 under FP, and the run for mutant
		// 2 does the reverse.
		assertTrue(Double.parseDouble(rows.get(1)[fa]) > 0);
		assertEquals("0.0", rows.get(1)[fa + 1]);
		assertEquals("0.0", rows.get(2)[fa]);
		assertTrue(Double.parseDouble(rows.get(2)[fa + 1]) > 0);
		// The sample count must be above the minimum of 100.
		assertTrue(Long.parseLong(rows.get(1)[Arrays.asList(rows.get(0)).indexOf("sam")]) > 100);

		try {
			// An empty FileName must make main throw this exact message.
			RepastBatchAbsorbing.main(new String[] { parameterFile("no-output.pf", "FileName:\n") });
			fail();
		} catch (RuntimeException e) {
			assertEquals("need a file for output!", e.getMessage());
		}
	}

	@Test
	public void ratioFinderWritesTheCriticalRatioOrMinusOneForARejectedBracket() throws Exception {
		// 3 groups of 3 start the search at b = 2, inside [1, 50] but outside [5, 50]
		String file = parameterFile("ratio.pf", "fileName: target/ratio.tsv\ngroupSize: 3\nnumberOfGroups: 3\n"
				+ "minimumNumberOfSamples: 20\nmaximumNumberOfSamples: 100\naccuracy: 5\ninitialB: 1 5 4\n");

		// initialB 1 5 4 gives two searches, one with bracket [1, 50] and one with [5, 50].
		RepastBatchRatioFinder.main(new String[] { file });

		List<String[]> rows = rows("target/ratio.tsv");
		assertEquals("bc", rows.get(0)[9]);
		double ratio = Double.parseDouble(rows.get(1)[9]);
		// A search that starts at b = 2 inside [1, 50] must write a ratio inside that bracket, and
		// the one whose bracket [5, 50] excludes 2 writes -1.0.
		assertTrue(ratio >= 1 && ratio <= 50);
		assertEquals("-1.0", rows.get(2)[9]);

		try {
			RepastBatchRatioFinder.main(new String[] { parameterFile("no-file-name.pf", "fileName:\n") });
			fail();
		} catch (RuntimeException e) {
			assertEquals("Must provide a filename!", e.getMessage());
		}
	}
}
