/*
 * Tests CLogUtils on LogGDT: adding items by translation key or with explicit text, detecting
 * error items, merging logs above a severity threshold and building the error message. It also
 * checks how Logger's methods map to log4j levels, read back through LogCapture.
 */
package com.sap.scco.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.translation.Translator;
import com.sap.scco.util.types.LogGDT;
import com.sap.scco.util.types.LogItemSeverityCode;

import org.junit.Test;

public class CLogUtilsTest {

	@Test
	public void addsMessagesAndDetectsErrors() {
		// Needed so that the three-argument addMessageToLog can turn the key INVALID_USER into its
		// English text; the four-argument form takes the note as given.
		Translator.INSTANCE.addTranslationFile("translations.translations");
		LogGDT log = new LogGDT();
		CLogUtils.addMessageToLog(log, LogItemSeverityCode.Warning, "INVALID_USER");
		assertEquals("The user is invalid.", log.getItemList().get(0).getNote());
		// A warning alone does not count as erroneous.
		assertFalse(CLogUtils.containsErroneousLogItems(log));

		CLogUtils.addMessageToLog(log, LogItemSeverityCode.Error, "E1", "broken");
		CLogUtils.addMessageToLog(log, LogItemSeverityCode.Information, "I1", "fine");
		assertTrue(CLogUtils.containsErroneousLogItems(log));
		// The log keeps its highest severity as the decimal string of that code's ordinal.
		assertEquals(String.valueOf(LogItemSeverityCode.Error.ordinal()), log.getMaximumLogItemSeverityCode());

		// an unreadable maximum code: the items decide
		log.setMaximumLogItemSeverityCode("x");
		assertTrue(CLogUtils.containsErroneousLogItems(log));
		// A null log counts as having no errors.
		assertFalse(CLogUtils.containsErroneousLogItems(null));
	}

	@Test
	public void mergesLogsAboveTheThresholdWithoutDuplicates() {
		LogGDT first = new LogGDT();
		CLogUtils.addMessageToLog(first, LogItemSeverityCode.Information, "I1", "info");
		CLogUtils.addMessageToLog(first, LogItemSeverityCode.Warning, "W1", "warn");
		LogGDT second = new LogGDT();
		CLogUtils.addMessageToLog(second, LogItemSeverityCode.Warning, "W1", "warn");
		CLogUtils.addMessageToLog(second, LogItemSeverityCode.Error, "E1", "error");

		// Information is below the Warning threshold and is dropped, the null log is skipped and
		// the duplicate W1 is kept once, leaving warn and error.
		LogGDT merged = CLogUtils.mergeLogs(LogItemSeverityCode.Warning, first, null, second);
		assertEquals(2, merged.getItemList().size());
		// Item notes are joined with "\n" in merge order.
		assertEquals("warn\nerror", CLogUtils.getLogErrorMessage(merged));
		assertTrue(CLogUtils.containsErroneousLogItems(merged));

		merged.setNote("note wins");
		// A note on the log itself replaces the text built from its items.
		assertEquals("note wins", CLogUtils.getLogErrorMessage(merged));
	}

	@Test
	public void loggerWritesThroughLog4j() {
		// Captures only what is logged after this point.
		LogCapture log = new LogCapture();
		Logger logger = Logger.getLogger(CLogUtilsTest.class);
		logger.info("hello");
		logger.warning("careful", new IllegalStateException("why"));
		logger.severe("bad");
		logger.fine("hidden at INFO");
		// warning maps to WARN, severe to FATAL, and fine lies below the INFO threshold, so it is
		// not written.
		assertTrue(log.toString(), log.toString().contains("INFO hello\nWARN careful\n"));
		assertTrue(log.toString().contains("FATAL bad"));
		assertFalse(log.toString().contains("hidden"));
	}
}
