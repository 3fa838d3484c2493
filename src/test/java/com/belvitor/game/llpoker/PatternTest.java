/*
 * Checks each pattern judge on selections built from plain values: which ones form a straight, a
 * pair run, a triple with company, a four with two, or a bomb, and how isLarger ranks them. A
 * judge keeps what it found, so judged asserts acceptance and returns the same object to read
 * getLength, getMaxValue or the company type. Values are turned into raw card bytes in judge, one
 * suit after another for repeated values. An extra unselected card checks that only selected cards
 * are judged.
 */
package com.belvitor.game.llpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.PFourOfAKind;
import com.belvitor.game.llpoker.pattern.PPair;
import com.belvitor.game.llpoker.pattern.PSingle;
import com.belvitor.game.llpoker.pattern.PStraight;
import com.belvitor.game.llpoker.pattern.PThreeOfAKind;
import com.belvitor.game.llpoker.pattern.Pattern;

import org.junit.Test;

import java.util.ArrayList;

/** The pattern judges and their comparisons (values 3..14 A, 15 the 2, 16 and 17 the jokers). */
public class PatternTest {

	@Test
	public void straight() {
		Pattern low = judged(new PStraight(), 3, 4, 5, 6, 7);
		assertEquals(5, low.getLength());
		assertEquals(7, low.getMaxValue());
		assertEquals(14, judged(new PStraight(), 10, 11, 12, 13, 14).getMaxValue());
		assertFalse(judge(new PStraight(), 11, 12, 13, 14, 15)); // no 2 in a straight
		// Fewer than five cards, a gap, or a repeated value each fail.
		assertFalse(judge(new PStraight(), 3, 4, 5, 6));
		assertFalse(judge(new PStraight(), 3, 4, 5, 6, 8));
		assertFalse(judge(new PStraight(), 3, 4, 5, 6, 7, 7));
		assertTrue(judged(new PStraight(), 4, 5, 6, 7, 8).isLarger(low));
		// A longer straight does not beat a shorter one: the lengths must match, and then the
		// higher max wins.
		assertFalse(judged(new PStraight(), 4, 5, 6, 7, 8, 9).isLarger(low));
	}

	@Test
	public void pairAndPairRun() {
		Pattern run = judged(new PPair(), 3, 3, 4, 4, 5, 5);
		assertEquals(3, run.getLength());
		assertEquals(5, run.getMaxValue());
		assertEquals(15, judged(new PPair(), 15, 15).getMaxValue());
		assertTrue(judge(new PPair(), 12, 12, 13, 13, 14, 14));
		assertFalse(judge(new PPair(), 3, 3, 4, 4)); // two pairs are no run
		// A run may not reach the 2 (value 15), and a gap or triples instead of pairs fail too.
		assertFalse(judge(new PPair(), 13, 13, 14, 14, 15, 15));
		assertFalse(judge(new PPair(), 3, 3, 5, 5, 6, 6));
		assertFalse(judge(new PPair(), 3, 3, 3, 4, 4, 4));
		assertTrue(judged(new PPair(), 4, 4, 5, 5, 6, 6).isLarger(run));
		// An equal run is not larger.
		assertFalse(judged(new PPair(), 3, 3, 4, 4, 5, 5).isLarger(run));
	}

	@Test
	public void tripleWithCompany() {
		PThreeOfAKind t = (PThreeOfAKind) judged(new PThreeOfAKind(), 5, 5, 5);
		// A triple alone has no company; one single or one pair as company sets the type, while
		// two unlike singles fail.
		assertEquals(PThreeOfAKind.NONE_COMPANY, t.getCompanyType());
		t = (PThreeOfAKind) judged(new PThreeOfAKind(), 5, 5, 5, 4);
		assertEquals(PThreeOfAKind.SINGLE_COMPANY, t.getCompanyType());
		assertEquals(PThreeOfAKind.PAIR_COMPANY, ((PThreeOfAKind) judged(new PThreeOfAKind(), 5, 5, 5, 3, 3)).getCompanyType());
		assertFalse(judge(new PThreeOfAKind(), 5, 5, 5, 3, 4));
		// Two consecutive triples with one single each form a plane of length 2 and max 6; two
		// pairs also work, but a single too few fails.
		Pattern plane = judged(new PThreeOfAKind(), 5, 5, 5, 6, 6, 6, 3, 9);
		assertEquals(2, plane.getLength());
		assertEquals(6, plane.getMaxValue());
		assertTrue(judge(new PThreeOfAKind(), 5, 5, 5, 6, 6, 6, 3, 3, 9, 9));
		assertFalse(judge(new PThreeOfAKind(), 5, 5, 5, 6, 6, 6, 3));
		assertFalse(judge(new PThreeOfAKind(), 14, 14, 14, 15, 15, 15)); // no run up to the 2
		// A triple of 2s is allowed alone, unlike a run that reaches the 2.
		assertTrue(judge(new PThreeOfAKind(), 15, 15, 15, 3));
		assertTrue(judged(new PThreeOfAKind(), 6, 6, 6, 3).isLarger(t));
		// Comparison needs the same company type: 666 with a pair does not beat 555 with a single,
		// and a lower triple loses.
		assertFalse(judged(new PThreeOfAKind(), 6, 6, 6, 3, 3).isLarger(t));
		assertFalse(judged(new PThreeOfAKind(), 4, 4, 4, 3).isLarger(t));
	}

	@Test
	public void fourWithTwoAndBombs() {
		PFourOfAKind singles = (PFourOfAKind) judged(new PFourOfAKind(), 8, 8, 8, 8, 3, 4);
		assertFalse(singles.isBomb());
		// A four with two singles or two pairs is not a bomb; a four with one pair or one single
		// fails.
		assertFalse(judged(new PFourOfAKind(), 8, 8, 8, 8, 3, 3, 4, 4).bomb());
		assertFalse(judge(new PFourOfAKind(), 8, 8, 8, 8, 3, 3)); // one pair is no company
		assertFalse(judge(new PFourOfAKind(), 8, 8, 8, 8, 3));
		assertTrue(judged(new PFourOfAKind(), 9, 9, 9, 9, 5, 6).isLarger(singles));
		Pattern single = judged(new PSingle(), 15);
		// A non-bomb four cannot beat a single 2, but a bare four of 3s is a bomb and beats both.
		assertFalse(singles.isLarger(single));
		Pattern bomb = judged(new PFourOfAKind(), 3, 3, 3, 3);
		assertTrue(bomb.bomb() && bomb.isLarger(singles) && bomb.isLarger(single));
		Pattern twos = judged(new PFourOfAKind(), 15, 15, 15, 15);
		// Bombs compare by value, so four 2s beat four 3s.
		assertTrue(twos.isLarger(bomb));
		assertFalse(bomb.isLarger(twos));
		// The two jokers judge as a bomb in PFourOfAKind with max 17, above four 2s; a 2 with a
		// joker fails, and PPair refuses the jokers.
		Pattern jokers = judged(new PFourOfAKind(), 16, 17);
		assertTrue(jokers.bomb());
		assertEquals(17, jokers.getMaxValue());
		assertTrue(jokers.isLarger(twos));
		assertFalse(twos.isLarger(jokers));
		assertFalse(judge(new PFourOfAKind(), 15, 17));
		assertFalse(judge(new PPair(), 16, 17));
	}

	/**
	 * Asserts that the selection is accepted and returns the same judge, which holds the result.
	 */
	private static Pattern judged(Pattern p, int... values) {
		assertTrue(judge(p, values));
		return p;
	}

	/** Judges the values given, selected, among an unselected 13 that must not count. */
	private static boolean judge(Pattern p, int... values) {
		ArrayList<Card> cards = new ArrayList<>();
		int[] used = new int[18];
		for (int v : values) {
			// Jokers 16 and 17 become 52 and 53. Other values map 14 to 0, 15 to 1 and 3..13 to
			// 2..12, plus 13 for each earlier copy. For example, a second 5 is 13 + 4 = 17, so at
			// most four copies of a value stay under 52.
			Card c = new Card((byte) (v >= 16 ? v + 36 : used[v]++ * 13 + (v >= 14 ? v - 14 : v - 1)));
			c.select();
			cards.add(c);
		}
		// This card is added last and never selected, so the judge must skip it.
		cards.add(new Card((byte) 51));
		return p.judgeSelected(cards);
	}
}
