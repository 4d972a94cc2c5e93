/*
 * Holds the outcome of a plugin exit: whether the caller should stop its own processing, and an
 * optional result object. Results can be linked backwards through previousResult. The getters then
 * consult the chain before their own fields, so a break flag or result set earlier in the chain
 * wins over later ones.
 */
package com.sap.scco.util.plugin.global;

public class PluginExitResult<T> {

	private boolean breakExecution;
	
	private T resultObject;

	private PluginExitResult<T> previousResult;
	
	public PluginExitResult() {
		breakExecution = false;
		resultObject = null;
	}
	
	/**
	 * A result passed on its own also sets the break flag, unlike the no-argument constructor.
	 */
	public PluginExitResult(T resultObject) {
		this.breakExecution = true;
		this.resultObject = resultObject;
	}

	public PluginExitResult(boolean breakExecution, T resultObject) {
		this.breakExecution = breakExecution;
		this.resultObject = resultObject;
	}

	public boolean isBreakExecution() {
		// Checks the chain recursively, so any earlier link that breaks makes this one report
		// true; the != this test only stops a result that points directly at itself.
		if (previousResult != null && previousResult != this && previousResult.isBreakExecution()) {
			return true;
		}

		return breakExecution;
	}

	public void setBreakExecution(boolean breakExecution) {
		this.breakExecution = breakExecution;
	}

	public T getResultObject() {
		// The earliest non-null result in the chain takes precedence: with A holding "a" and B
		// holding "b" and linked to A, B returns "a"; B's own value appears only when the whole
		// chain yields null.
		if (previousResult != null && previousResult != this && previousResult.getResultObject() != null) {
			return previousResult.getResultObject();
		}
		
		return resultObject;
	}

	public void setResultObject(T resultObject) {
		this.resultObject = resultObject;
	}

	public PluginExitResult<T> getPreviousResult() {
		return previousResult;
	}

	public void setPreviousResult(PluginExitResult<T> previousResult) {
		this.previousResult = previousResult;
	}

}
