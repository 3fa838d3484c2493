/*
 * Holds the mutable state of one hand in public fields with no methods: bids, the three head
 * cards, each seat's hand and table cards with their counts, scores and the current game status.
 */
package com.belvitor.game.llpoker.data;

public final class GameData {

	//游戏数据类成员变量，包括叫分、手上牌数据、场上牌数据、比分、随机生成的底牌等
	public boolean cardInvalid, unableToFollow;
	public byte[] headCard = new byte[3];
	public int AI1Score, AI2Score, hScore, bPoint, mTimes;
	public byte bid[] = new byte[3];
	public byte tokenOwnerID, landLordID, dealingProgress; //1,2为ai，0为玩家,-1无, 当前轮到出牌的玩家ID, 地主的ID
	public byte[] hHandCard = new byte[20];///手上牌数据
	public boolean[] hHandCardStatus = new boolean[20];
	public byte[] hTabCard = new byte[20], AI1TabCard = new byte[20], AI2TabCard = new byte[20];///场上牌数据 
	public byte AI1HandCardC, AI2HandCardC, hHandCardC, AI1TabCardC = 0, AI2TabCardC = 0, hTabCardC = 0;//手上牌数
	public byte gameStatus;//当前游戏状态，叫地主，对战，对战后等
	public byte reverseFrom, reverseTo;
	public int goodDealTimes;
}
