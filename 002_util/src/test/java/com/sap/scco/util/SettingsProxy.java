package com.sap.scco.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: an implementation of a settings interface whose getters answer the values given by method name.
 */
public final class SettingsProxy {

	private SettingsProxy() {
	}

	public static <T> T of(Class<T> type, Object... namesAndValues) {
		final Map<String, Object> values = new HashMap<String, Object>();
		// Arguments come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Arguments are ignored. Unlisted methods return null, which throws
				// NullPointerException for a primitive return type.
				return values.get(method.getName());
			}
		}));
	}
}
