/*
 * Every getLogger call builds a new facade, but facades with the same name share one cached
 * backend bridge, so there is one log4j-backed bridge per name. Each level method and log overload
 * fills in nulls and funnels into the five-argument log, which forwards to that bridge unchanged.
 * The static cache is written only in the constructor, and the constructor is reached only through
 * the two synchronized static factories, so the class lock guards it.
 */
package com.sap.scco.util.logging;

import java.util.HashMap;
import java.util.Map;

// Thin logging facade that delegates to a cached log provider bridge per logger name
public class Logger {

	/**
	 * Name-to-bridge cache shared by all instances; entries are added on first use and never
	 * removed.
	 */
	private static Map<String, ILogProviderBridge> logProviderMap = new HashMap<>();
	private ILogProviderBridge logProvider = null;
	
	/**
	 * The resource bundle name is accepted but ignored; both factories pass null.
	 */
	private Logger(String name, @SuppressWarnings("unused")String resourceBundleName) {
		if (logProviderMap.containsKey(name)) {
			logProvider = logProviderMap.get(name);
		} else {
			logProvider = new Log4jLogProviderBridge(name);
			logProviderMap.put(name, logProvider); 
		}
	}
	
	/**
	 * Keys by the fully qualified class name, so getLogger(Foo.class) and getLogger("com.x.Foo")
	 * share one bridge.
	 */
	public synchronized static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName(), null);
	}
	
	public synchronized static Logger getLogger(String name) {
		return new Logger(name, null);
	}
	
	public void finest(String msg) {
		log(Level.FINEST, msg);
	}
	
	public void finer(String msg) {
		log(Level.FINER, msg);
	}
	
	public void fine(String msg) {
		log(Level.FINE, msg);
	}
	
	public void info(String msg) {
		info(msg, null);
	}
	
	public void info(String msg, Throwable thrown) {
		log(Level.INFO, msg, thrown);
	}
	
	public void warning(String msg) {
		warning(msg, null);
	}
	
	public void warning(String msg, Throwable thrown) {
		log(Level.WARNING, msg, thrown);
	}
	
	public void severe(String msg) {
		severe(msg, null);
	}
	
	public void severe(String msg, Throwable thrown) {
		log(Level.SEVERE, msg, thrown);
	}
	
	public void log(Level level, String msg) {
		log(level, null, msg, null, null);
	}
	
	/**
	 * The params array is applied with MessageFormat by the bridge; a null array leaves msg
	 * unformatted.
	 */
	public void log(Level level, String msg, Object[] params) {
		log(level, null, msg, params, null);
	}
	
	public void log(Level level, String msg, Throwable thrown) {
		log(level, null, msg, null, thrown);
	}
	
	public void log(Level level, String sourceMethod, String msg) {
		log(level, sourceMethod, msg, null, null);
	}
	
	public void log(Level level, String sourceMethod, String msg, Throwable thrown) {
		log(level, sourceMethod, msg, null, thrown);
	}
	
	/**
	 * sourceMethod only reaches the log output when params is null, because the bridge ignores it
	 * on the formatting path.
	 */
	public void log(Level level, String sourceMethod, String msg, Object[] params, Throwable thrown) {
		logProvider.log(level, sourceMethod, msg, params, thrown);
	}
	
	
	public boolean isDebugEnabled() {
		return logProvider.isDebugEnabled();
	}

}
