/*
 * Implements the getenv command: it reads one key from the shared CContext instance and logs the
 * value stored there, without changing the context.
 */
package com.sap.scco.util;

import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.translation.Translator;

public final class CGetCtxtValue implements ISimpleCommand {

  private static final Logger LOG = Logger.getLogger(CGetCtxtValue.class.getName());

  @Override
  public String getName() {

    return ("getenv");
  }

  @Override
  public int execute(String... p_sArg) {
    String sKey = null;
    int iCnt = 0;
    for (String sParam : p_sArg) {

      // Post-increment makes case 1 match the second argument, so the first is skipped; e.g.
      // {"x","lang"} gives key "lang".
      switch (iCnt++) {
        case 1:
          sKey = sParam;
          break;
        default:
          break;
      }
    }
    // Fewer than two arguments leave the key null, so -1 is returned.
    if (null != sKey) {
      CContext oCtxt = CContext.INSTANCE;
      Object oValue = oCtxt.get(sKey);
      LOG.info("Object present for key: " + sKey + " value is: " + (null != oValue ? oValue.toString() : "null"));
    } else {
      return (-1);
    }
    return (0);
  }

  @Override
  public String getDescription() {
    return (Translator.INSTANCE.translateInHardwareLanguage("cmd.getenv.descr"));
  }

}
