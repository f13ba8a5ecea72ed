/* Stand-in for the Amazon Mobile Ads SDK's interstitial (no ad network here): a load is answered
 * as failed, later on the main looper; a second load while one runs is refused. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private DefaultAdListener listener = new DefaultAdListener();
	private boolean loading;

	public InterstitialAd(Context context) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		return loadAd(new AdTargetingOptions());
	}

	public boolean loadAd(AdTargetingOptions options) {
		if (loading) {
			return false;
		}
		loading = true;
		AdError error = AdRegistration.loadError();
		new Handler(Looper.getMainLooper()).post(() -> {
			loading = false;
			listener.onAdFailedToLoad(this, error);
		});
		return true;
	}

	/**
	 * Never shows anything here; the SDK shows a loaded interstitial.
	 */
	public boolean showAd() {
		Log.w("InterstitialAd", "No ad loaded: nothing shown");
		return false;
	}
}
