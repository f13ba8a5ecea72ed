/*
 * Walks one full round through the app's screens as a user would, printing what each shows and
 * asserting nothing. Each screen is started from the intent the one before it started, so the path
 * follows the app's own navigation. The last intent opens the fingerprint screen, where a long
 * press, a looper run and OK end the round.
 */
package com.cynero.mentalist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: plays one round as a user would, answering the cards with -Danswers=si,no,...
 * Run with: mvn -q test -Dtest=Play -Danswers=si,no,si,no,no,si
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		// The host's part: it knows the media that the app plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// An answer counts as Sí when its trimmed text starts with "s", looser than answerRound's
		// exact match.
		String[] answers = System.getProperty("answers", "si,no,si,no,no,si").split(",");
		// The launcher activity declared in the manifest.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cynero.mentalist");
		for (String answer : answers) {
			Activity card = start(intent).get();
			System.out.println("Card: " + MainActivityTest.card(card) + ", answer: " + answer);
			card.findViewById(answer.trim().startsWith("s") ? R.id.yes1 : R.id.no1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(card).getNextStartedActivity();
		}
		// The fingerprint frame is only there if the answers reached the end of the round.
		ActivityController<?> controller = start(intent);
		Activity fingerprint = controller.get();
		fingerprint.findViewById(R.id.imageMarcoHuella1).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		View ok = fingerprint.findViewById(R.id.btResultado);
		System.out.println("Number: " + ((TextView) fingerprint.findViewById(R.id.tvNumero)).getText()
				+ ", OK shown: " + (ok.getVisibility() == View.VISIBLE));
		ok.performClick();
		System.out.println("Fingerprint screen closed: " + fingerprint.isFinishing());
		// Runs the fingerprint screen's pause, stop and destroy code too; the card screens are
		// left as they are.
		controller.pause().stop().destroy();
	}

	/**
	 * asSubclass throws if the intent's class is not an Activity.
	 */
	private static ActivityController<?> start(Intent intent) throws ClassNotFoundException {
		System.out.println("Starts " + intent.getComponent().getShortClassName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
	}
}
