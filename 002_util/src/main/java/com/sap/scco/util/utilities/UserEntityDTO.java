package com.sap.scco.util.utilities;

/**
 * The cash desk user a {@link MonitoringMessage} is sent for.
 */
public class UserEntityDTO {
}
