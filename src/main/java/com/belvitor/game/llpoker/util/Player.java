/*
 * Holds one player's hand, score, role and type (computer or human). newGame and addLandlordCards
 * build the hand as fresh Card objects and re-sort it with CardCompare, so the list stays ordered
 * after each change. The role starts unassigned on each new game; receiving the bottom cards makes
 * the player landlord. clearDeletedCards drops cards that were marked for deletion, and isFinish
 * reports an empty hand.
 */
package com.belvitor.game.llpoker.util;

import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.CardCompare;

import java.util.ArrayList;
import java.util.Collections;

public class Player {
	public static final byte ROLE_UNSIGNED = 0;
	public static final byte ROLE_LANDLORD = 1;
	public static final byte ROLE_PEASANT = 2;
	public static final byte PLAYER_COMPUTER = 0;
	public static final byte PLAYER_HUMAN = 1;

	// Player type: computer or human
	protected byte playerType;
	// Player ID
	protected byte id;
	// Player score
	protected int score;
	// Constant representing player role
	protected byte role;
	// Cards in hand
	protected ArrayList<Card> cardList;

	public Player (byte type, byte id, int score) {
		cardList = new ArrayList<Card>(20);
		this.playerType = type;
		this.id = id;
		this.score = score;
		this.role = ROLE_UNSIGNED;
	}

	/** Open a new game */
	public void newGame (byte[] cards, int begin, int end) {
		this.role = Player.ROLE_UNSIGNED;
		this.cardList.clear();
		// Both bounds are inclusive, so begin 0 and end 16 copy 17 cards.
		for (int i = begin; i <= end; i++) {
			cardList.add(new Card(cards[i]));
		}
		// Sort the hand
		Collections.sort(cardList, new CardCompare());
	}

	/** Add landlord bottom cards */
	public void addLandlordCards (Card[] cards) {
		setLandlord();
		for (Card elem : cards) {
			cardList.add(new Card(elem.getRawValue()));
		}
		// Every card in the hand is unselected, not just the added bottom cards.
		for (Card elem : cardList) {
			elem.unSelect();
		}
		// Sort the hand
		Collections.sort(cardList, new CardCompare());
	}

	public ArrayList<Card> getCardList () {
		return cardList;
	}

	public void updateScore (int diff) {
		this.score += diff;
	}

	public void setLandlord () {
		this.role = ROLE_LANDLORD;
	}

	public void setPeasant () {
		this.role = ROLE_PEASANT;
	}

	public byte getPlayerRole () {
		return role;
	}

	public void clearRole () {
		role = ROLE_UNSIGNED;
	}

	public byte getPlayerType () {
		return playerType;
	}

	public int getScore () {
		return score;
	}

	public void setScore (int score) {
		this.score = score;
	}

	public byte getID () {
		return id;
	}

	public int getRemainCount () {
		return cardList.size();
	}

	public boolean isFinish () {
		return cardList.size() == 0;
	}

	public void clearDeletedCards () {
		// The loop walks backwards so that removing index i does not shift a card that is still to
		// be checked into a visited slot.
		for (int i = cardList.size() - 1; i >= 0; --i) {
			if (cardList.get(i).deleteMarked())
				cardList.remove(i);
		}
	}

}
