/*
 * Runs AbsorbingBatch end to end: run writes a properties description into a JUnit temporary
 * folder, appends an outputFileName that points at out.tsv in the same folder, calls main and
 * reads the tab-separated file back. The description and output fields that run sets are reused by
 * lines and by a second main call. Each test adds its Monte Carlo settings to SWEEP or edits it
 * with String.replace, which only changes anything while the replaced key=value text appears in
 * SWEEP exactly as written.
 */
package nl.vu.feweb.evolution.absorbingbatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import nl.vu.feweb.evolution.Fixtures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbsorbingBatchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sweeps n over 3 and 4 and the war probability over 0.0 and 0.1 with m held at 3, so a full
	 * run writes 2 x 2 = 4 combinations.
	 */
	private static final String SWEEP = "minGroupSize=3\nmaxGroupSize=4\nminNumberOfGroups=3\nmaxNumnerOfGroups=3\n"
			+ "minIngroupProbability=0.8\nmaxIngroupProbability=0.8\nepsilonIngroupProbability=0.1\n"
			+ "minWarProbability=0.0\nmaxWarProbability=0.1\nepsilonWarProbability=0.1\n"
			+ "b=2\nc=1\nselectionIntensity=0.1\nrandomPopulation=1\nsplittingProbability=0.01\n";

	private File description;
	private File output;

	private List<String> run(String parameters) throws Exception {
		output = new File(folder.getRoot(), "out.tsv");
		description = folder.newFile();
		// outputFileName goes last, after the test's parameters.
		Files.write(description.toPath(), (parameters + "outputFileName=" + output.getPath() + "\n").getBytes());
		AbsorbingBatch.main(new String[] { description.getPath() });
		return lines();
	}

	private List<String> lines() throws IOException {
		return Files.readAllLines(output.toPath());
	}

	@Test
	public void writesARowPerCombinationWhoseAbsorptionProbabilitiesSumToOne() throws Exception {
		List<String> lines = run(SWEEP + "montecarloCode=1\nminimumNumberOfData=30\nmaximumRealizationsPerEstimation=2000\n"
				+ "targetStandardDeviation=0.01\n");

		// Five lines are the header and one row for each of the four combinations; expected lists
		// them with n in the outer loop and war in the inner one.
		assertEquals(5, lines.size());
		List<String> header = Arrays.asList(lines.get(0).split("\t"));
		String[][] expected = { { "3", "0.0" }, { "3", "0.1" }, { "4", "0.0" }, { "4", "0.1" } };
		for (int i = 0; i < 4; i++) {
			// The limit of -1 keeps trailing empty fields, so the length check below counts every
			// column, empty ones too.
			String[] row = lines.get(i + 1).split("\t", -1);
			assertEquals(header.size(), row.length);
			assertEquals(expected[i][0], row[header.indexOf("n")]);
			assertEquals("3", row[header.indexOf("m")]);
			assertEquals(expected[i][1], row[header.indexOf("war")]);
			double sum = 0;
			for (String type : new String[] { "absA", "absP", "absT", "absE" }) {
				sum += Double.parseDouble(row[header.indexOf(type)]);
			}
			assertEquals(1.0, sum, 1e-9);
		}

		// a second batch appends its rows under the same header
		AbsorbingBatch.main(new String[] { description.getPath() });
		// Nine lines are one header and four rows from each batch, so the second batch does not
		// write a new header.
		assertEquals(9, lines().size());
	}

	@Test
	public void writesMinusOnesWhenTheRealizationCapIsReached() throws Exception {
		// At most 3 realizations, with a target deviation of 0, can never meet the stopping rule,
		// so every estimate hits the cap.
		List<String> lines = run(SWEEP.replace("maxGroupSize=4", "maxGroupSize=3").replace("maxWarProbability=0.1", "maxWarProbability=0.0")
				+ "montecarloCode=0\nminimumNumberOfData=3\nmaximumRealizationsPerEstimation=3\ntargetStandardDeviation=0\n");

		assertEquals(2, lines.size());
		String[] header = lines.get(0).split("\t");
		String[] row = lines.get(1).split("\t", -1);
		assertEquals(header.length, row.length);
		// The leading 3, 3, 0.8, 0.0 and 0.01 match n, m, the in-group probability, war and the
		// splitting probability of the description, and the four -1 entries follow them.
		assertTrue(lines.get(1).startsWith("3\t3\t0.8\t0.0\t0.01\t-1\t-1\t-1\t-1\t"));
	}

	/** An all-egoist start, which is absorbed into E at once, over n = 3 and war 0.0. */
	private static final String EGOISTS = SWEEP.replace("maxGroupSize=4", "maxGroupSize=3").replace("maxWarProbability=0.1", "maxWarProbability=0.0")
			.replace("randomPopulation=1", "randomPopulation=0");

	@Test
	public void sweepsUpToAMaximumThatTheAddedStepsOvershootByRounding() throws Exception {
		// 0.1 + 0.1 + 0.1 is 0.30000000000000004
		List<String> lines = run(EGOISTS.replace("minWarProbability=0.0", "minWarProbability=0.1").replace("maxWarProbability=0.0", "maxWarProbability=0.3")
				+ "montecarloCode=1\nminimumNumberOfData=3\nmaximumRealizationsPerEstimation=100\ntargetStandardDeviation=0.01\n");

		// Starting at 0.1 in steps of 0.1 gives three war values, 0.1, 0.2 and
		// 0.30000000000000004, so the header plus three rows make 4 lines; the last value is above
		// the maximum of 0.3 and is still written.
		assertEquals(4, lines.size());
		assertTrue(lines.get(3), lines.get(3).startsWith("3\t3\t0.8\t0.30000000000000004\t"));
	}

	@Test
	public void theSlowEstimateStopsOnTheStandardDeviationOfTheMean() throws Exception {
		// every run ends in E: that mean of 1 has no spread, so each type stops one run after the minimum
		List<String> lines = run(EGOISTS + "montecarloCode=0\nminimumNumberOfData=3\nmaximumRealizationsPerEstimation=100\n"
				+ "targetStandardDeviation=0.01\n");

		assertEquals(2, lines.size());
		assertTrue(lines.get(1), lines.get(1).startsWith("3\t3\t0.8\t0.0\t0.01\t0.0\t0.0\t0.0\t1.0\t"));
		// Each of the four 4.0 columns is the minimum of 3 realizations plus the one run after it.
		assertTrue(lines.get(1).contains("\t4.0\t4.0\t4.0\t4.0\t"));
	}

	@Test
	public void skipsTheRemainingWarValuesOnNegativeFitness() throws Exception {
		// w (1 + c) > 1 would make the sucker's fitness negative
		List<String> lines = run(SWEEP.replace("selectionIntensity=0.1", "selectionIntensity=0.9")
				+ "montecarloCode=1\nminimumNumberOfData=3\nmaximumRealizationsPerEstimation=100\ntargetStandardDeviation=0.5\n");

		// With w = 0.9 and c = 1, w (1 + c) = 1.8, so only the header is written and no
		// combination gets a row.
		assertEquals(1, lines.size());
	}

	@Test
	public void asksForADescriptionFileWithoutArgument() throws Exception {
		String printed = Fixtures.output(() -> AbsorbingBatch.main(new String[0]));

		// With no argument, main prints only this request and returns without throwing.
		assertEquals("Please provide a simulation description file", printed.trim());
	}
}
