/*
 * Shared singleton exit result whose setters all throw XState, so it keeps the base defaults: no
 * break, a null result and no previous link. getInstance creates it lazily under the class lock,
 * so concurrent first callers get the same object.
 */
package com.sap.scco.util.plugin.global;

import com.sap.scco.util.exception.XState;

public class ImmutablePluginExitResult extends PluginExitResult<Object> {

	private static ImmutablePluginExitResult instance;
	
	private ImmutablePluginExitResult() {
		// do nothing
	}
	
	public static final synchronized ImmutablePluginExitResult getInstance() {
		if (instance == null) {
			instance = new ImmutablePluginExitResult();
		}
		
		return instance;
	}
	
	@Override
	public void setBreakExecution(boolean breakExecution) {
		// Every mutator throws, so code that gets this object must build its own result before
		// changing anything.
		throw new XState("Immutable");
	}
	
	@Override
	public void setPreviousResult(PluginExitResult<Object> previousResult) {
		throw new XState("Immutable");
	}
	
	@Override
	public void setResultObject(Object resultObject) {
		throw new XState("Immutable");
	}
	
	
}
