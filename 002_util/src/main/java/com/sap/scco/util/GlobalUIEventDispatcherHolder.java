package com.sap.scco.util;

/**
 * Singleton holding the globally scoped event dispatcher which is the communication bridge between the controllers to
 * notify each other about specific events.
 *
 */
public enum GlobalUIEventDispatcherHolder {
  INSTANCE;

  private IUIEventDispatcher eventDispatcher;

  public void setEventDispatcher(IUIEventDispatcher eventDispatcher) {
    this.eventDispatcher = eventDispatcher;
  }

  /**
   * Returns null until setEventDispatcher is called, and a later set replaces the dispatcher.
   */
  public IUIEventDispatcher getEventDispatcher() {
    return eventDispatcher;
  }
}
