package com.sap.scco.util.translation;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A {@link ResourceBundle.Control} under which a locale without a bundle of its own falls back to the root bundle,
 * never to the default locale of the JVM.
 */
public class RootFallbackControl extends ResourceBundle.Control {

	@Override
	public Locale getFallbackLocale(String baseName, Locale locale) {
		return null;
	}
}
