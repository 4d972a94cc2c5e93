package com.sap.scco.util.utilities;

import java.io.File;

/**
 * The Class SecurityHelpers.
 */
public class SecurityHelpers {
	
	/** The check for patterns. */
	private static String[] checkForFilePatterns = {                             	
		".." + File.separator,
		"." + File.separator,		
		".."+"/",
		".."+"\\",
		"."+"/",	
		"."+"\\",
		"*",
		"?",
		"\"",
		"<",
		">",
		"|",
		"\\",
		"//"
	};
	
	private static String[] checkForPathPatterns = {
		".." + File.separator,
		"." + File.separator,
		".."+"/",
		".."+"\\",
		"."+"/",	
		"."+"\\",
		"*",
		"?",
		"\"",
		"<",
		">",
		"|"
	};

	private static String[] checkForTraversalPatterns = {
			".." + File.separator,
			"." + File.separator,		
			".."+"/",
			".."+"\\",
			"."+"/",	
			"."+"\\",
			"*",
			"?",
			"\"",
			"<",
			">",
			"|"
		};
	
	/**
	 * Check for traversal attack.
	 *
	 * @param dir the dir
	 * @return true, if the path is relative or contains a suspicious pattern
	 */
	public static boolean checkTraversalAttack(File dir) {
		// A null dir is reported as not suspicious. Any relative path is always reported.
		if (dir == null) return false;
		if (!dir.isAbsolute()) return true;
		
		String filePath = dir.getAbsolutePath();
		// Catches a final ".." step, which no separator-based pattern matches.
		if ("..".equals(dir.getName())) return true;
		
		for (String pattern : checkForTraversalPatterns) {			
			if (filePath.contains(pattern)) return true;			
		}
	
		return false;
	}		
	
	/**
	 * File names also lose backslashes and "//", so directory separators are stripped.
	 */
	public static String getSecureFile(String file){
		return checkForPatterns(file, checkForFilePatterns);
	}
	
	public static String getSecurePath(String dir){
		return checkForPatterns(dir, checkForPathPatterns);	
	}
	
	/**
	 * Check for patterns.
	 *
	 * @param dir the dir
	 * @param patterns the patterns
	 * @return the input with all patterns and a trailing parent-directory step removed
	 */
	public static String checkForPatterns(String dir, String[] patterns){
		// Null and empty input are returned unchanged.
		if (dir == null || dir.length() == 0) return dir;
		
		boolean cleanResult=false;	
		
		// Passes repeat until nothing matches, because a removal can form a new match. For
		// example, taking "../" out of "....//" leaves "../".
		while (!cleanResult) {
			cleanResult=true;	
			for (String pattern : patterns) {			
				if (dir.contains(pattern)) {
					dir = dir.replace(pattern, "");
					cleanResult=false;					
				}
			}	
			// Drops a trailing parent step. "a/.." becomes "a/", and a lone ".." becomes empty.
			if (dir.equals("..") || dir.endsWith("/..") || dir.endsWith("\\..")) {
				dir = dir.substring(0, dir.length() - 2);
				cleanResult=false;
			}
		}
	
		return dir;		
	}
}
