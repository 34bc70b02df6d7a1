/*
 * Tests the evaluator program end to end by starting it as a separate Java process in a temporary
 * folder. Each test first uses write to lay out per-user snippet XML files under a base folder,
 * then calls run, then checks the console output, the exit code and the HTML warning file. run
 * waits for the process to end, so its output files exist before read looks at them.
 */
package evaluator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvaluatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts the program as a child process in the temporary folder and returns what it printed. */
	String run(int exitCode, String... args) throws Exception {
		// The child uses the test's own Java and class path, so it loads the same classes.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "evaluator.Evaluator"));
		command.addAll(List.of(args));
		// Error output is merged into the returned text, and relative names such as w.html resolve
		// inside the temporary folder.
		Process process = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		// The printed output is the failure message, so a wrong exit code shows what the program
		// said.
		assertEquals(out, exitCode, process.waitFor());
		return out;
	}

	String write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		// For base/alice/s.xml this returns the alice folder, which the evaluator is expected to
		// print after dir:.
		return file.getParent();
	}

	String read(String name) throws Exception {
		return Files.readString(new File(tmp.getRoot(), name).toPath());
	}

	@Test
	public void evaluatesSnippetsWithOptionsBeforeDir() throws Exception {
		String alice = write("base/alice/s.xml", "<snippets><directory name='M1'><snippet name='a'>int x = 1;</snippet>"
				+ "<snippet name='b'> </snippet></directory><directory name='X1'><snippet name='c'/></directory></snippets>");
		write("base/bob/s.xml", "<snippets><directory name='M1'><snippet name='d'>int  x=1;</snippet>"
				+ "<snippet name='e'>return y;</snippet></directory></snippets>");
		String out = run(0, "-f", "[Mm][1-6]", "-h", "w.html", "-d", tmp.getRoot() + "/base");
		String html = read("w.html");
		assertTrue(html, html.contains("Warnings: 1") && html.contains("alice - M1 b: empty snippet"));
		// With white space removed, a and d both read intx=1;, so the distance is 0 and the
		// similarity is 100%.
		assertTrue(out, out.contains("similar 100%") && out.contains("alice - M1 a") && out.contains("bob - M1 d"));
		assertFalse(out, out.contains("M1 e"));
		assertTrue(out, out.contains("dir: " + alice + "\n"));
		assertTrue(run(0, "-?").contains("Usage: "));
	}

	@Test
	public void configFileWins() throws Exception {
		write("base/config.properties", "filter=N.*\nHTMLFileName=c.html\ncontentFilter=while\n");
		write("base/alice/s.xml", "<snippets><directory name='N1'><snippet name='a'>while(x);</snippet>"
				+ "<snippet name='b'>for(;;);</snippet></directory><directory name='M1'><snippet name='c'/></directory></snippets>");
		write("base/bob/s.xml", "<snippets><directory name='N1'><snippet name='d'>while (x);</snippet>"
				+ "<snippet name='e'>for(;;);</snippet></directory></snippets>");
		String out = run(0, "-d", tmp.getRoot() + "/base", "-f", ".*", "-h", "w.html");
		// The config's N.* and while override -f and -h, so only a and d remain and nothing is
		// warned.
		assertTrue(read("c.html").contains("Warnings: 0"));
		assertFalse(new File(tmp.getRoot(), "w.html").exists());
		assertTrue(out, out.contains("alice - N1 a") && !out.contains("N1 b"));
	}

	@Test
	public void missingBaseDir() throws Exception {
		assertTrue(run(1, "-d", "nowhere").contains("Directory not found"));
	}
}
