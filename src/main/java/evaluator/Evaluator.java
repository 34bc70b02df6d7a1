/*
 * Scans a directory tree for XML files and runs each one through a single shared Analyser, then
 * writes a warning summary and runs a similarity check. main first parses the arguments into
 * config. start then checks that the base directory exists and merges an optional
 * config.properties from it. Next it configures the Analyser once with a Board, filter, content
 * filter and HTML name. workOnFiles then resets the per-file directory, prefixes and XML name on
 * that same Analyser before each start call.
 */
package evaluator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jserver.Analyser;
import jserver.Board;

/**
 * start example
 * 
 * java evaluator.Evaluator -f "[Mm][1-6]" -h "evaluator-pattern.html" -d "D:/Downloads/extracted/mib-ws18-pattern"
 * 
 * java evaluator.Evaluator -f ".*" -h "sample.html" -d "D:/BoS-DB/letter/ws18-mib"
 */

public class Evaluator {
	/**
	 * Default base directory; a "-d" argument replaces it, keeping "-f" and "-h" given before.
	 */
	EvaluatorConfig config = new EvaluatorConfig("d:\\BoS-DB\\letter\\ws18-mib");
	
	
	public static void main(String[] args) {
		Evaluator eva = new Evaluator();
		 eva.examArgs(args);
		eva.start();
	}

	/**
	 * Arguments are read left to right, so a repeated flag keeps its last value; -d, -f and -h
	 * each consume the next argument, and unknown arguments are only echoed.
	 */
	private void examArgs(String[] args) {
		for (int i = 0; i < args.length; i++) {
			System.out.println(args[i]);
			if (args[i].equals("-?")) {
				System.out.println("Usage: java evaluator.Evaluator [-d BASEDIR] [-f REGEX] [-h FILE.html]\n"
						+ "  -d  base folder, one folder of snippet files per user\n"
						+ "  -f  regex for the directory names to look at\n"
						+ "  -h  name of the HTML warning summary\n"
						+ "  -?  this help");
				System.exit(0);
			}
			if (args[i].equals("-d")) {
				config.setBaseDir(args[++i]);
				continue;
			}
			if (args[i].equals("-f")) {
				config.setFilter(args[++i]);
				continue;
			}
			if (args[i].equals("-h")) {
				config.sethTMLFileName(args[++i]);
				continue;
			}
		}
	}

	private void start() {
		File dir = new File(config.getBaseDir());
		if (!dir.exists()) {
			System.out.println("Directory not found: " +  config.getBaseDir());
			System.exit(1);
		}
		
		// This runs before the Analyser is configured because the properties file may replace the
		// filter and HTML name that are copied into it next.
		lookForConfigFile(config);

		Board board = new Board();
		Analyser analyser = new Analyser();
		analyser.setBoard(board);
		analyser.setFilter(config.getFilter());
		analyser.setContentFilter(config.getContentFilter());
		analyser.setHTMLFileName(config.gethTMLFileName());
		workOnFiles(analyser);
		// The summary and similarity check run once, after every XML file has been analysed.
		analyser.saveWarningSummary();
		analyser.checkSimilarity();
		System.exit(0);
	}

	private void workOnFiles(Analyser analyser) {
		int num = 0;
		List<Path> paths = new ArrayList<>();
		try {
			// On an IOException the trace is printed and the loop runs over whatever was
			// collected, possibly nothing.
			Files.walk(Paths.get(config.getBaseDir()))
					.forEach(entry -> paths.add(entry));
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (Path path : paths) {

			System.out.println("looking at " + path);
			// The check ignores case, so ".XML" also counts; skipped entries, directories
			// included, do not advance num.
			if (!path.toString().toLowerCase().endsWith(".xml")) {
				continue;
			}
			num++;
			path = path.toAbsolutePath();

			System.out.println("analysing " + path);
			// the name of the directory holding the xml file is the user name
			String userName = path.getName(path.getNameCount() - 2).toString();
			System.out.println("user# " + num + ": " + userName);

			System.out.println("dir: " + path.getParent());
			analyser.setFileOpenDirectory(path.getParent().toString());
			// For example, C:/data/alice/work.xml yields the snippet prefix "alice - " and the
			// image prefix "alice_".
			analyser.setSnippetPreFix(userName + " - ");
			analyser.setImagePreFix(userName + "_");
			analyser.setXMLFileName(path.toString());
			analyser.start();
		}
	}

	private void lookForConfigFile(EvaluatorConfig config) {
		String configFileName = config.getBaseDir() +  "/config.properties";
		try {
			BufferedInputStream stream = new BufferedInputStream(new FileInputStream(configFileName));
			Properties properties = new Properties();
			properties.load(stream);

			stream.close();

			System.out.println(properties); // debug
			// The keys HTMLFileName, filter and contentFilter replace the current values, and
			// absent keys leave them unchanged.
			config.update(properties);
		} catch (FileNotFoundException e) {
			// A missing file is not fatal: the command-line or default values stay in effect.
			System.out.println("property file <<" + configFileName + ">> not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
