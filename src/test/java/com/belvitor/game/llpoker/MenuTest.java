/*
 * Checks ActivityPoker's loading screen and main menu under Robolectric. The logo changes once
 * loading ends, and the daily reward comes once per calendar day, including after a short day. The
 * setting, help, about, gift-code and exit controls each open or close what they should. Button
 * sounds are observed through the shadow of GameR's static SoundPool, and images through the
 * resource id each ImageView's drawable was made from. Volume keys change the music stream and
 * scale sound playback; the ratio they set is static, so it is reset after every test.
 */
package com.belvitor.game.llpoker;

import static com.belvitor.game.llpoker.TestSupport.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.popwin.DialogAbout;
import com.belvitor.game.llpoker.popwin.DialogDailyReward;
import com.belvitor.game.llpoker.popwin.DialogGiftCode;
import com.belvitor.game.llpoker.popwin.DialogHelp;
import com.belvitor.game.llpoker.popwin.DialogSetting;
import com.xzuson.game.libextensions.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Loading, menu, daily reward, settings, help, about, gift code, exit, volume. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * GameR keeps its SoundPool in a private static field; the shadow records every played
	 * resource together with its volume.
	 */
	static ShadowSoundPool sounds() {
		SoundPool pool = ReflectionHelpers.getStaticField(GameR.class, "soundPool");
		return shadowOf(pool);
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from.
	 */
	private static int drawableOf(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The volume ratio lives in a static field of GameR, so it is put back to 1 to keep a changed
	 * value out of other tests.
	 */
	@After
	public void resetVolumeRatio() {
		GameR.setPlayerVolumeRatio(1f);
	}

	@Test
	public void loadingScreenThenWelcomeMenuAfterSixSeconds() {
		// Both clocks are sampled because loading is timed on one while the looper advances the
		// other.
		long t0 = SystemClock.uptimeMillis(), w0 = System.currentTimeMillis();
		ActivityPoker ap = Robolectric.buildActivity(ActivityPoker.class).setup().get();
		assertEquals(R.drawable.logo, drawableOf(ap.findViewById(R.id.iv_main_logo)));
		assertEquals(View.GONE, ap.findViewById(R.id.btn_main_start).getVisibility());
		// Waits up to 60 s for the start button to become visible.
		TestSupport.runUntil(() -> ap.findViewById(R.id.btn_main_start).getVisibility() == View.VISIBLE, 60000);
		// the app times its loading on the wall clock, the looper's clock runs apart: together >= 6 s
		assertTrue(SystemClock.uptimeMillis() - t0 + System.currentTimeMillis() - w0 >= 6000);
		// After loading, the logo becomes the landlord image and every menu control shows.
		assertEquals(R.drawable.landlord, drawableOf(ap.findViewById(R.id.iv_main_logo)));
		for (int id : new int[] {R.id.btn_main_setting, R.id.btn_main_help, R.id.btn_main_exit,
				R.id.iv_main_getgift, R.id.iv_main_new_setting, R.id.iv_main_warning_age}) {
			assertEquals(View.VISIBLE, ap.findViewById(id).getVisibility());
		}
	}

	@Test
	public void dailyRewardClaimedOncePerDay() {
		// A first menu on the saved state opens with the daily reward dialog.
		ActivityPoker ap = TestSupport.menu();
		Dialog d = latest(DialogDailyReward.class);
		d.findViewById(R.id.btn_get_gift).performClick();
		assertFalse(d.isShowing());
		// Claiming gives 3 good deals in December and 1 otherwise, and saves today as the login
		// day in yyyy-MM-dd form.
		boolean december = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
		assertEquals(december ? 3 : 1, ap.prefs.getGoodDealTimes());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ap.prefs.getLoginTime());
		// Dropping the recorded dialogs lets the null check show that a second menu on the same
		// day offers nothing.
		ShadowDialog.reset();
		TestSupport.menu();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void dailyRewardComesTheDayAfterClocksGoForward() {
		// The default zone is swapped for this test and restored in the finally block, so later
		// tests run in the usual zone.
		TimeZone zone = TimeZone.getDefault();
		Calendar yesterday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		yesterday.add(Calendar.DATE, -1);
		// SimpleTimeZone arguments: a raw offset of -3600000 ms puts the zone one hour behind UTC.
		// Daylight time starts on yesterday's date at 7200000 ms, 02:00, where day-of-week 0 means
		// that exact date, and it ends on the 1st of the month six months on.
		int month = yesterday.get(Calendar.MONTH);
		// UTC-1, whose clocks went forward to UTC at 02:00 yesterday: yesterday had 23 hours
		TimeZone.setDefault(new SimpleTimeZone(-3600000, "spring", month,
				yesterday.get(Calendar.DAY_OF_MONTH), 0, 7200000, (month + 6) % 12, 1, 0, 7200000));
		try {
			// Yesterday's date is written as a UTC day, so the saved login day is one day back.
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			day.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The day in between had only 23 hours yet must still count as a day passed, so the
			// reward dialog has to appear.
			TestSupport.gamePrefs().saveLoginTime(day.format(yesterday.getTime()));
			TestSupport.menu();
			latest(DialogDailyReward.class);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Expected states in this order: music on, music off, AI fast, AI medium, AI slow.
	 */
	private static void assertChecks(Dialog d, boolean... checked) {
		int[] ids = {R.id.check_music_on, R.id.check_music_off, R.id.check_ai_fast,
				R.id.check_ai_medium, R.id.check_ai_slow};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(checked[i], ((CheckBox) d.findViewById(ids[i])).isChecked());
		}
	}

	@Test
	public void settingsShowAndSaveMusicAndAiSpeed() {
		// A saved AI speed of 3 shows as the slow box and gives an AI delay of 1500 ms.
		new Prefs(RuntimeEnvironment.getApplication()).setSpeedAi(3);
		ActivityPoker ap = TestSupport.menu();
		assertEquals(1500, (int) ReflectionHelpers.getField(ap, "DELAY_AI_MILLIS"));
		ap.findViewById(R.id.btn_main_setting).performClick();
		// Music is on by default, so opening the settings plays the button sound.
		assertTrue(sounds().wasResourcePlayed(R.raw.btn));
		Dialog d = latest(DialogSetting.class);
		assertChecks(d, true, false, false, false, true);
		d.findViewById(R.id.check_music_off).performClick();
		d.findViewById(R.id.check_ai_fast).performClick();
		// Each group allows one choice: ticking music off unticks on, and ticking fast unticks
		// slow.
		assertChecks(d, false, true, true, false, false);
		d.findViewById(R.id.btn_setting_confirm).performClick();
		assertFalse(d.isShowing());
		// Confirm applies the new speed at once; fast gives 400 ms.
		assertEquals(400, (int) ReflectionHelpers.getField(ap, "DELAY_AI_MILLIS"));

		sounds().clearPlayed();
		ap.findViewById(R.id.btn_main_setting).performClick();
		// With music saved off the button plays no sound, and the dialog reopens with the saved
		// choices.
		assertFalse(sounds().wasResourcePlayed(R.raw.btn));
		d = latest(DialogSetting.class);
		assertChecks(d, false, true, true, false, false);
		d.findViewById(R.id.check_ai_medium).performClick();
		d.findViewById(R.id.btn_setting_confirm).performClick();
		// Medium gives 700 ms and is saved as speed 2.
		assertEquals(700, (int) ReflectionHelpers.getField(ap, "DELAY_AI_MILLIS"));
		assertEquals(2, new Prefs(ap).getSpeedAi());
		ap.findViewById(R.id.btn_main_setting).performClick();
		// The record-number button in settings opens a view intent.
		latest(DialogSetting.class).findViewById(R.id.btn_setting_beian).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(ap).getNextStartedActivity().getAction());
	}

	@Test
	public void helpShowsHelpImageAndCloses() {
		ActivityPoker ap = TestSupport.menu();
		ap.findViewById(R.id.btn_main_help).performClick();
		Dialog d = latest(DialogHelp.class);
		// Help shows the txt_help image, and its close button dismisses the dialog.
		assertEquals(R.drawable.txt_help, drawableOf(d.findViewById(R.id.iv_help_txt)));
		d.findViewById(R.id.btn_help_close).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void aboutButtonsOpenPolicyPagesAndRecordSite() {
		ActivityPoker ap = TestSupport.menu();
		ap.findViewById(R.id.iv_main_new_setting).performClick();
		Dialog d = latest(DialogAbout.class);
		int[] ids = {R.id.btn_privacy_policy, R.id.btn_user_agreement, R.id.btn_gambling_notice};
		// The three buttons open PrivacyActivity with type 1, 2 and 3, in that order.
		for (int type = 1; type <= 3; type++) {
			d.findViewById(ids[type - 1]).performClick();
			Intent i = shadowOf(ap).getNextStartedActivity();
			assertEquals(PrivacyActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(type, i.getIntExtra("type", 0));
		}
		d.findViewById(R.id.btn_record_number).performClick();
		Intent i = shadowOf(ap).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The record number opens an http or https address for viewing.
		assertTrue(i.getData().getScheme().startsWith("http"));
		d.findViewById(R.id.btn_about_close).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void giftCodeEmptyIsRefusedAndCodeIsHandedOn() {
		ActivityPoker ap = TestSupport.menu();
		ap.findViewById(R.id.iv_main_getgift).performClick();
		Dialog d = latest(DialogGiftCode.class);
		// An empty code is refused with a toast and the dialog stays open.
		d.findViewById(R.id.btn_verify).performClick();
		assertEquals(ap.getString(R.string.verify_err_giftcode_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.giftcode)).setText("VIP8");
		// A non-empty code closes the dialog and shows up in the log.
		d.findViewById(R.id.btn_verify).performClick();
		assertFalse(d.isShowing());
		assertTrue(TestSupport.logged("VIP8"));
	}

	@Test
	public void backKeyAndExitButtonEndTheMenuThroughTheChannelExit() {
		// The test expects this market setting; under it the back key is consumed, and both the
		// back key and the exit button finish the activity.
		assertEquals("vivo", ActivityPoker.market);
		ActivityPoker ap = TestSupport.menu();
		assertTrue(ap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ap.isFinishing());
		ap = TestSupport.menu();
		ap.findViewById(R.id.btn_main_exit).performClick();
		assertTrue(ap.isFinishing());
	}

	@Test
	public void volumeKeysStepMusicStreamByATenthAndScaleSounds() {
		ActivityPoker ap = TestSupport.menu();
		AudioManager am = ap.getSystemService(AudioManager.class);
		// Each volume step adds a tenth of the maximum to the unrounded level, then cuts the sum
		// to an int for the stream; with a maximum of 15, 7 + 1.5 = 8.5 sets the stream to 8.
		float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		float up = 7 + max / 10f;
		ap.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals((int) up, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		ap.findViewById(R.id.btn_main_help).performClick();
		// Sounds play at the unrounded level over the maximum, 8.5 / 15 in that example, not at
		// the stored 8.
		assertEquals(up / max, sounds().getResourcePlaybacks(R.raw.btn).get(0).leftVolume, 1e-4);
		ap.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Volume down steps from the stored int, so (int)(8 − 1.5) = 6 in that example.
		assertEquals((int) ((int) up - max / 10f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
