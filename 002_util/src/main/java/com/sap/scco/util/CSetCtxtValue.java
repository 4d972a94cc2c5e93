/*
 * Implements the setenv command: it stores a string value under a key in the shared CContext
 * instance and logs any previous value and the new one.
 */
package com.sap.scco.util;

import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.translation.Translator;

public final class CSetCtxtValue implements ISimpleCommand {

  private static final Logger LOG = Logger.getLogger(CSetCtxtValue.class.getName());

  @Override
  public String getName() {

    return ("setenv");
  }

  @Override
  public int execute(String... p_sArg) {
    String sKey = null;
    String sValue = null;
    int iCnt = 0;
    for (String sParam : p_sArg) {

      // Index 1 is the key and index 2 the value, while index 0 and anything after 2 are ignored;
      // e.g. {"x","a","b"} stores "b" under "a".
      switch (iCnt++) {
        case 1:
          sKey = sParam;
          break;
        case 2:
          sValue = sParam;
          break;

        default:
          break;
      }
    }
    // Unless both key and value are given, nothing is written and -1 is returned.
    if (null != sKey && null != sValue) {
      CContext oCtxt = CContext.INSTANCE;
      Object oValue = oCtxt.get(sKey);
      if (null != oValue) {
        LOG.info("Object present for key: " + sKey + " value is: " + oValue.toString());
      }
      oCtxt.put(sKey, sValue);
      LOG.info("Object set for key: " + sKey + " value now: " + (sValue));
    } else {
      return (-1);
    }
    return (0);
  }

  @Override
  public String getDescription() {
    return (Translator.INSTANCE.translateInHardwareLanguage("cmd.setenv.descr"));
  }

}
