/*
 * Recognises four-card plays, the joker pair, a four with two singles and a four with two pairs,
 * and decides which of these beats another pattern. Its hint search looks only for four-card
 * groups. The sound it picks depends on the bomb kind and on how many cards are left.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

import java.util.ArrayList;

public final class PFourOfAKind extends Pattern{

	public static final int BOMB = 0, FOUR_WITH_SINGLE = 1, FOUR_WITH_PAIR = 2;
	
	private int type = BOMB;
	
	public PFourOfAKind(){
		patternType = PATTERN_FOUROFAKIND;
		length = 1;
	}

	@Override
	public boolean judgeSelected(ArrayList<Card> cards) {
		int total = judgeInitial(cards);
		// Two selected cards with one each at values 16 and 17 are the two jokers, which form the
		// top bomb with maxValue 17.
		if(total==2 && judgeMap[16]==1 && judgeMap[17]==1){
			maxValue = 17;
			type = BOMB;
			return true;
		}
		if(!(total==4 || total==6 || total==8) ){
			return false;
		}
		byte foursN = 0, singleN = 0, pairN = 0;
		// Each value's count must be 0, 1, 2 or 4. So 7,7,7,7,3,9 gives one four and two singles,
		// which is FOUR_WITH_SINGLE with maxValue 7, while a four plus a single pair, or two
		// fours, is rejected below.
		for(byte i=3;i<18;i++){
			switch (judgeMap[i]) {
				case 0: continue;
				case 1: singleN++; break;
				case 2: pairN++; break;
				case 4: foursN++; maxValue = i; break;
				default: return false;
			}
		}
		if(foursN!=1)
			return false;
		if(singleN==0 && pairN==0){
			type = BOMB;
			return true;
		}else if(singleN==2 && pairN==0){
			type = FOUR_WITH_SINGLE;
			return true;
		}else if(singleN==0 && pairN==2){
			type = FOUR_WITH_PAIR;
			return true;
		}
		return false;
	}
	
	public boolean isLarger(Pattern p){
		// A bomb beats any other pattern type; between the two four-with-extras kinds, neither one
		// beats the other.
		if(p.patternType!= patternType)
			return type==BOMB;//只能是炸弹才能大得起主方的拍
		PFourOfAKind rp = (PFourOfAKind)p;
		if(type==rp.type){
			if(maxValue>rp.maxValue)
				return true;
			else//不存在相等情况！！
				return false;
		}else{
			return type==BOMB;
		}
	}
	
	public boolean isBomb(){
		return type==BOMB;
	}

	@Override
	public Pattern factory() {
		return new PFourOfAKind();
	}

	@Override
	public boolean hint(ArrayList<Card> cards) {
		if(super.hint(cards)){
			selectHintCard(length, 4, cards);
			return true;
		}else{
			for(Card c : cards) c.unSelect();
			return false;
		}
	}
	
	protected boolean searchNextHint(){
		if(hintStatus==0) {
			// A bomb can only be topped by a higher bomb, while for the other kinds hintMaxValue 2
			// lets any four-card group qualify.
			if(type==BOMB)
				hintMaxValue = maxValue;
			else
				hintMaxValue = 2;
		}
		if(hintStatus<=1){
			if(searchALargePattern(length, 4, 17, 4)){
				hintStatus = 1;
				return true;
			}
		}
		return false;
	}
	
	public Pattern hintMax(ArrayList<Card> cards){
		//四张牌型不提示最大牌
		return new PEmpty();
	}
	
	public void initSoundID(int remainNum, boolean leading){
		if(type==BOMB){
			if(maxValue==17)
				soundID = GameR.bombJokerSound;
			else
				soundID = GameR.bombSound;
		}else{
			if(remainNum==1)
				soundID = GameR.remain1Warning;
			else if(remainNum==2)
				soundID = GameR.remain2Warning;
			else
				if(type==PFourOfAKind.FOUR_WITH_PAIR)
					soundID = GameR.fourWithPairSound;
				else
					soundID = GameR.fourWithSingleSound;
		}
	}

}
