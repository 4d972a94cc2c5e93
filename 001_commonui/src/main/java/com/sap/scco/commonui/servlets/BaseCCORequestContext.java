/*
 * Per-request holder that BaseHttpServlet.doPost creates around the servlet request and response
 * and hands through initialize, fetchParameters and processRequest. It carries a string-keyed bag
 * of extra objects, the normalized parameter map, JSON value processors that writeToClient
 * registers on its JsonConfig, and a flag that makes doPost skip writeToClient.
 */
package com.sap.scco.commonui.servlets;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.processors.JsonValueProcessor;

public class BaseCCORequestContext {
	private HttpServletRequest request;
	private HttpServletResponse response;
	
	/**
	 * Keys are plain strings shared by convention: BaseHttpServlet reads "contentType", the
	 * language servlets use "locale".
	 */
	private Map<String, Object> additionalRequestObjects = new HashMap<String, Object>();
	/**
	 * Stays empty until doPost sets it after fetchParameters returns, so fetchParameters sees the
	 * empty map here and must use its own argument.
	 */
	private Map<String, String[]> parmeterMap = new HashMap<String, String[]>();
	
	/**
	 * One processor per class; adding the same class again replaces the earlier one.
	 */
	private Map<Class<?>, JsonValueProcessor> valueProcessors = new HashMap<Class<?>, JsonValueProcessor>();
	
	/**
	 * When true, doPost writes nothing, so the subclass has to produce the response itself.
	 */
	private boolean preventAutoWriteToClient = false;

	public BaseCCORequestContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}
	
	public HttpServletRequest getRequest() {
		return this.request;
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	public HttpServletResponse getResponse() {
		return this.response;
	}
	
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	public Object getAdditionalRequestObject(String key) {
		return this.additionalRequestObjects.get(key);
	}
	
	public <T> T getAdditionalRequestObject(String key, Class<T> clazz){
		T t = null;
		try{
			// The cast is unchecked because of erasure, so no exception is raised here; a value of
			// the wrong type fails only where the caller uses it.
			t = (T) additionalRequestObjects.get(key);
		}
		catch(Exception ex){
			//Do nothing.
		}
		return t;
	}	
	
	public void setAdditionalRequestObject(String key, Object object) {
		this.additionalRequestObjects.put(key, object);
	}

	public Map<String, String[]> getParmeterMap() {
		return parmeterMap;
	}

	public void setParmeterMap(Map<String, String[]> parmeterMap) {
		this.parmeterMap = parmeterMap;
	}
	
	/**
	 * Afterwards getRequest, getResponse and getParmeterMap return null, while the value
	 * processors and the flag are kept.
	 */
	public void cleanUp(){
		this.additionalRequestObjects.clear();
		this.parmeterMap = null;
		this.request = null;
		this.response = null;
	}

	public Map<Class<?>, JsonValueProcessor> getValueProcessors() {
		return valueProcessors;
	}

	public void addValueProcessor(Class<?> clazz, JsonValueProcessor processor) {
		this.valueProcessors.put(clazz, processor);
	}

	public void setPreventAutoWriteToClient(boolean preventAutoWriteToClient) {
		this.preventAutoWriteToClient = preventAutoWriteToClient;
	}

	public boolean isPreventAutoWriteToClient() {
		return preventAutoWriteToClient;
	}
}
