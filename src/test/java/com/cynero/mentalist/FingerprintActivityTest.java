/*
 * Checks FingerprintActivity, the screen that a finished round opens with its total in the
 * "numero" extra. Every test builds a fresh screen through scanner(). The scan test drives a long
 * press, then runs the main looper to see the result. The banner test calls the screen's own
 * listener classes directly to act as loaded ads. The log and layout-rule helpers come from
 * MainActivityTest, and every ad load fails in the ad classes here.
 */
package com.cynero.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FingerprintActivityTest {

	/**
	 * Passes 37, the total that MainActivityTest's first round hands over; setup() takes the
	 * screen to resumed.
	 */
	static FingerprintActivity scanner() {
		Intent intent = new Intent().putExtra("numero", "37");
		return Robolectric.buildActivity(FingerprintActivity.class, intent).setup().get();
	}

	@Test
	public void longPressScansAndRevealsTheNumberOnce() throws Exception {
		// Set before the screen is built, so a MediaPlayer it prepares finds known media: 500 ms
		// long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		FingerprintActivity activity = scanner();
		View frame = activity.findViewById(R.id.imageMarcoHuella1);
		View line = activity.findViewById(R.id.imagelinea1);
		View ok = activity.findViewById(R.id.btResultado);
		assertEquals(View.INVISIBLE, ok.getVisibility());
		frame.performLongClick();

		assertFalse(frame.isEnabled());
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
		// Read by reflection, as the test cannot reach the activity's player field directly.
		Field player = FingerprintActivity.class.getDeclaredField("mPlayer1");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(activity)).isPlaying());
		// Two reverse repeats of 2000 ms make three passes of the line (down, up and down again),
		// 6000 ms in all.
		Animation scan = line.getAnimation();
		assertEquals(View.VISIBLE, line.getVisibility());
		assertEquals(2000, scan.getDuration());
		assertEquals(2, scan.getRepeatCount());
		assertEquals(Animation.REVERSE, scan.getRepeatMode());

		// Running the main looper's pending work ends the scan; only then do the heart, the number
		// and OK show.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, line.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageCorazon1).getVisibility());
		assertEquals("37", ((TextView) activity.findViewById(R.id.tvNumero)).getText().toString());
		assertEquals(View.VISIBLE, ok.getVisibility());
	}

	@Test
	public void okClosesTheScreen() {
		FingerprintActivity activity = scanner();
		activity.findViewById(R.id.btResultado).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannersFailToStartAppAndLoadedOnesMoveTheFramesAndOk() {
		FingerprintActivity activity = scanner();
		View banner = activity.findViewById(R.id.startapp_banner);
		assertEquals(R.id.fingerprint_layout, ((View) banner.getParent()).getId());
		// This is the message the AdRegistration stub gives once an app key is set.
		assertEquals(List.of("No network: no ad loaded"), MainActivityTest.logged(activity.getString(R.string.amazon_error)));

		View ok = activity.findViewById(R.id.btResultado);
		int margin = (int) activity.getResources().getDimension(R.dimen.button_margin_bottom);
		activity.new AdMobBannerListener().onAdLoaded();
		assertEquals(R.id.admob_banner, MainActivityTest.rule(activity.findViewById(R.id.LinearLayoutPrint), RelativeLayout.BELOW));
		activity.new AmazonBannerListener().onAdLoaded(null, null);
		assertEquals(R.id.amazon_banner, MainActivityTest.rule(ok, RelativeLayout.ABOVE));
		assertEquals(margin, ((RelativeLayout.LayoutParams) ok.getLayoutParams()).bottomMargin);
		activity.new StartAppBannerListener().onReceiveAd(null);
		assertEquals(R.id.startapp_banner, MainActivityTest.rule(ok, RelativeLayout.ABOVE));
		assertEquals(margin, ((RelativeLayout.LayoutParams) ok.getLayoutParams()).bottomMargin);
	}
}
