/* Stand-in for the Amazon Mobile Ads SDK's targeting options (no ad network here). */
package com.amazon.device.ads;

public class AdTargetingOptions {
	/**
	 * The flag is ignored here; the SDK targets by location.
	 */
	public AdTargetingOptions enableGeoLocation(boolean enable) {
		return this;
	}
}
