package com.belvitor.game.llpoker.util;

import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.PEmpty;

public class PlayerHuman extends Player {
	// Keeps the position of the leading hint between calls
	private PEmpty initiateHintPattern;

	public PlayerHuman (byte type, byte id, int score) {
		super(type, id, score);
		initiateHintPattern = new PEmpty();
	}

	public void unselectAllCard () {
		for (Card elem : cardList) {
			elem.unSelect();
		}
	}

	public boolean isAnyCardSelected () {
		for (Card elem : cardList) {
			if (elem.isSelected())
				return true;
		}
		return false;
	}

	/** Flip the selection of the cards at hand positions from..to, both inclusive */
	public void cardSelectStatusReverse (byte from, byte to) {
		for (int i = from; i <= to; i++) {
			cardList.get(i).selectStatusReverse();
		}
	}

	/** Select the next single to lead, from the smallest, cycling */
	public void initiateHint () {
		initiateHintPattern.initiateHint(cardList);
	}

	public void clearInitiateHint () {
		initiateHintPattern.clearHintTrace();
	}

}
