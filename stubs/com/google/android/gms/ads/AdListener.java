/* Stand-in for the AdMob SDK's ad listener (no ad network here). */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
