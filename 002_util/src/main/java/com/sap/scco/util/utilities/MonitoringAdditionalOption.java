package com.sap.scco.util.utilities;

/**
 * An additional key/value option sent along with a {@link MonitoringMessage}.
 */
public class MonitoringAdditionalOption {

	private String key;
	private String value;

	public MonitoringAdditionalOption() {
		super();
	}

	public MonitoringAdditionalOption(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
