package com.sap.scco.util;

import com.sap.scco.util.translation.Translator;
import com.sap.scco.util.types.LogGDT;
import com.sap.scco.util.types.LogItemGDT;
import com.sap.scco.util.types.LogItemSeverityCode;

import java.util.List;

/**
 * 
 * provides the basic logging utilities (add severity messages to a LogGDT, check if a severity exists and merge LogGDT
 * instances)
 * 
 */
public class CLogUtils {

  /**
   * Add a newly log/error message to an existing log
   * 
   * @param log
   *          the log to be update; if null a new LogGDT instance is created 
   * @param severity the {@link LogItemSeverityCode} of the added message
   * @param msgKey the message key, translated into the user language for the message text
   */
  public static void addMessageToLog(LogGDT log, LogItemSeverityCode severity, String msgKey) {
    // The translated text becomes the note, and the field id is left empty.
    String message = Translator.INSTANCE.translateInUserLanguage(msgKey);
    addMessageToLog(log, severity, msgKey, message, "");
  }

  /**
   * Delegates to {@link CLogUtils#addMessageToLog(LogGDT, LogItemSeverityCode, String, String, String)} with an empty field id.
   * 
   * @param log
   *          the log to be update; if null a new LogGDT instance is created 
   * @param severity the {@link LogItemSeverityCode} of the added message
   * @param msgKey the message key
   * @param msg the detail text of the message
   */
  public static void addMessageToLog(LogGDT log, LogItemSeverityCode severity, String msgKey, String msg) {
    addMessageToLog(log, severity, msgKey, msg, "");
  }

  /**
   * Add a newly log/error message to an existing log.
   * 
   * @param log
   *          The log to be updated; if null a new LogGDT instance is created
   * @param severity
   *          The {@link LogItemSeverityCode} of the message
   * @param msgKey
   *          The message key
   * @param msg
   *          The detail text of the messages
   * @param fieldID
   *          The field id the logItem refers to
   */
  public static void addMessageToLog(LogGDT log, LogItemSeverityCode severity, String msgKey, String msg, String fieldID) {
    LogItemGDT logItem = new LogItemGDT();
    logItem.setNote(msg);
    logItem.setTypeID(msgKey);
    logItem.setFieldID(fieldID);
    // Severity is stored as the enum ordinal in text form, so ordinal 3 becomes "3". All parsing
    // below relies on this format.
    logItem.setSeverityCode(Integer.toString(severity.ordinal()));
    if (log == null) {
      log = new LogGDT();
    }
    log.getItemList().add(logItem);
    // The maximum is updated after every added item, so it never falls below any item's severity.
    setNewMaxSeverityCode(log, severity);
  }

  /**
   * Checks a given log for erroneous Log Items
   * 
   * @param log
   *          the log which contains potential erroneous log items
   * @return true if the given log contains erroneous log items otherwise false
   */
  public static boolean containsErroneousLogItems(LogGDT log) {
    boolean retVal = false;
    int maxSeverity = LogItemSeverityCode.Success.ordinal();
    if (log == null) {
      return false;
    }
    // A missing or non-numeric maximum falls back to scanning the items. An item code that does
    // not parse throws NumberFormatException out of this method.
    try {
      // test the machine internal code; a parsing error marks the log code as
      // not set so we need to handle it accordingly 
      maxSeverity = Integer.parseInt(log.getMaximumLogItemSeverityCode());
    } catch (Exception ex) {
      List<LogItemGDT> itemList = log.getItemList();
      for (LogItemGDT item : itemList) {
        int severity = Integer.parseInt(item.getSeverityCode());
        if (severity >= LogItemSeverityCode.Error.ordinal()) {
          return true;
        }
      }
    }
    // Error and every severity with a higher ordinal count as erroneous.
    retVal = maxSeverity >= LogItemSeverityCode.Error.ordinal();
    return retVal;
  }

  /**
   * Calculates the new maximum severity code for a given log and a given severity code.
   * 
   * @param log
   *          for the status adjustment
   * @param itemSeverity
   *          new severity level
   */
  private static void setNewMaxSeverityCode(LogGDT log, LogItemSeverityCode itemSeverity) {
    int maxSeverity = LogItemSeverityCode.Success.ordinal();
    // A null or blank maximum is simply replaced by the new severity.
    if (log.getMaximumLogItemSeverityCode() != null && log.getMaximumLogItemSeverityCode().trim().length() != 0) {
      try {
        // get the machine internal focused value
        maxSeverity = Integer.parseInt(log.getMaximumLogItemSeverityCode());
        // The maximum only ever rises, so a lower severity leaves it as it is.
        if (itemSeverity.ordinal() > maxSeverity) {
          log.setMaximumLogItemSeverityCode(Integer.toString(itemSeverity.ordinal()));
        }
      } catch (Exception ex) {
        // we had a parse error which we simply set to the last passed severity
        log.setMaximumLogItemSeverityCode(Integer.toString(itemSeverity.ordinal()));
      }
      
    }
    else {
      log.setMaximumLogItemSeverityCode(Integer.toString(itemSeverity.ordinal()));
    }
  }

  /**
   * Merges multiple LogGDTs into one LogGDT
   * 
   * @param thresholdLevel
   *          level below you don't want to include message items of the given source logs
   * @param logGDTs
   *          multiple LogGDT source instances
   * @return a new LogGDT filled with appended LogItems (depending on the passed thresholds)
   */
  public static LogGDT mergeLogs(LogItemSeverityCode thresholdLevel, LogGDT... logGDTs) {
    LogGDT retVal = new LogGDT();
    for (LogGDT log : logGDTs) {
      if (log != null) {
        for (LogItemGDT item : log.getItemList()) {
          if (item == null) {
            continue;
          }
          // Items below the threshold ordinal are skipped, while a null threshold keeps every
          // item.
          if (thresholdLevel != null && Integer.parseInt(item.getSeverityCode()) < thresholdLevel.ordinal()) {
            continue;
          }
          List<LogItemGDT> retValItemList = retVal.getItemList();
          boolean itemFound = false;
          for (LogItemGDT retValItem : retValItemList) {
            // Items equal in type id and note are added only once.
            if (retValItem.getTypeID().equals(item.getTypeID()) && retValItem.getNote().equals(item.getNote())) {
              itemFound = true;
            }
          }
          if (!itemFound) {
            // The item object itself is added, so the merged log shares items with its sources.
            retVal.getItemList().add(item);
          }
          // A skipped duplicate still raises the merged maximum.
          int logItemSeverityCode = Integer.parseInt(item.getSeverityCode());
          // The code must be a valid ordinal index, otherwise the array access throws.
          LogItemSeverityCode logItemSeverityCodeEnum = LogItemSeverityCode.values()[logItemSeverityCode];
          setNewMaxSeverityCode(retVal, logItemSeverityCodeEnum);
        }
      }
    }
    return retVal;
  }

  /**
   * Get the log note or, if it has none, the notes of all log items joined by line breaks.
   * 
   * @param p_oLog
   *          the log to read the message from
   * @return The error message
   */
  public static String getLogErrorMessage(LogGDT p_oLog) {
    String message = "";
    // check if a message was found in the log note
    if (p_oLog.getNote() != null) {
      message = p_oLog.getNote();
    } else {
      // check all error messages in the log
      for (LogItemGDT item : p_oLog.getItemList()) {
        // Item notes "a" and "b" give "a\nb". After an empty first note, the next note gets no
        // leading line break.
        if (message.isEmpty()) {
          message = item.getNote();
        } else {
          message += "\n" + item.getNote();
        }
      }
    }
    return message;
  }
}
