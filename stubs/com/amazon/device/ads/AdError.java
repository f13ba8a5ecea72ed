/* Stand-in for the Amazon Mobile Ads SDK's load error (no ad network here). */
package com.amazon.device.ads;

/**
 * Keeps only a message here; the SDK's AdError also gives an error code.
 */
public class AdError {
	private final String message;

	AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
