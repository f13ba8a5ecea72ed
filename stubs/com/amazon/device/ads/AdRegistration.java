/* Stand-in for the Amazon Mobile Ads SDK's registration (no ad network here): it keeps the app
 * key, and every load fails, for want of the key or of a network. */
package com.amazon.device.ads;

public final class AdRegistration {
	private static String appKey;

	/**
	 * Ignored here; the SDK switches its logging on.
	 */
	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	static AdError loadError() {
		return new AdError(appKey == null ? "No app key registered" : "No network: no ad loaded");
	}
}
