/*
 * Tests ReadMetafile end to end by comparing its printed report with expected lines. One test runs
 * main in-process on the shipped file, and the other starts a separate JVM on altered input files.
 */
package part2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadMetafileTest {

	/**
	 * The path is relative, so it resolves against the working directory of whichever process
	 * reads it.
	 */
	private static final String INPUT = "src/inputstream.wmf";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportsTheShippedMetafile() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Standard output goes into a buffer while main runs, and the finally block restores it
		// even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			ReadMetafile.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		assertEquals(lines("-1698247209", "Placeable!", "It's a metafile!", "Version: 768", "File size: 45",
				"Object count: 1", "Function number: 20b", "Function number: 20c", "Function number: 2fa",
				"Function number: 12d", "Function number: 41b", "Function number: 1f0"), buffer.toString());
	}

	@Test
	public void rejectsAFileThatIsNotPlaceableOrNotAMetafile() throws Exception {
		// The four bytes read low first give 0x04030201 = 67305985.
		assertEquals(lines("67305985", "Not a placeable metafile"), start(new byte[] { 1, 2, 3, 4 }));

		byte[] wrongType = Files.readAllBytes(Paths.get(INPUT));
		// Byte 22 follows the 22-byte placeable header. Changing it keeps the placeable check
		// passing but makes the metafile check fail.
		wrongType[22] = 2;
		assertEquals(lines("-1698247209", "Placeable!", "Not a metafile!"), start(wrongType));
	}

	// Starts the program as a user does, in a folder that holds its own src/inputstream.wmf.
	private String start(byte[] input) throws Exception {
		File dir = folder.newFolder();
		new File(dir, "src").mkdir();
		Files.write(new File(dir, INPUT).toPath(), input);
		// The child process uses the same java and class path, and its working directory is the
		// temp folder. Errors are merged into the output it returns.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ReadMetafile.class.getName())
				.directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor, and a non-zero exit fails the test.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor());
		return output;
	}

	private static String lines(String... lines) {
		// Each line ends with the platform separator, as println writes it.
		return String.join(System.lineSeparator(), lines) + System.lineSeparator();
	}
}
