/*
 * Enum singleton that holds one process-wide plugin manager; its getter returns null until
 * setPluginManager has been called.
 */
package com.sap.scco.util.plugin.global;

public enum GlobalPluginManagerHolder {

  INSTANCE;

  private IPluginManager pluginManager;

  public void setPluginManager(IPluginManager pluginManager) {
    this.pluginManager = pluginManager;
  }

  public IPluginManager getPluginManagerInstance() {
    return pluginManager;
  }
}
