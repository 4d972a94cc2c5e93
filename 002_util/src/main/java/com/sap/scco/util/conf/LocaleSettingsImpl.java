/*
 * Mutable holder behind LocaleSettings. Language and locale start as null and are set separately,
 * so nothing keeps the two consistent.
 */
package com.sap.scco.util.conf;

import java.util.Locale;

public class LocaleSettingsImpl implements LocaleSettings {

	private String language;
	private Locale locale;

	@Override
	public String getHardwareLanguage() {
		return language;
	}

	public void setHardwareLanguage(String language) {
		this.language = language;
	}

	@Override
	public Locale getHardwareLocale() {
		return locale;
	}

	public void setHardwareLocale(Locale locale) {
		this.locale = locale;
	}

}
