/*
 * Small working replacement for the board program's Analyser: reads the snippet files one by one,
 * keeps their snippets, writes the warnings as an HTML summary and reports alike snippets of
 * different users. The board, image prefix and file open directory only serve the board's
 * drawing, which this replacement does not do.
 */
package jserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Analyser {
	Board board;
	String filter = ".*";
	String contentFilter;
	String hTMLFileName;
	String fileOpenDirectory;
	String snippetPreFix = "";
	String imagePreFix;
	String xMLFileName;
	List<String> warnings = new ArrayList<>();
	// each kept snippet: snippet prefix, directory, name, code without white space
	List<String[]> snippets = new ArrayList<>();

	public void setBoard(Board board) {
		this.board = board;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public void setContentFilter(String contentFilter) {
		this.contentFilter = contentFilter;
	}
	public void setHTMLFileName(String hTMLFileName) {
		this.hTMLFileName = hTMLFileName;
	}
	public void setFileOpenDirectory(String fileOpenDirectory) {
		this.fileOpenDirectory = fileOpenDirectory;
	}
	public void setSnippetPreFix(String snippetPreFix) {
		this.snippetPreFix = snippetPreFix;
	}
	public void setImagePreFix(String imagePreFix) {
		this.imagePreFix = imagePreFix;
	}
	public void setXMLFileName(String xMLFileName) {
		this.xMLFileName = xMLFileName;
	}

	/**
	 * Reads the snippet file and keeps the snippets of the directories matched by the filter.
	 */
	public void start() {
		try {
			NodeList dirs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(xMLFileName)).getElementsByTagName("directory");
			boolean matched = false;
			for (int i = 0; i < dirs.getLength(); i++) {
				String dirName = ((Element) dirs.item(i)).getAttribute("name");
				if (!dirName.matches(filter)) {
					continue;
				}
				matched = true;
				NodeList list = ((Element) dirs.item(i)).getElementsByTagName("snippet");
				for (int j = 0; j < list.getLength(); j++) {
					String name = ((Element) list.item(j)).getAttribute("name");
					String code = list.item(j).getTextContent();
					if (contentFilter != null && !Pattern.compile(contentFilter).matcher(code).find()) {
						continue;
					}
					if (code.isBlank()) {
						warnings.add(snippetPreFix + dirName + " " + name + ": empty snippet");
					}
					snippets.add(new String[] { snippetPreFix, dirName, name, code.replaceAll("\\s", "") });
				}
			}
			if (!matched) {
				warnings.add(snippetPreFix + "no directory matches " + filter);
			}
		} catch (Exception e) {
			warnings.add(snippetPreFix + "cannot read " + xMLFileName + ": " + e.getMessage());
		}
	}

	public void saveWarningSummary() {
		StringBuilder html = new StringBuilder("<html><body><h1>Warnings: " + warnings.size() + "</h1>\n");
		for (String warning : warnings) {
			html.append("<p>" + warning.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>\n");
		}
		Path path = Path.of(hTMLFileName).toAbsolutePath();
		try {
			Files.writeString(path, html + "</body></html>\n");
			System.out.println("warning summary: " + path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints each pair of snippets of different users in directories of the same name that are
	 * 90% or more alike (1 - edit distance / longer length; two empty ones give NaN, no pair).
	 */
	public void checkSimilarity() {
		int found = 0;
		for (int i = 0; i < snippets.size(); i++) {
			for (int j = i + 1; j < snippets.size(); j++) {
				String[] a = snippets.get(i), b = snippets.get(j);
				if (a[0].equals(b[0]) || !a[1].equals(b[1])) {
					continue;
				}
				double similarity = 1 - distance(a[3], b[3]) / (double) Math.max(a[3].length(), b[3].length());
				if (similarity >= 0.9) {
					found++;
					System.out.printf("similar %.0f%%: %s%s %s ~ %s%s %s%n", similarity * 100, a[0], a[1], a[2], b[0], b[1], b[2]);
				}
			}
		}
		if (found == 0) {
			System.out.println("no similar snippets");
		}
	}

	// Levenshtein distance, one row at a time
	static int distance(String a, String b) {
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			row[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			int diagonal = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int above = row[j];
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				diagonal = above;
			}
		}
		return row[b.length()];
	}
}
