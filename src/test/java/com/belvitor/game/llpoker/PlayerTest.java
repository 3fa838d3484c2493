/*
 * Drives PlayerAI and PlayerHuman directly, with hands built by TestSupport.hand and no game
 * around them. The AI is checked on bidding, on following a table pattern by beating it or
 * passing, and on leading; each play must remove its cards from the hand. The human is checked on
 * drag selection and on the leading hint. The other players get the fixed OTHER hand, and table
 * builds the judged pattern the AI must answer.
 */
package com.belvitor.game.llpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.PPair;
import com.belvitor.game.llpoker.pattern.PSingle;
import com.belvitor.game.llpoker.pattern.PThreeOfAKind;
import com.belvitor.game.llpoker.pattern.Pattern;
import com.belvitor.game.llpoker.util.Player;
import com.belvitor.game.llpoker.util.PlayerAI;
import com.belvitor.game.llpoker.util.PlayerHuman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** PlayerAI's bids, follows and leads through AIStrategy, and PlayerHuman's selection and hint. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Seventeen values with at most two of any value, so these hands hold no four of a kind.
	 */
	private static final int[] OTHER = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 3, 4, 5, 6, 7, 8};

	@Test
	public void aiBidsFromItsHand() {
		PlayerAI ai = ai(1, Player.ROLE_UNSIGNED, 17, 16, 15, 15, 15, 15, 14, 14, 13, 13, 13, 12, 11, 10, 9, 8, 7);
		// A hand with both jokers and four 2s bids 3; a hand of low pairs bids 0, and bidding
		// takes no cards.
		assertEquals(3, ai.bid());
		ai = ai(1, Player.ROLE_UNSIGNED, 3, 3, 3, 4, 5, 5, 7, 7, 8, 8, 9, 9, 11, 11, 12, 12, 13);
		assertEquals(0, ai.bid());
		assertEquals(17, ai.getRemainCount());
	}

	@Test
	public void aiFollowsOrPassesAndLeads() {
		PlayerAI me = ai(1, Player.ROLE_LANDLORD, 3, 4, 5, 6, 7, 9, 9, 11, 11, 12, 14, 15, 8, 10, 13, 13, 3);
		PlayerAI nxt = ai(2, Player.ROLE_PEASANT, OTHER);
		PlayerHuman pre = human(OTHER);
		Pattern single = table(new PSingle(), 8);
		// Following a single 8, the landlord plays one larger single, which leaves its hand and
		// brings it to 16.
		Pattern r = me.AIFollow(nxt, pre, single, pre.getID());
		assertEquals(Pattern.PATTERN_SINGLE, r.getPatternType());
		assertTrue(r.isLarger(single));
		assertEquals(16, me.getRemainCount());
		assertFalse(me.getCardList().contains(r.getPatternCards().get(0)));
		// nothing but a bomb beats a pair of 2s, and it holds none
		assertTrue(me.AIFollow(nxt, pre, table(new PPair(), 15, 15), pre.getID()).isEmptyPattern());
		assertEquals(16, me.getRemainCount());
		// When leading, the played count is what leaves the hand. The played cards are copied by
		// raw value, selected, and judged again by a pattern from r.factory(), which shows the
		// lead is a legal pattern.
		r = me.AIInitiate(nxt, pre);
		int played = r.getPatternCards().size();
		assertEquals(16 - played, me.getRemainCount());
		ArrayList<Card> again = new ArrayList<>();
		for (Card c : r.getPatternCards()) {
			assertFalse(me.getCardList().contains(c));
			Card copy = new Card(c.getRawValue());
			copy.select();
			again.add(copy);
		}
		assertTrue(played > 0 && r.factory().judgeSelected(again));
	}

	@Test
	public void aiAgainstTheLandlordAnswersAAAWith222() {
		// AIStrategy.followChooseThreeAttempt: 222 as the last of two triples must be found too
		PlayerAI me = ai(1, Player.ROLE_PEASANT, 15, 15, 15, 5, 5, 5, 3, 7, 9, 11, 13, 13, 12);
		PlayerAI nxt = ai(2, Player.ROLE_PEASANT, OTHER);
		PlayerHuman landlord = human(OTHER);
		landlord.setLandlord();
		// Passing the landlord's id as the last player makes this a follow against the landlord;
		// 222 is played, leaving 13 - 3 = 10.
		Pattern r = me.AIFollow(nxt, landlord, table(new PThreeOfAKind(), 14, 14, 14), landlord.getID());
		assertEquals(Pattern.PATTERN_THREEOFAKIND, r.getPatternType());
		assertEquals(15, r.getMaxValue());
		assertEquals(10, me.getRemainCount());
	}

	@Test
	public void humanSelectsByDragAndLeadingHintCycles() {
		PlayerHuman h = human(OTHER);
		// Each call flips selection over an inclusive index range: 2..5 and then 4..7 flips 4 and
		// 5 twice, leaving 2, 3, 6 and 7 selected.
		h.cardSelectStatusReverse((byte) 2, (byte) 5);
		h.cardSelectStatusReverse((byte) 4, (byte) 7);
		for (int i = 0; i < 17; i++) {
			assertEquals(i == 2 || i == 3 || i == 6 || i == 7, h.getCardList().get(i).isSelected());
		}
		assertTrue(h.isAnyCardSelected());
		h.unselectAllCard();
		assertFalse(h.isAnyCardSelected());
		// one single at a time from the smallest (the last card), round and round
		for (int k = 0; k < 18; k++) {
			h.initiateHint();
			for (int i = 0; i < 17; i++) {
				// Call k selects only card (33 - k) % 17: card 16 on the first call, card 0 on the
				// seventeenth, and card 16 again on the eighteenth.
				assertEquals(i == (33 - k) % 17, h.getCardList().get(i).isSelected());
			}
		}
		// Clearing the hint restarts it at the last card.
		h.clearInitiateHint();
		h.initiateHint();
		assertTrue(h.getCardList().get(16).isSelected());
	}

	private static PlayerAI ai(int id, byte role, int... values) {
		PlayerAI p = new PlayerAI(Player.PLAYER_COMPUTER, (byte) id, 0);
		p.newGame(TestSupport.hand(values), 0, values.length - 1);
		// Any other role, such as ROLE_UNSIGNED, calls neither setter.
		if (role == Player.ROLE_LANDLORD) {
			p.setLandlord();
		} else if (role == Player.ROLE_PEASANT) {
			p.setPeasant();
		}
		return p;
	}

	private static PlayerHuman human(int... values) {
		PlayerHuman p = new PlayerHuman(Player.PLAYER_HUMAN, (byte) 0, 0);
		p.newGame(TestSupport.hand(values), 0, values.length - 1);
		p.setPeasant();
		return p;
	}

	/** The pattern a player put on the table. */
	private static Pattern table(Pattern p, int... values) {
		ArrayList<Card> cards = new ArrayList<>();
		for (byte raw : TestSupport.hand(values)) {
			Card c = new Card(raw);
			c.select();
			cards.add(c);
		}
		assertTrue(p.judgeSelected(cards));
		return p;
	}
}
