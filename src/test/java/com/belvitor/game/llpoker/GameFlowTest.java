/*
 * Plays whole games through the real ActivityPoker under Robolectric, pressing its buttons and
 * touching its hand as a player would, then reading the resulting GameData from the activity's
 * private gData field. start opens the menu, seeds GameR.random and picks a stake. humanLeads
 * builds on start to deal seed 75 and bid 3, and playOut then answers every turn with hint and
 * follow until the settle panel appears. prefs is read after the game has written to it, so
 * scores, games played and good deals can be checked as stored. Each wait on the game's delayed
 * steps goes through TestSupport.runUntil with a condition and a time limit in milliseconds.
 */
package com.belvitor.game.llpoker;

import static com.belvitor.game.llpoker.TestSupport.latest;
import static com.belvitor.game.llpoker.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belvitor.game.llpoker.data.GameData;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.popwin.DialogExit;
import com.belvitor.game.llpoker.popwin.DialogLevel;
import com.belvitor.game.llpoker.popwin.DialogShop;
import com.xzuson.game.libextensions.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Random;

/**
 * A whole game through the real ActivityPoker. GameR.random is seeded before the game
 * starts, so the deal, the AIs' moves and the outcome are fixed; the human plays by hint + follow.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	// seed 75: the human bids first and bids 3; hand 17 15 K Q J 999 777 66 55 4444 3
	private static final long HUMAN_LEADS = 75;

	/**
	 * Holds the saved game state; goodDealDealsStepByStep writes to it before the activity starts,
	 * and the settle and shop tests read what the game stored.
	 */
	private Prefs prefs;

	@Before
	public void setUp() {
		// Taken fresh from TestSupport before every test, so each test has its own handle on the
		// saved state.
		prefs = TestSupport.gamePrefs();
	}

	/**
	 * Covers both ways into the exit dialog: the in-game exit button, where cancel leaves the
	 * table untouched, and the back key, where confirm returns to the main menu.
	 */
	@Test
	public void inGameExitAbandonsOrCancels() {
		ActivityPoker ap = start(1, R.id.btn_level_base5);
		click(ap, R.id.btn_game_exit);
		Dialog exit = latest(DialogExit.class);
		exit.findViewById(R.id.btn_exit_cancel).performClick();
		assertFalse(exit.isShowing());
		assertTrue(ap.findViewById(R.id.btn_game_deal).isShown());
		ap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exit = latest(DialogExit.class);
		exit.findViewById(R.id.btn_exit_confirm).performClick();
		assertTrue(ap.findViewById(R.id.btn_main_start).isShown());
		// Once the menu is back, the table's deal button is gone from the view tree, not merely
		// hidden.
		assertNull(ap.findViewById(R.id.btn_game_deal));
	}

	@Test
	public void startChoosesStake() {
		ActivityPoker ap = TestSupport.menu();
		click(ap, R.id.btn_main_start);
		Dialog level = latest(DialogLevel.class);
		// score 1500: stakes 5 and 10 (10 opens at 1000, 20 at 2000)
		assertTrue(level.findViewById(R.id.btn_level_base10).isEnabled());
		assertFalse(level.findViewById(R.id.btn_level_base20).isEnabled());
		// Closing the stake dialog asks about leaving; cancelling that brings a fresh stake dialog
		// back, which is why it is looked up again.
		level.findViewById(R.id.btn_level_close).performClick();
		Dialog exit = latest(DialogExit.class);
		exit.findViewById(R.id.btn_exit_cancel).performClick();
		level = latest(DialogLevel.class);
		level.findViewById(R.id.btn_level_base10).performClick();
		GameData gd = gd(ap);
		// Stake 10 sets the multiplier to 10 and seats the AIs with 3000 each, while the human
		// keeps the saved 1500.
		assertEquals(10, gd.mTimes);
		assertEquals(3000, gd.AI1Score);
		assertEquals(3000, gd.AI2Score);
		assertEquals(1500, gd.hScore);
		assertTrue(ap.findViewById(R.id.btn_game_deal).isShown());
	}

	@Test
	public void goodDealDealsStepByStep() {
		// With one stored good deal, the good-deal button deals at once instead of opening the
		// shop as it does in shopGivesVideoRewardAndBillingAnswersUnpaid.
		prefs.addGoodDealTimes(1);
		ActivityPoker ap = start(2, R.id.btn_level_base5);
		click(ap, R.id.btn_game_good_deal);
		GameData gd = gd(ap);
		// The good deal is taken from both the saved count and the in-game copy.
		assertEquals(0, prefs.getGoodDealTimes());
		assertEquals(0, gd.goodDealTimes);
		assertFalse(ap.findViewById(R.id.btn_game_deal).isShown());
		// Cards go out step by step: progress is seen above 0 yet below 17, and it reaches 17 when
		// bidding begins.
		TestSupport.runUntil(() -> gd.dealingProgress > 0, 2000);
		assertTrue(gd.dealingProgress < 17);
		TestSupport.runUntil(() -> gd.gameStatus == Game.STATUS_BIDDING, 10000);
		assertEquals(17, gd.dealingProgress);
		assertEquals(17, gd.hHandCardC);
		assertEquals(17, gd.AI1HandCardC);
		assertEquals(17, gd.AI2HandCardC);
		// Counts per card value, indexed 3 to 17, hence 18 slots; the inner loop also checks that
		// no head card sits in the human's hand.
		int[] count = new int[18];
		for (int i = 0; i < 17; i++) {
			count[Card.getValue(gd.hHandCard[i])]++;
			for (byte h : gd.headCard) {
				assertTrue(h != gd.hHandCard[i]);
			}
		}
		// The three head cards are all different cards.
		assertTrue(gd.headCard[0] != gd.headCard[1] && gd.headCard[1] != gd.headCard[2]
				&& gd.headCard[0] != gd.headCard[2]);
		// seed 2: either good deal (bombs, or triples) gives this; its normal deal does not
		int bombs = count[16] + count[17] == 2 ? 1 : 0, triples = 0;
		// Holding both jokers (16 and 17) counts as one bomb; on top of that, each value held four
		// times adds a bomb, and each held three or four times adds a triple.
		for (int v = 3; v <= 15; v++) {
			bombs += count[v] == 4 ? 1 : 0;
			triples += count[v] >= 3 ? 1 : 0;
		}
		assertTrue(bombs >= 2 || triples >= 3);
	}

	@Test
	public void biddingEnforcesMinimumRedealsAndLandlordLeads() {
		// seed 8458: AI2 bids first; all pass, then AI2 bids 1 on the redeal
		ActivityPoker ap = start(8458, R.id.btn_level_base5);
		click(ap, R.id.btn_game_deal);
		GameData gd = gd(ap);
		// The human's bid buttons show once AI2 has passed with bid 0, and a bid of 1 is still
		// open.
		TestSupport.runUntil(() -> ap.findViewById(R.id.btn_game0).isShown(), 20000);
		assertEquals(0, gd.bid[2]);
		assertTrue(ap.findViewById(R.id.btn_game1).isEnabled());
		// Copied so the later comparison holds the first deal's cards even if the game refills
		// this same array.
		byte[] first = gd.hHandCard.clone();
		// The human passes too, so nobody has bid and the game deals again.
		click(ap, R.id.btn_game0);
		TestSupport.runUntil(() -> gd.gameStatus == Game.STATUS_DEALING, 20000);
		// Once the redeal has begun, the human's bid slot reads -1.
		assertEquals(-1, gd.bid[0]);
		TestSupport.runUntil(() -> ap.findViewById(R.id.btn_game0).isShown(), 20000);
		assertFalse(Arrays.equals(first, gd.hHandCard));
		assertEquals(1, gd.bid[2]);
		// AI2 bids 1 this time, so 1 can no longer be bid and 2 is the lowest open bid.
		assertFalse(ap.findViewById(R.id.btn_game1).isEnabled());
		assertTrue(ap.findViewById(R.id.btn_game2).isEnabled());
		// The head cards are saved before the bid so they can be found in the landlord's hand
		// afterwards.
		byte[] head = gd.headCard.clone();
		// A bid of 3 ends bidding at once and makes the human landlord with 17 + 3 = 20 cards.
		click(ap, R.id.btn_game3);
		TestSupport.runUntil(() -> ap.findViewById(R.id.btn_game2).isShown(), 20000);
		assertEquals(Game.STATUS_PLAYING, gd.gameStatus);
		assertEquals(0, gd.landLordID);
		assertEquals(3, gd.bPoint);
		assertEquals(20, gd.hHandCardC);
		for (byte h : head) {
			boolean held = false;
			for (int i = 0; i < 20; i++) {
				held |= gd.hHandCard[i] == h;
			}
			assertTrue(held);
		}
		// the landlord leads: no pass button
		assertFalse(ap.findViewById(R.id.btn_game0).isShown());
	}

	@Test
	public void playingAHand() {
		// The seed-75 hand holds 20 cards sorted high to low: 17 and 15 sit at 0 and 1, the 4444
		// at 15 to 18, and the lone 3 at 19.
		ActivityPoker ap = humanLeads();
		GameData gd = gd(ap);
		View follow = ap.findViewById(R.id.btn_game3);
		// Follow stays disabled while nothing is selected.
		assertFalse(follow.isEnabled());
		drag(ap, 0, 1); // red joker and 2
		assertTrue(follow.isEnabled());
		// Joker and 2 together make no valid pattern: follow is enabled for any selection, but the
		// play is refused and all 20 cards stay in hand.
		follow.performClick();
		assertTrue(gd.cardInvalid);
		assertEquals(20, gd.hHandCardC);
		// Re-choose clears the selection, which disables follow again.
		click(ap, R.id.btn_game1);
		assertEquals(-1, selected(gd));
		assertFalse(follow.isEnabled());
		drag(ap, 15, 18); // 4444
		follow.performClick();
		// The bomb leaves 16 cards, puts 4 on the table and doubles the multiplier from 5 to 10.
		assertEquals(16, gd.hHandCardC);
		assertEquals(4, gd.hTabCardC);
		assertEquals(10, gd.mTimes);
		TestSupport.runUntil(() -> follow.isShown(), 20000);
		// both AIs passed the bomb; leading again, the hint offers the smallest single, then the next
		assertEquals(0, gd.AI1TabCardC);
		assertEquals(0, gd.AI2TabCardC);
		// With 4444 removed the lone 3 moves from index 19 to 15, so the first hint picks it and a
		// second hint moves on to index 14, a 5.
		click(ap, R.id.btn_game2);
		assertEquals(15, selected(gd));
		click(ap, R.id.btn_game2);
		assertEquals(14, selected(gd));
		follow.performClick();
		assertEquals(15, gd.hHandCardC);
		TestSupport.runUntil(() -> follow.isShown(), 20000);
		// The two AIs held 17 each, so a total below 34 shows that at least one of them has
		// played.
		assertTrue(gd.AI1HandCardC + gd.AI2HandCardC < 34);
		// Passing clears the human's table cards and hands the turn to AI1, player 1.
		click(ap, R.id.btn_game0);
		assertEquals(0, gd.hTabCardC);
		assertEquals(1, gd.tokenOwnerID);
		TestSupport.runUntil(() -> follow.isShown(), 20000);
		// nothing beats the table: the hint hides the buttons and passes by itself
		click(ap, R.id.btn_game2);
		// The hint sets unableToFollow and hides follow; the automatic pass then moves the turn
		// away from the human, and the hand stays at 15 cards.
		assertTrue(gd.unableToFollow);
		assertFalse(follow.isShown());
		TestSupport.runUntil(() -> gd.tokenOwnerID != 0, 5000);
		assertEquals(0, gd.hTabCardC);
		assertEquals(15, gd.hHandCardC);
	}

	@Test
	public void handEndSettlesAndSaves() {
		ActivityPoker ap = humanLeads();
		playOut(ap);
		// seed 75: the landlord (bid 3, stake 5) loses 2 * 3 * 5
		assertEquals(1470, prefs.getHumanScores());
		// The finished hand is counted in the saved games played, next to the score that drops
		// from 1500 to 1470.
		assertEquals(1, prefs.getGameTimes());
		// Back on the settle panel removes the panel and returns to the table at the same stake:
		// the deal button shows and no stake dialog opens.
		ap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ap.findViewById(R.id.view_settle));
		assertTrue(ap.findViewById(R.id.btn_game_deal).isShown());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no new stake dialog
		// A second hand at the same stake is dealt straight from the table; playOut bids 3 by
		// itself when the bid buttons come up.
		click(ap, R.id.btn_game_deal);
		playOut(ap);
		assertEquals(2, prefs.getGameTimes());
		// The settle panel's exit button leads back to the main menu.
		ap.findViewById(R.id.btn_settle_exit).performClick();
		assertTrue(ap.findViewById(R.id.btn_main_start).isShown());
	}

	@Test
	public void shopGivesVideoRewardAndBillingAnswersUnpaid() {
		// Seed 1 with no stored good deals, so the good-deal button opens the shop while the table
		// still offers its deal button.
		ActivityPoker ap = start(1, R.id.btn_level_base5);
		click(ap, R.id.btn_game_good_deal);
		Dialog shop = latest(DialogShop.class);
		assertTrue(ap.findViewById(R.id.btn_game_deal).isShown());
		// Watching the video grants 2 good deals and closes the shop once the app has run 100 ms.
		shop.findViewById(R.id.btn_watch_video).performClick();
		TestSupport.run(100);
		assertFalse(shop.isShowing());
		assertEquals(2, prefs.getGoodDealTimes());
		assertEquals("恭喜你获得2次好牌", ShadowToast.getTextOfLatestToast());
		click(ap, R.id.btn_game_shop);
		shop = latest(DialogShop.class);
		// The button of the 2-yuan package starts poker_good_deal_4, the product priced 2 in
		// consts; billing answers unpaid, so the count stays at 2 while the shop still closes.
		shop.findViewById(R.id.btn_pay_2).performClick();
		TestSupport.run(100);
		assertFalse(shop.isShowing());
		assertEquals(2, prefs.getGoodDealTimes());
		assertTrue(logged("startPay poker_good_deal_4:"));
	}

	@Test
	public void failedPurchaseMidHandKeepsDealButtonsHidden() {
		// Hint then follow plays the human's lead, so the turn has passed to an AI before the
		// purchase is tried.
		ActivityPoker ap = humanLeads();
		click(ap, R.id.btn_game2);
		click(ap, R.id.btn_game3);
		assertFalse(ap.findViewById(R.id.btn_game1).isShown()); // an AI's turn
		click(ap, R.id.btn_game_shop);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_2).performClick();
		TestSupport.run(100);
		// A failed purchase during a hand must leave the deal and good-deal buttons hidden.
		assertFalse(ap.findViewById(R.id.btn_game_deal).isShown());
		assertFalse(ap.findViewById(R.id.btn_game_good_deal).isShown());
		// The hand still plays out to settlement after the failed purchase.
		playOut(ap);
	}

	/** Menu, start, seed, the stake given; the table waits for the deal. */
	private static ActivityPoker start(long seed, int stake) {
		// The menu comes up first and the seed is set after it, so the deal's sequence starts from
		// the seed whatever the menu drew before.
		ActivityPoker ap = TestSupport.menu();
		GameR.random = new Random(seed);
		click(ap, R.id.btn_main_start);
		// The stake dialog is the latest dialog; stake is the id of one of its stake buttons.
		ShadowDialog.getLatestDialog().findViewById(stake).performClick();
		return ap;
	}

	/** Seed 75 dealt; the human bids 3 and holds the lead. */
	private static ActivityPoker humanLeads() {
		ActivityPoker ap = start(HUMAN_LEADS, R.id.btn_level_base5);
		click(ap, R.id.btn_game_deal);
		// Waits up to 20 s for the bid-3 button once the cards are dealt.
		TestSupport.runUntil(() -> ap.findViewById(R.id.btn_game3).isShown(), 20000);
		click(ap, R.id.btn_game3);
		// The hint button appears when play starts with the human leading.
		TestSupport.runUntil(() -> ap.findViewById(R.id.btn_game2).isShown(), 20000);
		return ap;
	}

	/** Bids 3 when asked and plays hint + follow until the settle panel shows. */
	private static void playOut(ActivityPoker ap) {
		// Runs at most 100 turns; each turn waits up to 60 s for either the settle panel or the
		// follow/bid-3 button.
		for (int turn = 0; turn < 100 && ap.findViewById(R.id.view_settle) == null; turn++) {
			TestSupport.runUntil(() -> ap.findViewById(R.id.view_settle) != null
					|| ap.findViewById(R.id.btn_game3).isShown(), 60000);
			if (ap.findViewById(R.id.view_settle) == null) {
				// During play, hint picks the cards and follow plays them; during bidding only
				// button 3 is pressed, which bids 3.
				if (gd(ap).gameStatus == Game.STATUS_PLAYING) {
					click(ap, R.id.btn_game2);
				}
				// When nothing beats the table, the hint may hide the buttons and pass by itself,
				// so follow is pressed only if it still shows.
				if (ap.findViewById(R.id.btn_game3).isShown()) {
					click(ap, R.id.btn_game3);
				}
			}
		}
		// Fails if 100 turns did not finish the hand.
		assertNotNull(ap.findViewById(R.id.view_settle));
	}

	private static void click(ActivityPoker ap, int id) {
		ap.findViewById(id).performClick();
	}

	private static GameData gd(ActivityPoker ap) {
		// The activity keeps its GameData in a private field, read here by reflection.
		return ReflectionHelpers.getField(ap, "gData");
	}

	/** The index of the only selected card, -1 for none; fails on more than one. */
	private static int selected(GameData gd) {
		// Fails on a second selected card, so a returned index means exactly one card is selected.
		int at = -1;
		for (int i = 0; i < gd.hHandCardC; i++) {
			if (gd.hHandCardStatus[i]) {
				assertEquals(-1, at);
				at = i;
			}
		}
		return at;
	}

	/** Drags a finger along the hand from card from to card to. */
	private static void drag(ActivityPoker ap, int from, int to) {
		int n = gd(ap).hHandCardC, gape = GameR.humanHandCardXGape;
		// The hand is centred in humanHandCardW, spanning (n − 1) gaps plus one card width; half a
		// gap is added so each touch lands on the visible strip of card i. For n = 20 the first
		// touch is at humanHandCardX + (humanHandCardW − 19·gape − cardWidth)/2 + gape/2.
		int left = GameR.humanHandCardX
				+ (GameR.humanHandCardW - (n - 1) * gape - GameR.cardFrontL.getWidth()) / 2 + gape / 2;
		// Five pixels below the hand's top edge, inside the cards.
		int y = GameR.humanHandCardY + 5;
		// Down on the first card, a move to the last card and up there selects the run between
		// them.
		touch(ap, MotionEvent.ACTION_DOWN, left + from * gape, y);
		touch(ap, MotionEvent.ACTION_MOVE, left + to * gape, y);
		touch(ap, MotionEvent.ACTION_UP, left + to * gape, y);
	}

	private static void touch(ActivityPoker ap, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time both take the current uptime; the event is recycled once the
		// activity has handled it.
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		ap.onTouchEvent(ev);
		ev.recycle();
	}
}
