package com.sap.scco.util;

/**
 * Constants to be used inside the application.
 */
public final class APConstants {
  /**
   * Default logon Hardware Language Code.
   */
  public static final String DEFAULTLOGONLANGUAGECODE = "DE";

  /**
   * Persistence unit name.
   */
  public static final String PERSISTENCEUNITNAME = "posDB";

  /**
   * The default main logger name.
   */
  public static final String DEFAULT_LOGGER_NAME = "BYD_POS_LOGGER";

  /**
   * Private constructor, since this class only holds constants and is never instantiated.
   */
  private APConstants() {
  }

}
