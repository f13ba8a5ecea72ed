/*
 * Checks MainActivity, where each launch shows one card with Sí and No. An answer finishes the
 * screen and starts either the next MainActivity or, after the sixth card, FingerprintActivity
 * with the round's total in "numero". The round travels between launches in the static fields
 * carta and num, so tests launch fresh activities in order after firstLaunch resets that state.
 * The ad tests read ShadowLog, as every load here fails on the main looper; the static helpers
 * also serve FingerprintActivityTest and Play.
 */
package com.cynero.mentalist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void firstLaunch() throws Exception {
		// The round and the ad registration live in static fields, which outlive a test here: start
		// each test as a first launch of the app.
		AdRegistration.setAppKey(null);
		for (String name : new String[] {"carta", "num"}) {
			Field field = MainActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String card(Activity activity) {
		View image = activity.findViewById(R.id.ivCarta1);
		return activity.getResources().getResourceEntryName(shadowOf(image.getBackground()).getCreatedFromResId());
	}

	/** Answers card after card from a launch; returns the intent that the last card started. */
	static Intent answerRound(String answers) {
		Intent next = null;
		String[] answer = answers.split(",");
		for (int n = 1; n <= answer.length; n++) {
			// Each card is a new activity built from no intent; the intent the previous card
			// started is only checked, and the card shown comes from the static round state.
			MainActivity activity = launch();
			assertEquals("carta" + n, card(activity));
			// Only the exact text "si" answers Sí; anything else presses No.
			activity.findViewById(answer[n - 1].equals("si") ? R.id.yes1 : R.id.no1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
			next = shadowOf(activity).getNextStartedActivity();
			if (n < answer.length) {
				assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			}
		}
		return next;
	}

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		// A tag never logged gives an empty list, which amazonBannerIsDestroyedWithItsScreen
		// compares against.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static int rule(View view, int verb) {
		// Gives the anchor id set for verb, 0 when none is set, or RelativeLayout.TRUE for
		// parent-alignment verbs; the cast fails if the view's parent is not a RelativeLayout.
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
	}

	@Test
	public void launchShowsCardOneSizedFromTheScreenHeight() {
		MainActivity activity = launch();
		assertEquals("carta1", card(activity));
		assertEquals(activity.getString(R.string.pregunta), ((TextView) activity.findViewById(R.id.tvTitulo)).getText().toString());
		assertEquals("Sí", ((TextView) activity.findViewById(R.id.yes1)).getText().toString());
		assertEquals("No", ((TextView) activity.findViewById(R.id.no1)).getText().toString());
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		View image = activity.findViewById(R.id.ivCarta1);
		// Math.round of a double gives a long, compared with the int widened: on an 800 px tall
		// screen the card is 400 px high and 480 px wide.
		assertEquals(Math.round(metrics.heightPixels * 0.5), image.getLayoutParams().height);
		assertEquals(Math.round(metrics.heightPixels * 0.6), image.getLayoutParams().width);
	}

	@Test
	public void roundsWalkTheSixCardsAndHandTheTotalToTheFingerprintScreen() {
		// The expected totals equal the sums of 2^(n-1) over the cards answered Sí: 1 + 4 + 32 =
		// 37, then 2 + 8 + 16 = 26.
		Intent first = answerRound("si,no,si,no,no,si");
		assertEquals(FingerprintActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("37", first.getStringExtra("numero"));
		// The next launch starts again at card 1 with 0; No on card 6 still ends the round.
		Intent second = answerRound("no,si,no,si,si,no");
		assertEquals(FingerprintActivity.class.getName(), second.getComponent().getClassName());
		assertEquals("26", second.getStringExtra("numero"));
	}

	@Test
	public void interstitialIsAskedForOnCardsThreeAndSixAndFallsBackToStartApp() {
		List<Integer> shown = new ArrayList<>();
		for (int n = 1; n <= 6; n++) {
			launch().findViewById(R.id.no1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (logged("StartAppAd").contains("No ad loaded: nothing shown")) {
				shown.add(n);
			}
			ShadowLog.clear();
		}
		assertEquals(List.of(3, 6), shown);
	}

	@Test
	public void bannersFailFromAdMobAndAmazonToStartAppInTheBottomSlot() {
		MainActivity activity = launch();
		assertEquals(List.of("network Error"), logged(activity.getString(R.string.admob_error)));
		assertEquals(List.of("No network: no ad loaded"), logged(activity.getString(R.string.amazon_error)));
		View banner = activity.findViewById(R.id.startapp_banner);
		assertEquals(R.id.main_layout, ((View) banner.getParent()).getId());
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(1, logged(activity.getString(R.string.startapp_error)).size());
	}

	@Test
	public void amazonBannerIsDestroyedWithItsScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// Destroying before the looper runs leaves the Amazon banner's failure still posted; it
		// then logs nothing if the screen destroyed its banner.
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), logged(controller.get().getString(R.string.amazon_error)));
	}

	@Test
	public void loadedBannersMoveTheQuestionAndTheButtons() {
		MainActivity activity = launch();
		View question = activity.findViewById(R.id.tvTitulo);
		View buttons = activity.findViewById(R.id.button_layout);
		activity.new AdMobBannerListener().onAdLoaded();
		assertEquals(R.id.admob_banner, rule(question, RelativeLayout.BELOW));
		activity.new AmazonBannerListener().onAdLoaded(null, null);
		assertEquals(R.id.amazon_banner, rule(buttons, RelativeLayout.ABOVE));
		activity.new StartAppBannerListener().onReceiveAd(null);
		// The StartApp anchor replaces the Amazon one, since a RelativeLayout keeps one anchor per
		// verb.
		assertEquals(R.id.startapp_banner, rule(buttons, RelativeLayout.ABOVE));
	}

	@Test
	public void adMobFailuresAreLoggedWithTheirReason() {
		MainActivity activity = launch();
		for (AdListener listener : List.of(activity.new AdMobBannerListener(),
				FingerprintActivityTest.scanner().new AdMobBannerListener())) {
			// Both screens are built before the loop, so the first clear also drops the network
			// errors their own banners logged at setup.
			ShadowLog.clear();
			for (int code = 0; code <= 4; code++) {
				// Codes 0 to 3 are the stub's AdRequest constants; 4 is none of them and maps to
				// unknown error.
				listener.onAdFailedToLoad(code);
			}
			assertEquals(List.of("internal error", "invalid request", "network Error", "no fill", "unknown error"),
					logged(activity.getString(R.string.admob_error)));
		}
	}
}
