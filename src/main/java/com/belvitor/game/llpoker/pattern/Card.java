/*
 * Represents one playing card built from a raw index, where every block of 13 indexes is one suit
 * and raw 52 and 53 are the jokers, and maps raw indexes to comparable values.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

public final class Card {

	private byte value, suit, rawValue;//rawValue 牌的原始索引
	private boolean selected = false, deleteMarked = false;
	
	public Card(byte value, byte suit, boolean selected) {
		this.value = value;
		this.suit = suit;
		this.selected = selected;
	}
	
	public Card(byte raw) {
		rawValue = raw;
		// Raw 14 gives value 2 and suit 2, and the 2 is then raised to 15; raw 52 gives value 1,
		// raised to 14, and suit 5, which becomes value 16 with suit 1; raw 53 ends at 17.
		value = (byte)((rawValue%13)+1);
		suit = (byte)((rawValue/13)+1);
		if(value<=2)//A和2排在K之后
			value += 13;
		if(suit == 5){//大小王
			value += 2;
			suit = 1;
		}
	}
	
	//Card只存储值参数，其他的让其他类存储
	public final byte getValue() {
		return value;
	}
	
	public final static byte getValue(byte raw){
		byte v = (byte)((raw%13)+1);
		if(v<=2)//A和2排在K之后
			v += 13;
		byte s = (byte)((raw/13)+1);
		if(s==5)
			v+=2;
		return v;
	}
	
	//按牌值随机选一种花色，找不到时返回-1
	public final static byte getRawValueRandomSuit(byte v, byte[] existingCard){
		// existingCard is indexed by raw value, and a nonzero entry marks that card as available;
		// values 16 and 17 map straight to raw 52 and 53.
		if(v>=16){
			byte rg = (byte)(v-16+52);
			if(existingCard[rg]!=0)
				return rg;
			else
				return -1;
		}else
			if(v>=14)
				v-=13;
		v--;
		// Starts at a random suit of the 0-based rank, scans the higher suits in steps of 13, then
		// the lower ones; for an ace with suit pick 2 it checks 26, 39, 13, then 0.
		byte start = (byte)(v+GameR.random.nextInt(4)*13);
		for(int i=start;i<=51;i+=13){
			if(existingCard[i]!=0){
				return (byte)i;
			}
		}
		do{
			start-=13;
			if(start<0)return -1;
		}while(existingCard[start]==0);
		return start;
	}

	public final byte getSuit() {
		return suit;
	}
	
	public final static byte getSuit(byte raw){
		return (byte)((raw/13)+1);
	}
	
	public final byte getRawValue(){
		return rawValue;
	}
	
	public final boolean isSelected() {
		return selected;
	}
	
	public final void select() {
		selected = true;
	}
	
	public final void unSelect() {
		selected = false;
	}

	public final void selectStatusReverse() {
		if(selected){
			selected = false;
		}else{
			selected = true;
		}
	}
	
	public void markForDelete(){
		deleteMarked = true;
	}
	
	public boolean deleteMarked(){
		return deleteMarked;
	}
	
	public String toString(){
		String s = null;
		if(value==16)
			return "black joker";
		if(value==17)
			return "red joker";
			
		
		switch (suit) {
			case 1: s = "SPADE"+value; break;
			case 2: s = "HEART"+value; break;
			case 3: s = "CLUB"+value; break;
			case 4: s = "DIAMOND"+value; break;
		}
		return s;
	}
}
