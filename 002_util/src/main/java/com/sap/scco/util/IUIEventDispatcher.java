package com.sap.scco.util;

import java.util.Map;

/**
 * Interface for the UI event dispatcher.
 */
public interface IUIEventDispatcher {

  /**
   * Adds a new dispatcher provider for an action.
   *
   *
   * @param p_sName
   *          The dispatcher action name / key.
   * @param p_oProvider
   *          The dispatcher provider / handler which is responsible for the event.
   */
  public void addDispatcherProvider(String p_sName, IUIEventDispatcherProvider p_oProvider);

  /**
   * Updates an entity at the session store.
   *
   * @param p_sKey
   *          The key of the session property.
   * @param p_oEntity
   *          The entity to go into the session store.
   */
  public <T> void updateSessionEntityStore(String p_sKey, T p_oEntity);

  /**
   * Dispatches the action on which dependent controllers can register and either do re-render or other actions in
   * their scope.
   *
   *
   * @param p_sAction
   *          The action type which should dispatched.
   * @param p_mParams
   *          The parameter map providing some needed configuration explicit to the framework.
   * @param p_oData
   *          The data object which should be send to. It can be an Entity, a ArrayList, or just a Object.
   */
  public void dispatchAction(String p_sAction, Map<String, String> p_mParams, Object p_oData);

}
