/*
 * Walks the launch path under Robolectric, checking which activity each screen starts and what
 * gets stored. On first launch LaunchActivity asks for consent: its titles open PrivacyActivity at
 * type 1 or 2, and agree stores the flag and opens ActivityPoker. Once consent is stored,
 * LaunchActivity hands over to SplashActivity, which moves on to ActivityPoker. PrivacyActivity,
 * the ProtocolActivity dialog and the TimeService countdown broadcasts are each tested on their
 * own. The agree flag is written and read with Prefs on the application context.
 */
package com.belvitor.game.llpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.belvitor.game.llpoker.protocol.ProtocolActivity;
import com.belvitor.game.llpoker.protocol.ProtocolDialog;
import com.xzuson.game.libextensions.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Consent, splash, policy pages, protocol consent, countdown service. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

	/**
	 * Application context; Prefs built on it open the same saved file the activities use.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Takes the next intent the activity started and checks its target class;
	 * getNextStartedActivity returns null when nothing was started, so the call on the result then
	 * fails.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void firstLaunchAgreeOpensGameAndTitlesOpenPages() {
		// Nothing is agreed yet, so the consent screen stays up and starts nothing until a button
		// is pressed.
		LaunchActivity la = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertFalse(la.isFinishing());
		assertNull(shadowOf(la).getNextStartedActivity());
		la.findViewById(com.xzuson.game.libextensions.R.id.title_privacy).performClick();
		assertEquals(1, next(la, PrivacyActivity.class).getIntExtra("type", 0));
		la.findViewById(com.xzuson.game.libextensions.R.id.title_protocal).performClick();
		assertEquals(2, next(la, PrivacyActivity.class).getIntExtra("type", 0));
		// refuse calls System.exit, so it is not clicked
		la.findViewById(com.xzuson.game.libextensions.R.id.btn_agree).performClick();
		// Agree stores the flag, starts the game and finishes the launch screen.
		assertTrue(new Prefs(ctx).getHasAgreePrivacy());
		next(la, ActivityPoker.class);
		assertTrue(la.isFinishing());
	}

	@Test
	public void laterLaunchGoesThroughSplashToGame() {
		// With consent already stored, the launch screen goes straight to the splash and finishes.
		new Prefs(ctx).setHasAgreePrivacy(true);
		LaunchActivity la = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent splash = next(la, SplashActivity.class);
		assertTrue(la.isFinishing());
		SplashActivity sa = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// Six seconds of main-looper time let the splash move on to the game, the only activity it
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		next(sa, ActivityPoker.class);
		assertNull(shadowOf(sa).getNextStartedActivity());
		assertTrue(sa.isFinishing());
	}

	@Test
	public void policyPagesLoadTheirAssetAndBackCloses() throws Exception {
		// Asset pages in type order: type 1 is privacy, 2 is agreement, 3 is report.
		String[] pages = {"privacy.html", "agreement.html", "report.html"};
		for (int type = 1; type <= 3; type++) {
			Intent i = new Intent(ctx, PrivacyActivity.class).putExtra("type", type);
			PrivacyActivity pa = Robolectric.buildActivity(PrivacyActivity.class, i).setup().get();
			String page = pages[type - 1];
			assertEquals("file:///android_asset/" + page, shadowOf(
					(android.webkit.WebView) pa.findViewById(com.xzuson.game.libextensions.R.id.web_view))
					.getLastLoadedUrl());
			// Opening the asset throws if the page is missing from the app.
			ctx.getAssets().open(page).close();
			pa.findViewById(com.xzuson.game.libextensions.R.id.btn_back).performClick();
			assertTrue(pa.isFinishing());
		}
	}

	@Test
	public void protocolDialogDisagreeClosesAgreeStoresAndOpensSplash() {
		// The dialog's text must carry the app name.
		String name = ctx.getString(R.string.app_name);
		ProtocolActivity pa = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		Dialog d = TestSupport.latest(ProtocolDialog.class);
		TextView text = d.findViewById(com.xzuson.game.mypay.R.id.center_content);
		assertTrue(text.getText().toString().contains(name));
		// Refusing closes both the dialog and the activity, stores nothing and starts nothing.
		d.findViewById(R.id.btn_refuse).performClick();
		assertFalse(d.isShowing());
		assertTrue(pa.isFinishing());
		assertFalse(new Prefs(ctx).getHasAgreePrivacy());
		assertNull(shadowOf(pa).getNextStartedActivity());

		// On a fresh protocol screen, agreeing stores consent and opens the splash.
		pa = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
		assertTrue(new Prefs(ctx).getHasAgreePrivacy());
		next(pa, SplashActivity.class);
		assertTrue(pa.isFinishing());

		// Dropping the dialogs recorded so far lets the null check see only this third launch:
		// with consent stored, no dialog shows and the splash opens directly.
		ShadowDialog.reset();
		pa = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		next(pa, SplashActivity.class);
	}

	@Test
	public void countdownServiceIsForegroundAndBroadcastsSecondsLeft() {
		// Seconds left from each broadcast, or -1 when the extra is absent.
		List<Integer> seconds = new ArrayList<>();
		// Registered as not exported, the flag Android requires for receivers registered at run
		// time on newer API levels.
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				seconds.add(i.getIntExtra("times", -1));
			}
		}, new IntentFilter(TimeService.SETTINGS_UPDATE_UI), Context.RECEIVER_NOT_EXPORTED);
		// A countdown of 3000 ms, which the service reports as 3, 2 and 1 seconds left.
		Intent i = new Intent(ctx, TimeService.class).putExtra("time", 3000);
		TimeService ts = Robolectric.buildService(TimeService.class, i).create().startCommand(0, 1).get();
		// The service runs in the foreground with notification id 1, and that notification's
		// channel must already be registered.
		assertEquals(1, shadowOf(ts).getLastForegroundNotificationId());
		String channel = shadowOf(ts).getLastForegroundNotification().getChannelId();
		assertNotNull(ctx.getSystemService(NotificationManager.class).getNotificationChannel(channel));
		// Four seconds of looper time cover the whole countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(Arrays.asList(3, 2, 1), seconds);
	}
}
