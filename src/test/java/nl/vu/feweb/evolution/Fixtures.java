package nl.vu.feweb.evolution;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import nl.vu.feweb.evolution.individuals.impl.DiscriminatorPD;

/**
 * What the tests share: individuals with an assigned fitness, and a program's main run with its
 * standard output captured, in a folder that the test creates and removes.
 */
public class Fixtures {

	/** An individual of that strategy with fitness 1, so that copying it reads an assigned fitness. */
	public static DiscriminatorPD individual(String strategy) {
		DiscriminatorPD individual = new DiscriminatorPD(strategy);
		individual.setFitness(1);
		return individual;
	}

	public interface Main {
		void run() throws Exception;
	}

	/** Runs main and returns what it printed. */
	public static String output(Main main) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(original);
		}
		return buffer.toString();
	}

	/** Creates the folder and returns the outermost folder that this created, or null if it was there. */
	public static File createFolder(File folder) {
		if (folder.exists()) {
			return null;
		}
		File outermost = folder;
		while (!outermost.getParentFile().exists()) {
			outermost = outermost.getParentFile();
		}
		folder.mkdirs();
		return outermost;
	}

	/** Removes the files, then the folders that createFolder created. */
	public static void remove(File createdFolder, File... files) throws Exception {
		for (File file : files) {
			file.delete();
		}
		if (createdFolder != null) {
			try (Stream<java.nio.file.Path> paths = Files.walk(createdFolder.toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}
}
