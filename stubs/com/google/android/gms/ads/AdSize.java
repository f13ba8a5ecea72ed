/* Stand-in for the AdMob SDK's ad size (no ad network here). */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no size here; AdMob's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
