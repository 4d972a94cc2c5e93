/*
 * Builds a login barcode string for a user from credentials sent in a JSON body. fetchParameters
 * copies the userName and password fields into the request context only when they are present.
 * processRequest checks the two fields in order and returns status "error" with a translated
 * description for the first one missing. If both are present, it returns status "success" with the
 * string from SecurityUtils.getLoginBarcodeString.
 */
package com.sap.scco.commonui.servlets;

import com.sap.scco.util.exception.ValidationException;
import com.sap.scco.util.security.InsufficientPermissionException;
import com.sap.scco.util.translation.Translator;
import com.sap.scco.util.utilities.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class UserBarcodeServlet extends BaseHttpServlet {

  private static final long serialVersionUID = 1L;

  @Override
  protected void initialize(final BaseCCORequestContext requestContext) {
    
  }

  @Override
  protected void fetchParameters(final Map<String, String[]> parameterMap,
      final BaseCCORequestContext context) {
    final JSONObject payloadJson = JSONObject.fromObject(getJsonPayloadAsString(context));
    if (payloadJson != null) {
      // Absent fields are not stored, so processRequest sees them as null and reports them as
      // missing.
      if (payloadJson.get("userName") != null) {
        context.setAdditionalRequestObject("userName",
            payloadJson.get("userName"));
      }

      if (payloadJson.get("password") != null) {
        context.setAdditionalRequestObject("password",
            payloadJson.get("password"));
      }
    }
  }

  @Override
  protected Map<String, Object> processRequest(final Map<String, String[]> parameterMap,
      final BaseCCORequestContext context) throws ValidationException, InsufficientPermissionException {
	  
    final Map<String, Object> resultMap = new HashMap<String, Object>();

    // The user name is checked first, so a request missing both fields reports INVALID_USER rather
    // than BLANK_PW_NOT_ALLOWED.
    if (context.getAdditionalRequestObject("userName") == null) {
      resultMap.put("status", "error");

      resultMap.put("description", Translator.T("INVALID_USER"));

      return resultMap;
    }
    // These casts expect the JSON values to be strings, and a numeric value in the payload would
    // raise a ClassCastException here.
    final String userName = (String) context.getAdditionalRequestObject("userName");

    if (context.getAdditionalRequestObject("password") == null) {
      resultMap.put("status", "error");

      resultMap.put("description", Translator.T("BLANK_PW_NOT_ALLOWED"));

      return resultMap;
    }
    final String password = (String) context.getAdditionalRequestObject("password");



    final String loginBarcodeString = SecurityUtils.getLoginBarcodeString(
            userName, password
        );
    resultMap.put("status", "success");
    resultMap.put("loginBarcodeString", loginBarcodeString);

    return resultMap;
  }
  
 

}
