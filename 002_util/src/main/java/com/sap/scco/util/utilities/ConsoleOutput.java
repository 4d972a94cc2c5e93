package com.sap.scco.util.utilities;

/**
 * Output of console commands.
 */
public class ConsoleOutput {

	/**
	 * Prints the text as one line on standard output.
	 */
	public static void printf(String text) {
		System.out.println(text);
	}

	/**
	 * Prints the text as one line on standard error.
	 */
	public static void printlnErr(String text) {
		System.err.println(text);
	}
}
