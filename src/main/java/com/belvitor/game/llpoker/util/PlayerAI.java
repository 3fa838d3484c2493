package com.belvitor.game.llpoker.util;

import com.belvitor.game.llpoker.pattern.Pattern;

public class PlayerAI extends Player {
	// Split search and the strategy that reads its result
	private AIBestMoves bestMoves;
	private AIStrategy strategy;
	/**
	 * Best and second best split of the hand, laid out as AIBestMoves describes: rows of 9, 18,
	 * 21, 13 and 6 with the count at index 0. bm2 is read only while bm2Valid is set.
	 */
	private byte[][] bm1, bm2;
	private boolean bm2Valid;
	// Set by an ally's strategy once it has bombed for both peasants; lasts for the hand.
	private boolean suppressed;

	public PlayerAI (byte type, byte id, int score) {
		super(type, id, score);
		bm1 = new byte[5][];
		bm2 = new byte[5][];
		AIStrategy.initBMUpperArray(bm1);
		AIStrategy.initBMUpperArray(bm2);
		bm2Valid = false;
		suppressed = false;
		bestMoves = new AIBestMoves(this);
		strategy = new AIStrategy(this);
	}

	/** Open a new game; a suppression from the last hand ends here. */
	@Override
	public void newGame (byte[] cards, int begin, int end) {
		suppressed = false;
		super.newGame(cards, begin, end);
	}

	public byte[][] getBestMoves1 () {
		return bm1;
	}

	public byte[][] getBestMoves2 () {
		return bm2;
	}

	public boolean isBM2Valid () {
		return bm2Valid;
	}

	public void setBM2Valid () {
		bm2Valid = true;
	}

	public void setBM2Invalid () {
		bm2Valid = false;
	}

	public void suppress () {
		suppressed = true;
	}

	public boolean isSuppressed () {
		return suppressed;
	}

	/** Bid 0 (pass) to 3 from the hand held now */
	public byte bid () {
		// The strategy rewrites the tables in place, so they are rebuilt before each decision.
		bestMoves.calculateBestMoves(bm1, bm2, cardList);
		return (byte) strategy.bid();
	}

	/** Lead a pattern; its cards leave the hand. */
	public Pattern AIInitiate (Player nxt, Player pre) {
		bestMoves.calculateBestMoves(bm1, bm2, cardList);
		Pattern p = strategy.initiate(nxt, pre);
		if (!p.isEmptyPattern()) {
			p.markForDelete();
			clearDeletedCards();
		}
		return p;
	}

	/** Follow target, or pass with an empty pattern; played cards leave the hand. */
	public Pattern AIFollow (Player nxt, Player pre, Pattern target, int initiator) {
		bestMoves.calculateBestMoves(bm1, bm2, cardList);
		Pattern p = strategy.follow(nxt, pre, target, initiator);
		if (!p.isEmptyPattern()) {
			p.markForDelete();
			clearDeletedCards();
		}
		return p;
	}

}
