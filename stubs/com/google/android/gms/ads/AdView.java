/* Stand-in for the AdMob SDK's banner view (no ad network here): every load is answered as
 * failed with ERROR_CODE_NETWORK_ERROR, later on the main looper, unless the banner was destroyed
 * meanwhile. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener = new AdListener();
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adSize == null || adUnitId == null) {
			throw new IllegalStateException("The ad size and ad unit id must be set before loadAd");
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	/**
	 * Only mutes the pending failure here; AdMob's destroy also releases the banner.
	 */
	public void destroy() {
		destroyed = true;
	}
}
