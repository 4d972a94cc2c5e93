/*
 * Final unchecked XState subtype with the four standard constructors and no state of its own, so
 * it can be caught apart from other XState failures.
 */
package com.sap.scco.util.exception;

public final class XTransactionalCall extends XState {
	private static final long serialVersionUID = 71L;

	public XTransactionalCall() {
		super();
	}

	public XTransactionalCall(String l_sMessage) {
		super(l_sMessage);
	}

	public XTransactionalCall(Throwable l_oCause) {
		super(l_oCause);
	}

	public XTransactionalCall(String l_sMessage, Throwable l_oCause) {
		super(l_sMessage, l_oCause);
	}
}
