package com.belvitor.game.llpoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.belvitor.game.llpoker.extra.TimeUtil;
import com.xzuson.game.libextensions.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app's main looper together with its worker threads (ThreadPool, sound loading). */
final class TestSupport {

	private TestSupport() {
	}

	/** Lets the app's clock move on by millis, giving the worker threads time between steps. */
	static void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			pause();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the app until cond holds; fails after limitMillis of the app's clock. */
	static void runUntil(BooleanSupplier cond, long limitMillis) {
		for (long t = 0; !cond.getAsBoolean(); t += 50) {
			assertTrue("condition not reached in " + limitMillis + " ms", t < limitMillis);
			pause();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The newest dialog, checked to be a showing one of the type given. */
	static Dialog latest(Class<?> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(d) && d.isShowing());
		return d;
	}

	/** Whether the SDK stand-ins logged a line holding text. */
	static boolean logged(String text) {
		return ShadowLog.getLogsForTag("mypay").stream().anyMatch(l -> l.msg.contains(text));
	}

	/** ActivityPoker, past its loading screen, showing the welcome menu. */
	static ActivityPoker menu() {
		ActivityPoker ap = Robolectric.buildActivity(ActivityPoker.class).setup().get();
		runUntil(() -> ap.findViewById(R.id.btn_main_start).getVisibility() == View.VISIBLE, 60000);
		return ap;
	}

	/** The saved state for a game: today's reward already given, the fastest AI. */
	static Prefs gamePrefs() {
		Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
		prefs.saveLoginTime(TimeUtil.getCurrDateStr());
		prefs.setSpeedAi(1);
		return prefs;
	}

	/** Raw cards of the values given (3..15, 16 and 17 the jokers), suits in turn. */
	static byte[] hand(int... values) {
		int[] used = new int[18];
		byte[] raw = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			int v = values[i];
			raw[i] = (byte) (v >= 16 ? v + 36 : used[v]++ * 13 + (v >= 14 ? v - 14 : v - 1));
		}
		return raw;
	}

	private static void pause() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
