/*
 * Recognises a single pair or a run of three or more consecutive pairs, searches follow hints in
 * stages that end with bombs, and can select the largest pair play that beats the last one.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

import java.util.ArrayList;

public final class PPair extends Pattern{

	public PPair(){
		patternType = PATTERN_PAIR;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cards) {
		int total = judgeInitial(cards);
		// Four cards are rejected outright, so a run of pairs needs at least three pairs.
		if(total%2==0 && total!=0 && total!=4){
			int pairCount = total/2;
			length = 0;
			boolean runStarted = false;
			// Every counted value must be exactly 2, with no gap once the run has started;
			// 5,5,6,6,7,7 reaches length 3 at 7 and gives maxValue 7, while a run ending at 15
			// fails below.
			for(byte i=3;i<18;i++){
				if(judgeMap[i]==2){
					length++;
					if(length==pairCount){
						maxValue = i;
						break;
					}
					runStarted = true;
				}else if(judgeMap[i]==0){
					if(runStarted)
						return false;
				}else{
					return false;
				}
			}
			return length==pairCount && (length==1 || maxValue!=15);
		}else{
			return false;
		}
	}

	@Override
	public Pattern factory() {
		return new PPair();
	}

	@Override
	public boolean hint(ArrayList<Card> cards) {
		if(super.hint(cards)){
			if(hintStatus==3)
				selectHintCard(1, 4, cards);
			else{
				selectHintCard(length, 2, cards);
			}
			return true;
		}else{
			for(Card c : cards) c.unSelect();
			return false;
		}
	}
	
	protected boolean searchNextHint(){
		if(hintStatus==0) hintMaxValue = maxValue;
		byte max;
		// A run may not reach 15, so its hint search tops out at 14.
		if(length>1) max = 14; else max = 15;
		if(hintStatus<=1){
			if(searchALargePattern(length, 2, max, 2)){
				hintStatus = 1;
				return true;
			}else hintMaxValue = maxValue;
		}
		if(hintStatus<=2){
			if(searchALargePattern(length, 2, max, 3)){
				hintStatus = 2;
				return true;
			}else hintMaxValue = 2;
		}
		// hintMaxValue was lowered to 2 above, so any four-card group can follow.
		if(hintStatus<=3){
			if(searchALargePattern(1, 4, 17, 4)){
				hintStatus = 3;
				return true;
			}
		}
		return false;
	}
	
	public Pattern hintMax(ArrayList<Card> cards){
		if(searchLargestPattern(cards)){
			selectHintCard(length, 2, cards);
			// Rebuilds a pattern from the selected cards and returns it only if it parses and
			// beats this play; otherwise an empty pattern is returned.
			Pattern p2 = factory();
			if(p2.judgeSelected(cards))
				if(p2.isLarger(this)){
					return p2;
				}
			System.out.println("fatal error in PPair hintMax()");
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
				if(length>1) soundID = GameR.pairStraight;
				else soundID = GameR.pairSound[maxValue-3];
			}else
				soundID = GameR.followSound[GameR.random.nextInt(3)];
		}
	}
}
