package com.sap.scco.util;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/**
 * Test helper: collects what is logged through log4j as "LEVEL message" lines.
 */
public final class LogCapture {

	private final StringWriter out = new StringWriter();

	public LogCapture() {
		// Each instance adds an appender to the root logger and never removes it, so earlier
		// captures keep collecting later output.
		Logger.getRootLogger().addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));
	}

	@Override
	public String toString() {
		return out.toString();
	}
}
