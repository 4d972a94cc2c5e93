package com.sap.scco.util;

import java.util.Map;

/**
 * Interface to implement common UI Event dispatcher providers.
 */
public interface IUIEventDispatcherProvider {

  /**
   * Handles the dispatcher action.
   * 
   * @param p_sAction
   *          The action which is dispatched. It depends on the implemented actions which actions are supported.
   * @param p_mParams
   *          The parameter map providing some needed configuration explicit to the framework.
   * @param p_oData
   *          The data object. It can be an Entity, a ArrayList, or just a Object.
   * @return The object which is used as result context object.
   */
  public Object handleDispatchObject(String p_sAction, Map<String, String> p_mParams, Object p_oData);
}
