/*
 * Answers a request with a JSON map of the registered protected resources, keyed by resource id
 * and serialized for a chosen language. fetchParameters turns the optional languageCode parameter
 * into a Locale and stores it in the request context under "locale". processRequest reads that
 * Locale back, falls back to the JVM default if it is absent, and returns the map under
 * "protectedResourceMap".
 */
package com.sap.scco.commonui.servlets;

import com.sap.scco.util.exception.ValidationException;
import com.sap.scco.util.json.serializer.impl.ProtectedResourceJsonSerializer;
import com.sap.scco.util.security.InsufficientPermissionException;
import com.sap.scco.util.security.ProtectedResource;
import com.sap.scco.util.security.ProtectedResourceRegistry;
import com.sap.scco.util.translation.Translator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.json.JSONObject;

public class ProtectedResourceDefinitionServlet extends BaseHttpServlet {

  private static final long serialVersionUID = 1L;

  @Override
  protected void initialize(BaseCCORequestContext requestContext) {
  }
  
  @Override
  protected void fetchParameters(final Map<String, String[]> parameterMap,
      final BaseCCORequestContext context) {
    final Locale locale;
    // Only the first languageCode value is used, and without the parameter the JVM default locale
    // applies.
    if (parameterMap.get("languageCode") == null) {
      locale = Locale.getDefault();
    } else {
      locale = Translator.INSTANCE.getLocaleForLanguageCode(parameterMap.get(
          "languageCode")[0]);
    }
    context.setAdditionalRequestObject("locale",
        locale);

  }

  @Override
  protected Map<String, Object> processRequest(
      final Map<String, String[]> parameterMap, 
      final BaseCCORequestContext context)
      throws ValidationException, InsufficientPermissionException {
    final Map<String, Object> resultMap = new HashMap<String, Object>();
    final Locale locale;
    // This falls back to the default again, so processRequest still works when no locale was
    // stored in the context.
    if (context.getAdditionalRequestObject("locale") == null) {
      locale = Locale.getDefault();
    } else {
      locale = (Locale) context.getAdditionalRequestObject("locale");
    }
    final ProtectedResourceJsonSerializer serializer = 
        new ProtectedResourceJsonSerializer(locale);
    final JSONObject protecteResourceMapJson = new JSONObject();
  
    // Every entry goes through the one serializer, so all entries use the same locale, and a
    // repeated id would replace the earlier entry in the JSON object.
    for (final ProtectedResource protectedResource : 
      ProtectedResourceRegistry.INSTANCE.getProtectedResources()) {
     protecteResourceMapJson.put(protectedResource.getId(), serializer.serialize(protectedResource));
    }
    
    resultMap.put("protectedResourceMap", protecteResourceMapJson);

    return resultMap;
  }


}
