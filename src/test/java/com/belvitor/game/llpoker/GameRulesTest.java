package com.belvitor.game.llpoker;

import static org.junit.Assert.assertEquals;

import com.belvitor.game.llpoker.data.GameData;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.data.GameResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** Game's bidding, following and settlement rules, on hands built by hand. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private static final byte[] STRONG = TestSupport.hand(17, 16, 15, 15, 15, 15, 14, 14, 13, 13, 13, 12, 11, 10, 9, 8, 7);
	private static final byte[] WEAK = TestSupport.hand(3, 3, 3, 4, 5, 5, 7, 7, 8, 8, 9, 9, 11, 11, 12, 12, 13);

	private GameData gd;

	@Test
	public void biddingGoesRoundFromTheFirstBidderAndAllPassRedeals() {
		// human, AI1, AI2 in turn from the first bidder; the third bid closes the round
		for (byte first = 0; first < 3; first++) {
			Game g = dealt(first, WEAK, WEAK);
			int[] next = {15, 13, 14};
			for (int k = 0; k < 3; k++) {
				int p = (first + k) % 3;
				int arg1 = bid(g, p, 0);
				assertEquals(k < 2 ? next[p] : 11, arg1);
			}
		}
		// a 3 ends the round and its bidder takes the head cards
		Game g = dealt(Game.HUMAN_ID, WEAK, STRONG);
		assertEquals(15, bid(g, 0, 1));
		assertEquals(13, bid(g, 1, 0));
		assertEquals(12, bid(g, 2, 0));
		assertEquals(Game.AI2_ID, g.biddingToPlayingSetGD());
		assertEquals(3, gd.bPoint);
		assertEquals(20, g.AI2.getRemainCount());
		assertEquals(17, g.human.getRemainCount());
		g = dealt(Game.AI1_ID, STRONG, WEAK);
		assertEquals(12, bid(g, 1, 0));
		assertEquals(Game.AI1_ID, g.biddingToPlayingSetGD());
	}

	@Test
	public void followingNeedsALargerPatternOrABomb() {
		Game g = ai1Leads(TestSupport.hand(10, 11), TestSupport.hand(15, 8, 8, 8, 8, 5, 5, 4));
		assertEquals(25, attempt(g, 7, 7)); // a smaller single
		assertEquals(25, attempt(g, 5, 6)); // a pair on a single
		assertEquals(24, attempt(g, 1, 4)); // the bomb
		g.playTurnDoneSetGD(Game.HUMAN_ID);
		assertEquals(10, gd.mTimes);
		assertEquals(4, g.human.getRemainCount());

		g = ai1Leads(TestSupport.hand(10, 11), TestSupport.hand(15, 12, 12));
		assertEquals(25, attempt(g, 1, 2));
		assertEquals(24, attempt(g, 0, 0)); // the 2 beats the single
		g.playTurnDoneSetGD(Game.HUMAN_ID);
		assertEquals(5, gd.mTimes);
	}

	@Test
	public void settlementGivesTheLandlordTwiceEachPeasant() {
		// landlord wins: stake 5, bid 3
		Game g = ai1Leads(TestSupport.hand(9), null);
		GameResult r = g.finishedToSettle();
		assertEquals(30, r.AI1SVector);
		assertEquals(-15, r.AI2SVector);
		assertEquals(-15, r.HumanSVector);
		assertEquals(1485, r.HumanNewScore);
		assertEquals(1485, g.getHumanScore());
		// a peasant wins
		g = ai1Leads(TestSupport.hand(10, 11), TestSupport.hand(15));
		assertEquals(21, attempt(g, 0, 0));
		r = g.finishedToSettle();
		assertEquals(-30, r.AI1SVector);
		assertEquals(15, r.AI2SVector);
		assertEquals(15, r.HumanSVector);
		assertEquals(0, r.AI1SVector + r.AI2SVector + r.HumanSVector);
	}

	/** A new game at stake 5 whose first bidder is first, the AIs holding the hands given. */
	private Game dealt(byte first, byte[] ai1, byte[] ai2) {
		Game g = null;
		for (long seed = 0; g == null || gd.tokenOwnerID != first; seed++) {
			GameR.random = new Random(seed);
			gd = new GameData();
			g = new Game(0, 1500, 1500, 1500, gd);
			g.setMBaseTimes(5, 0);
			g.newGame(Game.DEAL_TYPE_NORMAL);
		}
		g.AI1.newGame(ai1, 0, ai1.length - 1);
		g.AI2.newGame(ai2, 0, ai2.length - 1);
		return g;
	}

	private static int bid(Game g, int player, int human) {
		switch (player) {
		case 0:
			return g.bidHumanTurn((byte) human).arg1;
		case 1:
			return g.bidAI1Turn().arg1;
		default:
			return g.bidAI2Turn().arg1;
		}
	}

	/**
	 * AI1 bids 3 and leads from hand; AI2, holding a lone 3, passes; then the human (given hand)
	 * is to follow. With human null the game ends on AI1's lead.
	 */
	private Game ai1Leads(byte[] hand, byte[] human) {
		Game g = dealt(Game.AI1_ID, STRONG, WEAK);
		assertEquals(12, g.bidAI1Turn().arg1);
		g.AI1.newGame(hand, 0, hand.length - 1);
		g.AI1.setLandlord();
		g.AI2.newGame(TestSupport.hand(3), 0, 0);
		g.AI2.setPeasant();
		g.biddingToPlayingSetGD();
		if (human == null) {
			assertEquals(21, g.playAI1Turn().arg1);
			return g;
		}
		g.human.newGame(human, 0, human.length - 1);
		g.human.setPeasant();
		assertEquals(22, g.playAI1Turn().arg1);
		g.playTurnDoneSetGD(Game.AI1_ID);
		assertEquals(23, g.playAI2Turn().arg1);
		g.playTurnDoneSetGD(Game.AI2_ID);
		assertEquals(1, gd.AI1TabCardC);
		assertEquals(0, gd.AI2TabCardC);
		return g;
	}

	/** Selects hand cards from..to and tries to play them; a refused play is cleared. */
	private static int attempt(Game g, int from, int to) {
		g.humanReverseCard((byte) from, (byte) to);
		int arg1 = g.playHumanAttempt(false).arg1;
		if (arg1 == 25) {
			g.playHumanReChoose();
		}
		return arg1;
	}
}
