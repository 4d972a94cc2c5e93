package com.sap.scco.util;

import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.translation.Translator;
import com.sap.scco.util.utilities.ConsoleOutput;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton that runs commands by name, matching names case-insensitively.
 */
public final class CCommandRegistry {

  /**
   * 
   * {@link CCommandRegistry.CHelpCmd} used to output available commands to console.
   * 
   */
  private final class CHelpCmd implements ISimpleCommand {

    @Override
    public String getName() {
      return ("help");
    }

    @Override
    public int execute(String... p_sArg) {
      // With no commands registered, help prints an error line but still returns 0.
      if (m_oCmds.isEmpty()) {
        ConsoleOutput.printlnErr("No commands registered");
        return (0);
      }
      // Listing order follows HashMap iteration, so it is unspecified and may change between runs.
      for (Map.Entry<String, ISimpleCommand> oIt : m_oCmds.entrySet()) {
        ConsoleOutput.printf(String.format("%s, %s", oIt.getKey(), oIt.getValue().getDescription()));
      }
      return (0);
    }

    @Override
    public String getDescription() {
      return (Translator.INSTANCE.translateInHardwareLanguage("cmd.hlp.descr"));
    }
  }

  /* logger of the class */
  private static final Logger LOG = Logger.getLogger(CCommandRegistry.class);

  /* one singleton registry */
  private static final CCommandRegistry REG = new CCommandRegistry();

  /** return code used when an empty command has been passed */
  public static final int EMPTY_CMD = 999;

  /** return code used when an unknown command is tried to be executed */
  public static final int UKN_CMD = 998;


  /* available commands in this map, keyed by lower case name */
  private Map<String, ISimpleCommand> m_oCmds = new HashMap<>();

  /**
   * @return the singleton instance of the registry
   */
  public static CCommandRegistry getInstance() {
    return (REG);
  }

  /**
   * The registry starts with help, getenv and setenv. A later add under the same lower-cased name
   * replaces that command.
   */
  private CCommandRegistry() {
    add(new CHelpCmd());
    add(new CGetCtxtValue());
    add(new CSetCtxtValue());
  }

  /**
   * 
   * @param oCmd
   *          add a command instance
   */
  public void add(ISimpleCommand oCmd) {
    // A null command is silently ignored.
    if (null == oCmd) {
      return;
    }
    if (StringUtils.isEmpty(oCmd.getName())) {
      throw new IllegalStateException("Command has no name: " + oCmd.getClass().getName());
    }
    // Keys are lower-cased with the default locale, the same locale execute uses for lookup.
    m_oCmds.put(oCmd.getName().toLowerCase(Locale.getDefault()), oCmd);
  }

  /**
   * 
   * @param p_sCmdName
   *          name of the command to be executed
   * @param p_sArg
   *          list of present parameters
   * @return the return code of the executed command
   */
  public int execute(String p_sCmdName, String... p_sArg) {
    // A null or empty name returns EMPTY_CMD (999) without a lookup. An unknown name logs and
    // returns UKN_CMD (998).
    if (StringUtils.isEmpty(p_sCmdName)) {
      return (CCommandRegistry.EMPTY_CMD);
    }
    ISimpleCommand oCmd = m_oCmds.get(p_sCmdName.toLowerCase(Locale.getDefault()));
    if (null == oCmd) {
      LOG.severe(Translator.INSTANCE.translateInHardwareLanguage("cmd.ukn", new Object[] { p_sCmdName }));
      return (CCommandRegistry.UKN_CMD);
    }
    // The arguments are passed on unchanged. getenv and setenv read their key from index 1, not 0.
    return (oCmd.execute(p_sArg));
  }


}
