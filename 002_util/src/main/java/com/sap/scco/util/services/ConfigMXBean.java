package com.sap.scco.util.services;

/**
 * The database settings of the configuration, as seen over JMX.
 */
public interface ConfigMXBean {

	String getDbDriver();

	String getDbProtocol();

	String getDbName();

	String getDbUser();

	String getDbDataSource();

	char[] getDbPwdDecrypted();

	boolean isDbEmbedded();
}
