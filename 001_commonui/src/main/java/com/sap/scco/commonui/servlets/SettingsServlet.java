/*
 * Returns client settings under the key "settings", built by SettingsFactory from the configured
 * base settings controller URL and the server-mode flag. It reads no request parameters and stores
 * nothing in the request context.
 */
package com.sap.scco.commonui.servlets;

import com.sap.scco.commonui.dto.Settings;
import com.sap.scco.commonui.factory.SettingsFactory;
import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.exception.ValidationException;
import com.sap.scco.util.security.InsufficientPermissionException;

import java.util.HashMap;
import java.util.Map;

public class SettingsServlet extends BaseHttpServlet {

  private static final long serialVersionUID = 1L;

  @Override
  protected void initialize(final BaseCCORequestContext requestContext) {

  }

  @Override
  protected void fetchParameters(final Map<String, String[]> parameterMap,
      final BaseCCORequestContext requestContext) {
  }

  @Override
  protected Map<String, Object> processRequest(final Map<String, String[]> parameterMap,
      final BaseCCORequestContext requestContext) throws ValidationException, InsufficientPermissionException {
    // A new Settings object is created from the current CConfig values on each request, and this
    // servlet keeps nothing between calls.
    final Settings settings = SettingsFactory.createSettings(
        CConfig.INSTANCE.getBaseSettingsControllerUrl(),
        CConfig.INSTANCE.isServerMode());
    
    final Map<String, Object> resultMap = new HashMap<String, Object>();

    resultMap.put("settings", settings);
    return resultMap;
  }

}
