/*
 * Exposes a hardware language string and a hardware Locale.
 */
package com.sap.scco.util.conf;

import java.util.Locale;

public interface LocaleSettings {
	public String getHardwareLanguage();

	public Locale getHardwareLocale();
}
