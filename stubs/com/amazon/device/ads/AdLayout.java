/* Stand-in for the Amazon Mobile Ads SDK's banner view (no ad network here): every load is
 * answered as failed, later on the main looper, unless the banner was destroyed meanwhile. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
	private DefaultAdListener listener = new DefaultAdListener();
	private boolean destroyed;

	public AdLayout(Context context) {
		super(context);
	}

	// With no network a load fails at once, before any timeout.
	public void setTimeout(int milliseconds) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		AdError error = AdRegistration.loadError();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed) {
				listener.onAdFailedToLoad(this, error);
			}
		});
		return true;
	}

	/**
	 * Only mutes the pending failure here; the SDK's destroy also frees the banner.
	 */
	public void destroy() {
		destroyed = true;
	}
}
