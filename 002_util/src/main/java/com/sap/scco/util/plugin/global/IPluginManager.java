/*
 * Invokes a plugin exit by its identifier, returning either an untyped or a class-typed result.
 */
package com.sap.scco.util.plugin.global;

public interface IPluginManager {

  public PluginExitResult<Object> callPluginExit(String pluginExitGuid, Object input, Object... args);

  public <T> PluginExitResult<T> callPluginExit(String pluginExitGuid, Object input, Class<T> targetClass, Object... args);
  
}
