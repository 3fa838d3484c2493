/*
 * Checks which stake buttons DialogLevel enables for a given score. It also checks that after a
 * lost game, the settle screen's continue offers stakes again by the new score. The second test
 * plays a full seeded game through the real activity, pressing buttons until the settle view
 * appears.
 */
package com.belvitor.game.llpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.belvitor.game.llpoker.data.GameData;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.popwin.DialogLevel;
import com.xzuson.game.libextensions.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

/** The stake dialog against the score tiers of GameR.getMaxLevelMTimes (stake 10 opens at 1000). */
@RunWith(RobolectricTestRunner.class)
public class StakeTest {

	private Prefs prefs;

	@Before
	public void setUp() {
		prefs = TestSupport.gamePrefs();
	}

	@Test
	public void stakesEnabledOnBothSidesOfATierEdge() {
		ActivityPoker ap = TestSupport.menu();
		// At 999, stake 5 is open but 10 is not; at 1000, 10 opens and 20 stays shut.
		Dialog below = new DialogLevel(ap, 999);
		below.show();
		assertTrue(below.findViewById(R.id.btn_level_base5).isEnabled());
		assertFalse(below.findViewById(R.id.btn_level_base10).isEnabled());
		Dialog at = new DialogLevel(ap, 1000);
		at.show();
		assertTrue(at.findViewById(R.id.btn_level_base10).isEnabled());
		assertFalse(at.findViewById(R.id.btn_level_base20).isEnabled());
	}

	@Test
	public void settleReoffersTheStakeAcrossATier() {
		prefs.setScores(1050);
		ActivityPoker ap = TestSupport.menu();
		// seed 75: the human bids first, bids 3 and, playing hint + follow, loses
		GameR.random = new Random(75);
		ap.findViewById(R.id.btn_main_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_level_base10).performClick();
		ap.findViewById(R.id.btn_game_deal).performClick();
		// Runs up to 100 rounds, each waiting for the settle view or the third button. btn_game2
		// is pressed only while the status is STATUS_PLAYING, and btn_game3 whenever it is shown.
		for (int turn = 0; turn < 100 && ap.findViewById(R.id.view_settle) == null; turn++) {
			TestSupport.runUntil(() -> ap.findViewById(R.id.view_settle) != null
					|| ap.findViewById(R.id.btn_game3).isShown(), 60000);
			if (ap.findViewById(R.id.view_settle) == null) {
				byte status = ReflectionHelpers.<GameData>getField(ap, "gData").gameStatus;
				if (status == Game.STATUS_PLAYING) {
					ap.findViewById(R.id.btn_game2).performClick();
				}
				if (ap.findViewById(R.id.btn_game3).isShown()) {
					ap.findViewById(R.id.btn_game3).performClick();
				}
			}
		}
		// The loss is 2 × bid 3 × stake 10 = 60, leaving 990, which is under the 1000 tier, so
		// continue offers no stake 10.
		assertEquals(1050 - 2 * 3 * 10, prefs.getHumanScores());
		ap.findViewById(R.id.btn_settle_continue).performClick();
		Dialog level = TestSupport.latest(DialogLevel.class);
		assertFalse(level.findViewById(R.id.btn_level_base10).isEnabled());
	}
}
