package com.sap.scco.util;

/**
 * 
 * A simple command object interface.
 */
public interface ISimpleCommand {

  /**
   * 
   * @return the name of this command
   */
  public String getName();

  /**
   * 
   * @param p_sArg command - arguments
   * @return return code after execution
   */
  public int execute(String... p_sArg);
  
  /**
   * Text listed next to the command name by the help command.
   */
  public String getDescription();

}
