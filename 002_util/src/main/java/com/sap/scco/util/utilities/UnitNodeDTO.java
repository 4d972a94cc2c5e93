package com.sap.scco.util.utilities;

/**
 * The unit node a {@link MonitoringMessage} belongs to.
 */
public class UnitNodeDTO {
}
