/*
 * Recognises a one-card play and searches follow hints in stages, with bombs as the last stage;
 * hintMax selects the largest single that beats the play.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

import java.util.ArrayList;

public final class PSingle extends Pattern{
	
	public PSingle(){
		patternType = PATTERN_SINGLE;
		length = 1;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cards) {
		// Counts the selected cards here, not through judgeInitial, and collects them in
		// patnCards; any count other than 1 fails, including none.
		patnCards.clear();
		byte selected = 0;
		for(Card c : cards){
			if(c.isSelected()){
				patnCards.add(c);
				selected++;
			}
		}
		if(selected!=1) return false;
		length = 1;
		maxValue = patnCards.get(0).getValue();
		return true;
	}

	@Override
	public Pattern factory() {
		return new PSingle();
	}

	public boolean hint(ArrayList<Card> cards) {
		if(super.hint(cards)){
			if(hintStatus==4)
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
		// hintStatus records the last stage that gave a hint, so a repeated call resumes from that
		// stage; each failed stage resets hintMaxValue to the played value before the next stage
		// runs.
		if(hintStatus==0) hintMaxValue = maxValue;
		if(hintStatus<=1){
			if(searchALargePattern(length, 1, 17, 1)){
				hintStatus = 1;
				return true;
			}
			else hintMaxValue = maxValue;
		}
		if(hintStatus<=2){
			if(searchALargePattern(length, 1, 17, 2)){
				hintStatus = 2;
				return true;
			}
			else hintMaxValue = maxValue;
		}
		if(hintStatus<=3){
			if(searchALargePattern(length, 1, 17, 3)){
				hintStatus = 3;
				return true;
			}
			else hintMaxValue = 2;
		}
		// hintMaxValue is 2 here, so any four-card group is offered.
		if(hintStatus<=4){
			if(searchALargePattern(1, 4, 17, 4)){
				hintStatus = 4;
				return true;
			}
		}
		return false;
	}

	@Override
	public Pattern hintMax(ArrayList<Card> cards) {
		if(searchLargestPattern(cards)){
			// The found card is re-judged through a fresh pattern, which must beat this one before
			// it is returned.
			selectHintCard(length, 1, cards);
			Pattern p2 = factory();
			if(p2.judgeSelected(cards))
				if(p2.isLarger(this)){
					return p2;
				}
			System.out.println("fatal error in PSingle hintMax()");
		}
		return new PEmpty();
	}
	
	public void initSoundID(int remainNum, boolean leading){
		if(remainNum==1)
			soundID = GameR.remain1Warning;
		else if(remainNum==2)
			soundID = GameR.remain2Warning;
		else{
			if(leading){
				soundID = GameR.singleSound[maxValue-3];
			}else
				soundID = GameR.followSound[GameR.random.nextInt(3)];
		}
	}
}
