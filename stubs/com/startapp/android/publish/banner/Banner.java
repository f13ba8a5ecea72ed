/* Stand-in for the StartApp SDK's banner view (no ad network here): it loads by itself once it is
 * attached, and the load is answered as failed, later on the main looper. */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
	private BannerListener listener;

	public Banner(Context context) {
		super(context);
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onFailedToReceiveAd(this);
			}
		});
	}
}
