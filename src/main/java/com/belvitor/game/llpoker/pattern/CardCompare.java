/*
 * Orders cards by descending value and, among cards of equal value, by ascending suit number.
 */
package com.belvitor.game.llpoker.pattern;

import java.util.Comparator;

public final class CardCompare implements Comparator<Card> {

	@Override
	public int compare(Card o1, Card o2) {
		if(o1.getValue() < o2.getValue())//返回值为负数时，o1在o2之前，故为value大的在前,
			return 1;
		else if(o1.getValue()>o2.getValue())
			return -1;
		else{
			if(o1.getSuit()<o2.getSuit())
				return -1;
			else
				return 1;
		}
	}

}
