package com.sap.scco.util.services;

/**
 * The notification service: shows messages to the user and keeps the latest ones.
 */
public interface NotificationMXBean {

	void start();

	void stop();

	/**
	 * Displays a message of the given type.
	 */
	void display(String message, String type);

	/**
	 * @return the latest displayed messages, oldest first
	 */
	String[] lastMessages();
}
