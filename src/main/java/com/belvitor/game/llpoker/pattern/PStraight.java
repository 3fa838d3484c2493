/*
 * Recognises runs of five or more consecutive single cards with values from 3 to 14, and offers
 * follow hints of the same length and then bombs.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

import java.util.ArrayList;

public final class PStraight extends Pattern{
	
	public PStraight(){
		patternType = PATTERN_STRAIGHT;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cards) {
		int total = judgeInitial(cards);
		// A straight needs at least five cards, one of each value with no gaps; 3,4,5,6,7 gives
		// maxValue 7.
		if(total>=5){
			length = 0;
			boolean runStarted = false;
			// Values 15 to 17 are never scanned, so a selection containing one of them never
			// reaches a length equal to total and ends in false.
			for(byte i=3;i<=14;i++){
				if(judgeMap[i]==1){
					length++;
					if(length==total){
						maxValue = i;
						return true;
					}
					runStarted = true;
				}else if(judgeMap[i]==0){
					if(runStarted)
						return false;
				}else{
					return false;
				}
			}
			return false;
		}else return false;
	}

	@Override
	public Pattern factory() {
		return new PStraight();
	}

	@Override
	public boolean hint(ArrayList<Card> cards) {
		if(super.hint(cards)){
			if(hintStatus==2)
				selectHintCard(1, 4, cards);
			else
				selectHintCard(length, 1, cards);
			return true;
		}else{
			for(Card c : cards) c.unSelect();
			return false;
		}
	}

	@Override
	protected boolean searchNextHint() {
		if(hintStatus==0) hintMaxValue = maxValue;
		if(hintStatus<=1){
			// The hinted run keeps the same length and may top out at 14.
			if(searchALargePattern(length, 1, 14, 0)){
				hintStatus = 1;
				return true;
			}else hintMaxValue = 2;
		}
		if(hintStatus<=2){
			// hintMaxValue was lowered to 2 above, so any four-card group can follow.
			if(searchALargePattern(1, 4, 17, 4)){
				hintStatus = 2;
				return true;
			}
		}
		return false;
	}

	@Override
	public Pattern hintMax(ArrayList<Card> cards) {
		if(searchLargestPattern(cards)){
			selectHintCard(length, 1, cards);
			Pattern p2 = factory();
			if(p2.judgeSelected(cards))
				if(p2.isLarger(this)){
					return p2;
				}
			System.out.println("fatal error in PStraight hintMax()");
		}
		return new PEmpty();
	}
	
	public void initSoundID(int remainNum, boolean leading){
		if(remainNum==1)
			soundID = GameR.remain1Warning;
		else if(remainNum==2)
			soundID = GameR.remain2Warning;
		else{
			if(leading)
				soundID = GameR.straightSound;
			else
				soundID = GameR.followSound[GameR.random.nextInt(3)];
		}
	}
}
