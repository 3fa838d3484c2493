/*
 * Represents a pass: a pattern with no cards that never matches a selection and gives no follow
 * hint, and whose sound is one of four pass sounds picked at random.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

import java.util.ArrayList;

public final class PEmpty extends Pattern{
	
	public PEmpty(){length = 0; maxValue = 0; patternType = PATTERN_EMPTY;}
	
	public Pattern factory(){
		return new PEmpty();
	}
	
	public boolean judgeSelected(ArrayList<Card> cards){return false;}
	
	protected boolean searchNextHint(){return false;}
	
	public boolean hint(ArrayList<Card> cards){return false;}
	
	public Pattern hintMax(ArrayList<Card> cards){
		return new PEmpty();
	}
	
	public void initSoundID(int remainNum, boolean leading){
		soundID = GameR.passSound[GameR.random.nextInt(4)];
	}
	//从最后一张牌起依次提示单张
	public boolean initiateHint(ArrayList<Card> cards){
		// Each call selects exactly one card, stepping from the last index to the first and then
		// wrapping, so with 3 cards it picks 2, 1, 0, 2; cards must not be empty.
		for(Card c : cards) c.unSelect();
		if(hintStatus==0){
			hintStatus = 1;
			hintIdx = cards.size()-1;
		}
		cards.get(hintIdx).select();
		if(hintIdx==0)
			hintIdx = cards.size()-1;
		else
			hintIdx--;
		return true;
	}
}
