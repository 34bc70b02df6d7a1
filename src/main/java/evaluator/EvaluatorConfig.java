package evaluator;

import java.util.Properties;

public class EvaluatorConfig {
	String baseDir = ".";
	String filter = ".*";
	String contentFilter = null;
	String hTMLFileName = "evaluator.html" ;
	public String getBaseDir() {
		return baseDir;
	}
	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public String gethTMLFileName() {
		return hTMLFileName;
	}
	public void sethTMLFileName(String hTMLFileName) {
		this.hTMLFileName = hTMLFileName;
	}
	
	/**
	 * Fixed pattern setup: base directory, filter "[Mm][1-6]" and report "evaluator-pattern.html".
	 */
	public static EvaluatorConfig getPatternConfig() {
		return new EvaluatorConfig("d:\\BoS-DB\\pattern\\mib-ws18\\", "[Mm][1-6]", "evaluator-pattern.html");
	}
	
	public EvaluatorConfig(String baseDir) {
		this.baseDir = baseDir;
	}
	
	/**
	 * @param baseDir - base dir from which the scanning is to be started
	 * @param filter - only those directories need to be looked at, which are matched by filter (value - regex)
	 * @param hTMLFileName - name of the file for warnings
	 */
	public EvaluatorConfig(String baseDir, String filter, String hTMLFileName) {
		this.baseDir = baseDir;
		this.filter = filter;
		this.hTMLFileName = hTMLFileName;
	}
	
	public EvaluatorConfig() {}
	
	/**
	 * update the elements with the values from properties 
	 * @param properties the elements to be updated (filter, hTMLFileName, ...)
	 */
	public void update(Properties properties) {
		// Each key is optional: when it is absent the current value is kept. Keys are
		// case-sensitive, so "HTMLFileName" must match exactly.
		hTMLFileName = properties.getProperty("HTMLFileName", hTMLFileName);
		filter = properties.getProperty("filter", filter);
		// Stays null unless the properties file supplies a content filter.
		contentFilter = properties.getProperty("contentFilter", contentFilter);
		
	}
	public String getContentFilter() {
		return contentFilter;
	}
	public void setContentFilter(String contentFilter) {
		this.contentFilter = contentFilter;
	}

}
