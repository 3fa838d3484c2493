/*
 * Opens each remaining dialog of ActivityPoker from the welcome menu of TestSupport.menu and
 * presses its buttons. It checks that the dialog closes and that the effect lands: a saved
 * good-deal count, a toast, a started activity, or a line logged under the mypay tag. Each step
 * finds its dialog with TestSupport.latest, which asserts that the newest dialog is showing and of
 * the expected class, so every dialog is opened just before it is looked up. The pay test also
 * runs the main looper so the billing callback is handled before the count is read.
 */
package com.belvitor.game.llpoker;

import static com.belvitor.game.llpoker.TestSupport.latest;
import static com.belvitor.game.llpoker.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.belvitor.game.llpoker.data.GameResult;
import com.belvitor.game.llpoker.popwin.DialogExit;
import com.belvitor.game.llpoker.popwin.DialogGiftCode;
import com.belvitor.game.llpoker.popwin.DialogLogin;
import com.belvitor.game.llpoker.popwin.DialogNewUser;
import com.belvitor.game.llpoker.popwin.DialogPay;
import com.belvitor.game.llpoker.popwin.DialogSettle;
import com.belvitor.game.llpoker.popwin.DialogTurn;
import com.belvitor.game.llpoker.protocol.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other public screens of ActivityPoker, DialogPay and DialogSettle. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void newUserLoginPrivacyVerifyAndTurnScreens() {
		ActivityPoker ap = TestSupport.menu();
		int deals = ap.prefs.getGoodDealTimes();
		ap.showNewUserDialog();
		Dialog d = latest(DialogNewUser.class);
		d.findViewById(R.id.btn_get_gift).performClick();
		assertFalse(d.isShowing());
		// The gift button adds exactly 3 to the good-deal count that was read before the dialog
		// opened.
		assertEquals(deals + 3, ap.prefs.getGoodDealTimes());
		assertEquals("恭喜你获得了3次好牌", ShadowToast.getTextOfLatestToast());
		// no stock browser here: the agreement link opens in the browser there is
		String agreement = "https://privacy.game.example/wiki/user-agreement";
		// With checkActivities on, Robolectric makes startActivity fail for an intent that nothing
		// resolves, so a ResolveInfo is registered for the VIEW intent of the agreement link
		// first.
		shadowOf(ap.getApplication()).checkActivities(true);
		shadowOf(ap.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(agreement)), new ResolveInfo());
		ap.showNewUserDialog();
		latest(DialogNewUser.class).findViewById(R.id.iv_user_agreement).performClick();
		assertEquals(agreement, shadowOf(ap).getNextStartedActivity().getDataString());

		ap.showTencentLoginDialog();
		d = latest(DialogLogin.class);
		d.findViewById(R.id.iv_login_qq).performClick();
		assertFalse(d.isShowing());
		// MyPay.login logs "login " plus its type, so this line shows the QQ button asked for
		// sign-in type 1.
		assertTrue(logged("login 1"));

		ap.showPrivacyDialog();
		d = latest(ProtocolDialog.class);
		// The text view comes from the billing library's resources, and its text must carry the
		// app's name.
		TextView text = d.findViewById(com.xzuson.game.mypay.R.id.center_content);
		assertTrue(text.getText().toString().contains(ap.getString(R.string.app_name)));
		d.findViewById(R.id.btn_agree).performClick();
		assertFalse(d.isShowing());

		ap.showVerifyDialog();
		latest(DialogGiftCode.class).dismiss();

		ap.showTurnDialog();
		latest(DialogTurn.class).findViewById(R.id.btn_exit_cancel).performClick();
		latest(DialogExit.class).dismiss(); // its confirm would call System.exit
		ap.prefs.setScores(3000);
		ap.showTurnDialog();
		latest(DialogTurn.class).findViewById(R.id.btn_exit_confirm).performClick();
		// With the score set to 3000, confirming the turn dialog leads into a game, so the game
		// view is now in the layout.
		assertNotNull(ap.findViewById(R.id.view_game));
	}

	@Test
	public void payButtonsReachBillingAndSettleSharesTheScore() {
		ActivityPoker ap = TestSupport.menu();
		int deals = ap.prefs.getGoodDealTimes();
		new DialogPay(ap).show();
		Dialog d = latest(DialogPay.class);
		d.findViewById(R.id.btn_pay_10).performClick();
		assertFalse(d.isShowing());
		// MyPay.startPay logs the product id and then reports a failed payment, so after the
		// looper runs the good-deal count is unchanged.
		assertTrue(logged("startPay poker_good_deal_80"));
		TestSupport.run(100);
		assertEquals(deals, ap.prefs.getGoodDealTimes());
		new DialogPay(ap).show();
		latest(DialogPay.class).findViewById(R.id.btn_pay_video).performClick();
		// MyMob.showVideo calls onVideoReward at once, so the video button adds 2 good deals with
		// no wait.
		assertEquals(deals + 2, ap.prefs.getGoodDealTimes());

		GameResult r = new GameResult();
		r.HumanNewScore = 1620;
		new DialogSettle(ap, r).show();
		d = latest(DialogSettle.class);
		d.findViewById(R.id.btn_settle_share).performClick();
		assertFalse(d.isShowing());
		// Sharing starts a chooser whose EXTRA_INTENT is a plain-text send that holds the new
		// score 1620.
		Intent chooser = shadowOf(ap).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1620"));
	}
}
