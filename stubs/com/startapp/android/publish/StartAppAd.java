/* Stand-in for the StartApp SDK's full-screen ad (no ad network here): nothing ever loads, so
 * showAd shows nothing and says so in the log. */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd {
	private static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public boolean showAd() {
		Log.w(TAG, "No ad loaded: nothing shown");
		return false;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> Log.w(TAG, "No network: no ad loaded"));
	}
}
