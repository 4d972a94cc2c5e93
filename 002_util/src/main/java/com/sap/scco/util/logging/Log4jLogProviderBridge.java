/*
 * Adapts the logging bridge contract to a log4j 1.x logger, which is looked up once by name when
 * the bridge is built. Each call maps the six local levels onto log4j levels. A call with
 * parameters is formatted through MessageFormat. A call without parameters is passed on as is,
 * with a caller string built from the logger name and the source method.
 */
package com.sap.scco.util.logging;

public class Log4jLogProviderBridge implements ILogProviderBridge {
	
	private final org.apache.log4j.Logger logger;
	
	public Log4jLogProviderBridge(String name) {
		logger = org.apache.log4j.Logger.getLogger(name);
	}

	public void log(Level level, String sourceMethod, String msg, Object[] params, Throwable thrown) {
		
		if (params != null) {
			// With parameters the message is a MessageFormat pattern, so "Sum {0}" with {5}
			// becomes "Sum 5", and single quotes in msg act as quoting; sourceMethod is not used
			// on this path.
			logger.log(logLevelTranformer(level), java.text.MessageFormat.format(msg, params), thrown);
		} else {
			// For a logger named "com.x.Foo" and sourceMethod "run", the first argument is
			// "com.x.Foo.run"; with a null sourceMethod it is the bare logger name.
			logger.log(logger.getName() + (sourceMethod != null ? "." + sourceMethod : ""), logLevelTranformer(level), msg, thrown);
		}
	}

    private org.apache.log4j.Level logLevelTranformer(Level level) {

        // FINER and FINE both become DEBUG, and SEVERE becomes FATAL rather than ERROR; a null
        // level makes the switch throw NullPointerException.
        switch (level) {
            case FINEST:
                return org.apache.log4j.Level.TRACE;
            case FINER:
            case FINE:
                return org.apache.log4j.Level.DEBUG;
            case INFO:
                return org.apache.log4j.Level.INFO;
            case WARNING:
                return org.apache.log4j.Level.WARN;
            case SEVERE:
                return org.apache.log4j.Level.FATAL;
            default:
                return org.apache.log4j.Level.ALL;
        }

    }

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

}
