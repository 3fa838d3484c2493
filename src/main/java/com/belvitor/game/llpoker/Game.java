/*
 * Runs one hand of a three-player landlord card game: it deals 54 cards, takes one round of bids
 * to choose a landlord, alternates plays, and settles scores, copying each step into the shared
 * GameData that the caller reads. Callers must follow the status order: newGame, dealCards until
 * it stops returning -1, dealingToBiddingSetGD, bid turns each followed by bidTurnDoneSetGD,
 * biddingToPlayingSetGD, play turns each followed by playTurnDoneSetGD, then
 * playingToFinishedSetGD and finishedToSettle. Turn methods return an android Message whose arg1
 * tells the caller which step comes next and whose arg2 names the player who acted.
 */
package com.belvitor.game.llpoker;

import android.os.Message;
import android.util.Log;

import com.belvitor.game.llpoker.data.GameData;
import com.belvitor.game.llpoker.data.GameMsg;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.data.GameResult;
import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.PEmpty;
import com.belvitor.game.llpoker.pattern.PFourOfAKind;
import com.belvitor.game.llpoker.pattern.PPair;
import com.belvitor.game.llpoker.pattern.PSingle;
import com.belvitor.game.llpoker.pattern.PStraight;
import com.belvitor.game.llpoker.pattern.PThreeOfAKind;
import com.belvitor.game.llpoker.pattern.Pattern;
import com.belvitor.game.llpoker.util.Player;
import com.belvitor.game.llpoker.util.PlayerAI;
import com.belvitor.game.llpoker.util.PlayerHuman;

import java.util.ArrayList;

/**
 * The three player ids index bid, cardOnTable and the GameData per-player arrays. The play methods
 * pass the turn from human to AI1, from AI1 to AI2, and from AI2 back to human.
 */
public final class Game {
	//gameStatus
	public static final byte STATUS_INITIAL=-1;
	public static final byte STATUS_DEALING = 0;
	public static final byte STATUS_BIDDING = 1;
	public static final byte STATUS_PLAYING = 2;
	public static final byte STATUS_FINISHED = 3;
	//Deal type
	public static final byte DEAL_TYPE_NORMAL = 0;
	public static final byte DEAL_TYPE_BOMB = 1;
	public static final byte DEAL_TYPE_GOOD = 2;
	//UN_INITIATED
	public static final byte UN_INITIATED =-1; 
	//Player id
	public static final byte HUMAN_ID = 0;
	public static final byte AI1_ID = 1;
	public static final byte AI2_ID = 2; 
	
	private GameData gData = null;
	
	private int mBaseTimes;
	private int mCurrentTimes;
	private int bPoints;
	
	//array[0-2] index is human ai1 ai2 respectively.
	private byte [] bid = {UN_INITIATED, UN_INITIATED, UN_INITIATED};
		
	private byte firstBidderId;
	/**
	 * Random only for the first hand. After that it holds the previous hand's winner, and newGame
	 * makes that player the first bidder.
	 */
	private byte winnerID = (byte) GameR.random.nextInt(3);
	/**
	 * The player whose pattern is currently the one to beat. When it equals the player to act,
	 * everyone else has passed (or play has just begun), and that player leads freely.
	 */
	private byte maxOwnerID;
	private byte landLordID;
	private byte tokenOwnerID;
	private byte gameStatus;

	// headCard: three cards to add toward landlord hand card.
	private Card[] headCard = {null, null, null};
	// cardOnTable: Pattern array which stores cards played by token owner(each player).
	private Pattern[] cardOnTable = {null, null, null};
	public  PlayerHuman human;
	public  PlayerAI AI1,AI2;
	
	/**
	 * Set by failed human attempts and hint searches, cleared by any other human action, and
	 * mirrored into gData.cardInvalid and gData.unableToFollow.
	 */
	private boolean invalid,unable;
		
	/**
	 * Deck order for one deal. Ranges 0–16, 17–33 and 34–50 go to human, AI1 and AI2, and
	 * positions 51–53 become the three head cards.
	 */
	private byte [] cardArray;
	
	private String TAG="Game";

	public Game(int bTimes, int hScore, int AI1Score, int AI2Score,
			GameData gdata) {
		this.gData = gdata;
		this.mBaseTimes = bTimes;
		this.mCurrentTimes = mBaseTimes;
		this.invalid = false;
		this.unable = false;
		this.AI1 = new PlayerAI(Player.PLAYER_COMPUTER, AI1_ID, AI1Score);
		this.AI2 = new PlayerAI(Player.PLAYER_COMPUTER, AI2_ID, AI2Score);
		this.human = new PlayerHuman(Player.PLAYER_HUMAN, HUMAN_ID, hScore);
		this.bid = new byte[3];
		this.headCard = new Card[3];
		this.cardOnTable = new Pattern[3];
		this.cardArray = new byte[54];
		// Must run after the players are built, because it reads their scores.
		loadInitialGD();
	}
	//set base times and the matching AI scores
	public void setMBaseTimes(int bTimes, int goodDealTimes) {
		this.mBaseTimes = bTimes;
		this.mCurrentTimes = mBaseTimes;
		this.AI1.setScore(GameR.getAILevelScore(mBaseTimes));
		this.AI2.setScore(AI1.getScore());
		this.gData.mTimes = bTimes;
		this.gData.AI1Score = AI1.getScore();
		this.gData.AI2Score = AI2.getScore();
		this.gData.goodDealTimes = goodDealTimes;
	}
	
	public void newGame(byte dealType) {
		// The winner of the last hand bids first. The base multiplier is restored because bombs
		// doubled mCurrentTimes during the previous hand.
		this.firstBidderId = this.winnerID;
		this.gameStatus = STATUS_INITIAL;
		this.mCurrentTimes = mBaseTimes;
		this.bPoints = 0;
		this.maxOwnerID = UN_INITIATED;
		this.landLordID = UN_INITIATED;
		this.tokenOwnerID = UN_INITIATED;
		this.bid[AI2_ID] = UN_INITIATED;
		this.bid[AI1_ID] = UN_INITIATED;
		this.bid[HUMAN_ID] = UN_INITIATED;
		this.cardOnTable[AI2_ID] = null;
		this.cardOnTable[AI1_ID] = null;
		this.cardOnTable[HUMAN_ID] = null;
		
		
		switch (dealType) {
		case DEAL_TYPE_BOMB:
			cheatDealBomb();
			break;
		case DEAL_TYPE_GOOD:
			cheatDealGood();
			break;
		default:
			dealNormal();
			break;	
		}
	//dividing cards
		
		human.clearRole();
		human.newGame(cardArray, 0, 16);
		AI1.clearRole();
		AI1.newGame(cardArray, 17, 33);
		AI2.clearRole();
		AI2.newGame(cardArray, 34, 50);
		// The three cards left over after the 51 dealt to players are kept aside and handed to the
		// landlord in bidDoneSetLandlord.
		headCard[0] = new Card(cardArray[51]);
		headCard[1] = new Card(cardArray[52]);
		headCard[2] = new Card(cardArray[53]);
		invalid=false;
		unable=false;
		loadInitialGD();
		initialToDealingSetGD();
	}
	
	// shuffle cardArray from cardArray[leftb] up to (not including) cardArray[rightb]
	private void cardArrayShuffle(int leftb, int rightb) {
		int cLength = rightb - leftb;
		byte temp;
		for (int k = leftb; k < rightb; k++) {
			byte r = (byte) (GameR.random.nextInt(cLength) + leftb);
			temp = cardArray[r];
			cardArray[r] = cardArray[k];
			cardArray[k] = temp;
		}

	}//cardArrayShuffle
	
// deal card normal
	private void dealNormal(){
		for (byte i = 0; i < 54; i++) {
			cardArray[i] = i;
		}
		cardArrayShuffle(0, 54);
	}// dealNormal
	
// cheatDealFinal puts the chosen cheat cards at the front of cardArray, appends the remaining cards and shuffles the remainder.
	private void cheatDealFinal(byte[] cntCheatBase,byte [] stateArray){
		byte i1=0;
		for (byte k =3; k < Pattern.MAP_SIZE; k++) {
			byte cJ=1;
			while (cJ <= cntCheatBase[k]) {
				byte rV = Card.getRawValueRandomSuit(k, stateArray);
				if (-1 == rV) {
					Log.e("cheatDealError", "in cheatDealFinal");
					dealNormal();
				} else {
					cardArray[i1++] = rV;
					stateArray[rV] = 0;
				}
				cJ++;
			}
		}
		// Every free raw value is appended in ascending order. A full deck means i2 ends at 54.
		byte i2 = i1;
		for (byte k = 0; k < 54; k++) {
			if (stateArray[k] != 0) {
				cardArray[i2++] = k;
			}
		}
		if(i2!=54){
			Log.e("cheatDealError", "in cheatDealFinal");
			dealNormal();
		}
		cardArrayShuffle(i1, 54);
	}// cheatDealFinal
	
//cheat deal bomb
	private void cheatDealBomb() {
		byte[] cntCheatBase = new byte[Pattern.MAP_SIZE];
		byte[] stateArray = new byte[54];
		for (byte k = 0; k < 54; k++) {
			stateArray[k] = 1;
		}
		for (byte k = 0; k < Pattern.MAP_SIZE; k++) {
			cntCheatBase[k] = 0;
		}
		// Picks 2 or 3 bombs. Each rank from 3 to 15 gets all four cards. A draw of 16 or 17 sets
		// both ranks 16 and 17 to one card each, which then blocks both from being drawn again.
		// For example, draws 7 and 17 give counts [7]=4, [16]=1, [17]=1, which is six cards.
		byte cB = (byte) (GameR.random.nextInt(2) + 2);
		byte cJ=0;
		while(cJ<cB){
				byte rC = -1;
				do {
					rC = (byte) (GameR.random.nextInt(15) + 3);
				} while (cntCheatBase[rC]!=0 );
				if (rC >= 16) {
					cntCheatBase[17] = 1;
					cntCheatBase[16] = 1;
				} else {
					cntCheatBase[rC] = 4;
				}
				cJ++;
		}// while
		cheatDealFinal(cntCheatBase,stateArray);
	}

//cheat deal good
	private void cheatDealGood(){
		byte[] cntCheatBase = new byte[Pattern.MAP_SIZE];
		byte[] stateArray =new byte [54];
		for(byte k=0;k<54;k++){
			stateArray[k]=1;
		}
		for (byte k = 0; k < Pattern.MAP_SIZE; k++) {
			cntCheatBase[k] = 0;
		}
		// Three kinds of good hand: 3 or 4 distinct triples (case 0), two runs (case 1), or two
		// pairs of consecutive triples (case 2).
		int type = GameR.random.nextInt(3);
		switch(type){
		case 0:
			byte cB = (byte) (GameR.random.nextInt(2) + 3);
			while (cB-- > 0) {
				byte rC = -1;
				do {
					rC = (byte) (GameR.random.nextInt(13) + 3);
				} while (cntCheatBase[rC] != 0);
				cntCheatBase[rC] = 3;
			}
			break;
		case 1:
			byte runsLeft=2;
			while(runsLeft-->0){
				// The run length is 5 to 7. The start is chosen so the run ends at rank 14 or
				// lower. For cJ=5 the start is 3..10 (the last run is 10–14); for cJ=7 it is 3..8.
				// The two runs may overlap, and overlapping ranks get two cards.
				byte cJ=(byte) (GameR.random.nextInt(3) + 5);
				byte leftb = (byte) (GameR.random.nextInt(14 - cJ + 1 - 3 + 1) + 3);
				while(cJ-->0){
					cntCheatBase[leftb]+=1;
					leftb+=1;
				}
			}
			break;
		case 2:
				byte pairsLeft=2;
				while(pairsLeft-->0){
					boolean placed = false;
					while (!placed) {
						// rC is 3..13, so the pair covers ranks rC and rC+1, at most 14. A pair
						// already placed holds counts of 3, which fails the <=1 test, so the
						// second draw retries until it lies apart. For example, with ranks 9 and
						// 10 placed, a draw of 10 is rejected and a draw of 5 fills ranks 5 and 6.
						byte rC = (byte) (GameR.random.nextInt(11) + 3);
						byte freeRanks = 0;
						for (byte k2 = 0; k2 < 2; k2++) {
							if (cntCheatBase[rC + k2] <= 1) {
								freeRanks++;
							}
						}
						if (freeRanks == 2) {
							for (byte k2 = 0; k2 < 2; k2++) {
								cntCheatBase[rC + k2] += 3;
							}
							placed = true;
						}

					}
				}
				break;
		}
		cheatDealFinal(cntCheatBase,stateArray);
	}
	
//load initiate gamedata 
	private void loadInitialGD(){
		gData.gameStatus = STATUS_INITIAL;
		gData.mTimes = mBaseTimes;
		gData.bPoint = 0;
		gData.hScore = human.getScore();
		gData.AI1Score = AI1.getScore();
		gData.AI2Score = AI2.getScore();
		// A value of -1 in reverseTo and reverseFrom means no drag selection is pending.
		gData.reverseTo = -1;
		gData.reverseFrom = -1;
	}
// finish dealing 
	private void initialToDealingSetGD(){
		gData.gameStatus = STATUS_DEALING;	
		gData.tokenOwnerID = firstBidderId;
		gData.bid[AI1_ID] = bid[AI1_ID];
		gData.bid[AI2_ID] = bid[AI2_ID];
		gData.bid[HUMAN_ID] = bid[HUMAN_ID];
		gData.hTabCardC=-1;
		gData.AI2TabCardC=-1;
		gData.AI1TabCardC=-1;
		gData.headCard[0]=headCard[0].getRawValue();	
		gData.headCard[1]=headCard[1].getRawValue();	
		gData.headCard[2]=headCard[2].getRawValue();
		ArrayList<Card> handCard = human.getCardList();
		for(int k=0;k<handCard.size();k++){
			gData.hHandCard[k] = handCard.get(k).getRawValue();
			gData.hHandCardStatus[k] = false;
		}
		gData.hHandCardC = (byte) handCard.size();
		gData.AI2HandCardC = (byte) handCard.size();
		gData.AI1HandCardC = (byte) handCard.size(); 
		gData.dealingProgress=0;
	}
	
//advance the dealing progress by one step; returns the first bidder id once dealing is complete, otherwise -1
	public byte dealCards(){
		if(gData.dealingProgress<gData.hHandCardC){
			gData.dealingProgress++;
			return -1;
		}else{
			return firstBidderId;
		}
	}

//now gameStatus changes from STATUS_DEALING to STATUS_BIDDING.
	public void dealingToBiddingSetGD(){
		gData.gameStatus = STATUS_BIDDING;
		gameStatus = STATUS_BIDDING;
	}
	
//bidAI1Turn
	public Message bidAI1Turn(){
		Message msg = new Message();
		msg.what = GameMsg.MSG_BIDDING;
		msg.arg2 = AI1_ID;// to declare the player's id
		byte tmpBid = AI1.bid();
		// A bid counts only if it beats both other recorded bids. Otherwise it is stored as 0, a
		// pass. UN_INITIATED (-1) is below every bid, so players who have not bid yet do not
		// block.
		if(tmpBid>bid[HUMAN_ID]&&tmpBid>bid[AI2_ID]){
			bid[AI1_ID] = tmpBid;
		}else{
			bid[AI1_ID] = 0;
		}
		// Bidding stops at a bid of 3, or when AI1 is the last of the round. A round starting at
		// AI2 runs AI2, human, AI1.
		if(tmpBid==3||firstBidderId==AI2_ID){
			// arg1 is MSG_BID_DONE_FAIL when all three passed, and no landlord is set then. It is MSG_BID_DONE_STATUS_CHANGING once a
			// landlord has been assigned.
			if(bid[HUMAN_ID]==0&&bid[AI1_ID]==0&&bid[AI2_ID]==0){
				msg.arg1=GameMsg.MSG_BID_DONE_FAIL;		
			}else{
				msg.arg1=GameMsg.MSG_BID_DONE_STATUS_CHANGING;
				bidDoneSetLandlord();
			}
		}else{
				msg.arg1=GameMsg.MSG_BID_AI1_DONE;
		}
		return msg;
	}
	
//bidAI2Turn
	public Message bidAI2Turn(){
		Message msg = new Message();
		msg.what = GameMsg.MSG_BIDDING;
		msg.arg2 = AI2_ID;// to declare the player's id
		byte tmpBid = AI2.bid();
		if(tmpBid>bid[HUMAN_ID]&&tmpBid>bid[AI1_ID]){
			bid[AI2_ID] = tmpBid;
		}else{
			bid[AI2_ID] = 0;
		}
		// A round starting at the human runs human, AI1, AI2, so AI2 closes it.
		if(tmpBid==3||firstBidderId==HUMAN_ID){
			if(bid[HUMAN_ID]==0&&bid[AI1_ID]==0&&bid[AI2_ID]==0){
				msg.arg1=GameMsg.MSG_BID_DONE_FAIL;
			}else{
				msg.arg1=GameMsg.MSG_BID_DONE_STATUS_CHANGING;
				bidDoneSetLandlord();
			}
		}else{
			msg.arg1=GameMsg.MSG_BID_AI2_DONE;
		}
		return msg;
	}


	/**
	 * Returns one more than the higher AI bid, or 1 if neither AI has bid. For example, AI bids 0
	 * and 2 give 3. A higher AI bid of 3 would already have ended bidding, so the process exits
	 * instead of returning 4.
	 */
	public byte bidHumanTurnGetMinBidValue(){
		byte maxValue = bid[AI1_ID]>bid[AI2_ID]?bid[AI1_ID]:bid[AI2_ID];
		if(maxValue>=3){
			Log.e(TAG,"in bidHumanTurnGetMinBidValue minValue = "+(maxValue+1));
			System.exit(-1);
		}
		return maxValue!=-1?(byte)(maxValue+1):1; 
	}
	
//bidHumanTurn
	public Message bidHumanTurn(byte hBid){
		Message msg = new Message();
		msg.what = GameMsg.MSG_BIDDING;
		msg.arg2 = HUMAN_ID;
		bid[HUMAN_ID] = hBid;
		if(hBid==3||firstBidderId==AI1_ID){
			if(bid[HUMAN_ID]==0&&bid[AI1_ID]==0&&bid[AI2_ID]==0){
				msg.arg1=GameMsg.MSG_BID_DONE_FAIL;
			}else{
				msg.arg1=GameMsg.MSG_BID_DONE_STATUS_CHANGING;
				bidDoneSetLandlord();
			}
		}else{
			msg.arg1=GameMsg.MSG_BID_HUMAN_DONE;
		}
		return msg;
	}
	
// when bidding is done, this method is used to assign landlord.
	private void bidDoneSetLandlord(){
		byte lId;
		if(bid[HUMAN_ID]>bid[AI1_ID]){
			lId=bid[HUMAN_ID]>bid[AI2_ID]?HUMAN_ID:AI2_ID;
		}
		else{
			lId =bid[AI1_ID]>bid[AI2_ID]?AI1_ID:AI2_ID;
		}
		this.gameStatus=STATUS_PLAYING;
		this.bPoints =bid[lId];
		this.landLordID = lId;
		maxOwnerID = landLordID;
		tokenOwnerID = landLordID;
		switch (lId) {
		case AI1_ID:
			AI1.addLandlordCards(headCard);
			AI1.setLandlord();
			AI2.setPeasant();
			human.setPeasant();
			break;
		case AI2_ID:
			AI2.addLandlordCards(headCard);
			AI2.setLandlord();
			AI1.setPeasant();
			human.setPeasant();
			break;
		case HUMAN_ID:
			cardOnTable[HUMAN_ID] = new PEmpty();
			human.addLandlordCards(headCard);
			human.setLandlord();
			AI1.setPeasant();
			AI2.setPeasant();
			break;
		}
	}
	
// after one bidding turn is done, save the bid of that player to game data
	public void bidTurnDoneSetGD(byte id){
		gData.bid[id] = bid[id];
	}
// when the auction turn is done and is time to transfer to playing turn at last.
	public byte biddingToPlayingSetGD(){
		gData.landLordID =this.landLordID;
		gData.tokenOwnerID = this.tokenOwnerID;
		gData.bPoint = this.bPoints;
		gData.AI2TabCardC = -1;
		gData.AI1TabCardC = -1;
		gData.hTabCardC = -1; 
		gData.unableToFollow =this.unable;
		gData.cardInvalid = this.invalid;
		gData.AI1HandCardC = (byte) AI1.getCardList().size();
		gData.AI2HandCardC = (byte) AI2.getCardList().size();
		gData.hHandCardC = (byte) human.getCardList().size();
		if(gData.landLordID==HUMAN_ID){	
			ArrayList<Card> handCard = human.getCardList();  
			for(int k=0;k<handCard.size();k++){
				gData.hHandCard[k] = handCard.get(k).getRawValue();
				gData.hHandCardStatus[k] = handCard.get(k).isSelected();
			}
			gData.reverseTo = -1;
			gData.reverseFrom = -1;
		}
		gData.gameStatus = this.gameStatus;
		return this.landLordID;
	}

//ID = 1
	public Message playAI1Turn(){
		Message msg = new Message();
		msg.what = GameMsg.MSG_PLAYING;
		msg.arg2 = AI1_ID;
		Pattern AIPlay;
		// AI1 leads when it owns the current maximum, and otherwise must answer
		// cardOnTable[maxOwnerID].
		if(maxOwnerID==AI1_ID){
			AIPlay = AI1.AIInitiate(AI2, human);
		}else{
			AIPlay =AI1.AIFollow(AI2, human, cardOnTable[maxOwnerID],maxOwnerID);
		}
		cardOnTable[AI1_ID] = AIPlay;
		if(cardOnTable[AI1_ID].bomb()){
			// Each bomb doubles the hand's multiplier. For example, base 2 with two bombs gives 8.
			mCurrentTimes*=2;
		}
		if(maxOwnerID!=AI1_ID){
			cardOnTable[AI1_ID].initSoundID(AI1.getRemainCount(),false);
		}else{
			cardOnTable[AI1_ID].initSoundID(AI1.getRemainCount(),true);
		}
		// A pass leaves maxOwnerID unchanged, so the earlier pattern still has to be beaten.
		if(!cardOnTable[AI1_ID].isEmptyPattern()){
			maxOwnerID = AI1_ID;
		}
		if(AI1.isFinish()){
			msg.arg1=GameMsg.MSG_PLAY_DONE_STATUS_CHANGING;
			winnerID = AI1_ID;
		}else{
			msg.arg1=GameMsg.MSG_PLAY_AI1_DONE;
			// The next player's old pattern is cleared so it disappears from the table (count -1)
			// before that player acts.
			tokenOwnerID = AI2_ID;
			cardOnTable[AI2_ID] =null;
		}
		return msg;
	}  
	
// ID = 2
	public Message playAI2Turn(){
		Message msg = new Message();
		msg.what = GameMsg.MSG_PLAYING;
		msg.arg2 = AI2_ID;
		Pattern AIPlay;
		if(maxOwnerID==AI2_ID){
			AIPlay = AI2.AIInitiate(human, AI1);
		}else{
			AIPlay =AI2.AIFollow(human, AI1, cardOnTable[maxOwnerID],maxOwnerID);
		}
		cardOnTable[AI2_ID] = AIPlay;
		if(cardOnTable[AI2_ID].bomb()){
			mCurrentTimes*=2;
		}
		if(maxOwnerID!=AI2_ID){
			cardOnTable[AI2_ID].initSoundID(AI2.getRemainCount(),false);
		}else{
			cardOnTable[AI2_ID].initSoundID(AI2.getRemainCount(),true);
		}
		if(!cardOnTable[AI2_ID].isEmptyPattern()){
			maxOwnerID = AI2_ID;
		}
		if(AI2.isFinish()){
			msg.arg1=GameMsg.MSG_PLAY_DONE_STATUS_CHANGING;
			winnerID = AI2_ID;
		}else{
			msg.arg1=GameMsg.MSG_PLAY_AI2_DONE;
			tokenOwnerID = HUMAN_ID;
			cardOnTable[HUMAN_ID] =null; 
		}
		return msg;
	}
	 
	
// calculate a possible pattern when a play attempt using selected cards issued.
	public Message playHumanAttempt(Boolean pass){
		Message msg = new Message();
		msg.what = GameMsg.MSG_PLAYING;
		msg.arg2 = HUMAN_ID; 
		if (pass) {
			human.unselectAllCard();
			return playHumanDone(true,new PEmpty(),msg);
		} else {
			Pattern hPlay;
			if(maxOwnerID==HUMAN_ID){
				hPlay = new PSingle();
				if (hPlay.judgeSelected(human.getCardList())) {
					return playHumanDone(false,hPlay,msg);
				}
				hPlay = new PPair();
				if (hPlay.judgeSelected(human.getCardList())) {
					return playHumanDone(false,hPlay,msg);
				}
				hPlay = new PThreeOfAKind();
				if (hPlay.judgeSelected(human.getCardList())) {
					return playHumanDone(false,hPlay,msg);
				}
				hPlay = new PFourOfAKind();
				if (hPlay.judgeSelected(human.getCardList())) {
					return playHumanDone(false,hPlay,msg);
				}
				hPlay = new PStraight();
				if (hPlay.judgeSelected(human.getCardList())) {
					return playHumanDone(false,hPlay,msg);
				}
				// A rejected attempt keeps the turn with the human. Only the invalid flag and the
				// error message result.
				invalid = true;
				gData.cardInvalid =invalid;
				msg.arg1=GameMsg.MSG_PLAY_HUMAN_ERROR;
				return msg;
			}
			hPlay = cardOnTable[maxOwnerID].factory();
			if (hPlay.judgeSelected(human.getCardList())) {
				if (hPlay.isLarger(cardOnTable[maxOwnerID])) {
					return playHumanDone(false,hPlay,msg);
				}
			}
			hPlay = new PFourOfAKind();
			if (hPlay.judgeSelected(human.getCardList())) {
				if (hPlay.isLarger(cardOnTable[maxOwnerID])) {
					return playHumanDone(false,hPlay,msg);
				}
			}
			invalid = true;
			gData.cardInvalid =true;
			msg.arg1=GameMsg.MSG_PLAY_HUMAN_ERROR;
			return msg;
		}
	}
	
// put the human's pattern (or a pass) on the table and pass the token on
	private Message playHumanDone(boolean pass,Pattern patternP,Message msg){
		invalid=false;
		unable = false;
		human.clearInitiateHint();
		if(cardOnTable[maxOwnerID]!=null){
			cardOnTable[maxOwnerID].clearHintTrace();
		}
		cardOnTable[HUMAN_ID]=patternP;
		if(cardOnTable[HUMAN_ID].bomb()){
			mCurrentTimes*=2;
		}
		if(maxOwnerID!=HUMAN_ID){
			// The played cards are still in the hand here and are removed only by markForDelete
			// and clearDeletedCards below. For that reason their number is subtracted to get the
			// remaining count.
			cardOnTable[HUMAN_ID].initSoundID(human.getRemainCount()-cardOnTable[HUMAN_ID].getPatternCards().size(),false);
		}else{
			cardOnTable[HUMAN_ID].initSoundID(human.getRemainCount()-cardOnTable[HUMAN_ID].getPatternCards().size(),true);
		}
		if(!pass){
			cardOnTable[HUMAN_ID].markForDelete();
			human.clearDeletedCards();
			maxOwnerID = HUMAN_ID;
		}
		if(human.isFinish()){
			msg.arg1=GameMsg.MSG_PLAY_DONE_STATUS_CHANGING;
			winnerID = HUMAN_ID;
		}else{
			msg.arg1=GameMsg.MSG_PLAY_HUMAN_DONE;
			tokenOwnerID = AI1_ID;
			cardOnTable[AI1_ID] = null;
		}
		return msg;
	}
	
//playHumanHint
	public boolean playHumanHint(){
		invalid=false;
		if(maxOwnerID==HUMAN_ID){
			human.initiateHint();
			loadHumanHandCardToGD();
			return true;
		}	
		boolean isExisted =cardOnTable[maxOwnerID].hint(human.getCardList());
		if(!isExisted){
			unable = true;
		}
		loadHumanHandCardToGD();
		return isExisted;
	}

// renew selection
	public void playHumanReChoose(){
		invalid=false;
		unable = false;
		human.unselectAllCard();
		loadHumanHandCardToGD();
	}

//  when user drags finger or mouse, some cards on hand would be selected.
	public boolean humanReverseCard(byte from,byte to){
		invalid=false;
		unable = false;
		human.cardSelectStatusReverse(from,to);
		loadHumanHandCardToGD();
		if(human.isAnyCardSelected()){
			return true;
		}else{
			return false;
		}
	}
		
//Load HumanHandCard to GD
	private void loadHumanHandCardToGD(){
		gData.cardInvalid = invalid; 
		gData.unableToFollow = unable;
		ArrayList<Card> handCard =  human.getCardList();
		for(int k=0;k<handCard.size();k++){
			gData.hHandCard[k] = handCard.get(k).getRawValue();
			gData.hHandCardStatus[k] = handCard.get(k).isSelected();
		}
		gData.hHandCardC = (byte) handCard.size();
	}	
	
// is human initiation now
	public boolean isHumanInitiating(){
		return maxOwnerID==HUMAN_ID;
	}

//  whether cards are selected by human
	public boolean isHumanAnyCardSelected(){
		return human.isAnyCardSelected();
	}
	
// when a turn is done, save game data and return the sound id of the pattern just played.
	public int playTurnDoneSetGD(byte id){
		gData.tokenOwnerID = tokenOwnerID;
		gData.mTimes = mCurrentTimes;
		switch(id){
		case HUMAN_ID:
			loadHumanHandCardToGD();
			loadHumanTabCardToGD();
			loadAI1TabCardToGD();
			return cardOnTable[HUMAN_ID].getSoundID();
		case AI1_ID:
			gData.AI1HandCardC = (byte) AI1.getRemainCount();
			loadAI1TabCardToGD();
			loadAI2TabCardToGD();
			return cardOnTable[AI1_ID].getSoundID();
		case AI2_ID:
			gData.AI2HandCardC = (byte) AI2.getRemainCount();
			loadAI2TabCardToGD();
			loadHumanTabCardToGD();
			return cardOnTable[AI2_ID].getSoundID();
		}
		return 0;
	}
	
	/**
	 * Table count encoding: -1 means no play yet this round, 0 means a pass, and a positive count
	 * is followed by the raw card values.
	 */
	private void loadAI1TabCardToGD(){
		if (cardOnTable[AI1_ID] == null) {
			gData.AI1TabCardC = -1;
		} else if (cardOnTable[AI1_ID].isEmptyPattern()) {
			gData.AI1TabCardC = 0;
		}else{
			ArrayList<Card> tabCard = cardOnTable[AI1_ID].getPatternCards();
			gData.AI1TabCardC = (byte) tabCard.size();
			for (int k = 0; k < tabCard.size(); k++) {
				gData.AI1TabCard[k] = tabCard.get(k).getRawValue();
			}
		}
	}
	
	private void loadAI2TabCardToGD(){
		if (cardOnTable[AI2_ID] == null) {
			gData.AI2TabCardC = -1;
		} else if (cardOnTable[AI2_ID].isEmptyPattern()) {
			gData.AI2TabCardC = 0;
		} else {
			ArrayList<Card> tabCard = cardOnTable[AI2_ID].getPatternCards();
			gData.AI2TabCardC = (byte) tabCard.size();
			for (int k = 0; k < tabCard.size(); k++) {
				gData.AI2TabCard[k] = tabCard.get(k).getRawValue();
			}		
		}
	}
	
	private void loadHumanTabCardToGD(){
		gData.unableToFollow = unable;
		gData.cardInvalid = invalid;
		if (cardOnTable[HUMAN_ID] == null) {
			gData.hTabCardC = -1;
		} else if (cardOnTable[HUMAN_ID].isEmptyPattern()) {
			gData.hTabCardC = 0;
		}else{
			ArrayList<Card> tabCard = cardOnTable[HUMAN_ID].getPatternCards();
			gData.hTabCardC = (byte) tabCard.size();
			for (int k = 0; k < tabCard.size(); k++) {
				gData.hTabCard[k] = tabCard.get(k).getRawValue();
			}
		}
	}
	
//set game data when the game is finished, showing the AI players' remaining cards on the table
	public void playingToFinishedSetGD(){
		gameStatus=STATUS_FINISHED;
		gData.hTabCardC=-1;
		gData.AI1HandCardC = 0;
		ArrayList<Card> AI1Card = AI1.getCardList();
		if (AI1Card.size() == 0) {
			gData.AI1TabCardC = -1;
		} else {
			gData.AI1TabCardC = (byte) AI1Card.size();
			for (int k = 0; k < AI1Card.size(); k++) {
				gData.AI1TabCard[k] = AI1Card.get(k).getRawValue();
			}
		}
		gData.AI2HandCardC = 0;
		ArrayList<Card> AI2Card = AI2.getCardList();
		if (AI2Card.size() == 0) {
			gData.AI2TabCardC = -1;
		} else {
			gData.AI2TabCardC = (byte) AI2Card.size();
			for (int k = 0; k < AI2Card.size(); k++) {
				gData.AI2TabCard[k] = AI2Card.get(k).getRawValue();
			}
		}
		gData.gameStatus =gameStatus ;
	}

    //update the scores, reset the game data to initial values and return the score changes.
	public GameResult finishedToSettle(){
		GameResult gResult = new GameResult();
		gResult.landLordID = this.landLordID;
		gResult.mTimes = this.mCurrentTimes;
		gResult.bPoints = this.bPoints;
		// Landlord stakes are twice the peasant stakes, so the hand is zero-sum. For example,
		// times 4 and bid 3 give lScore 24 and pScore 12. If the landlord wins, the landlord gets
		// +24 and each peasant -12; otherwise the signs flip.
		int lScore=mCurrentTimes*2*bPoints;
		int pScore=mCurrentTimes*bPoints;
		if(winnerID==landLordID){
			pScore*=-1;
		}else{
			lScore*=-1;
		}
		switch(landLordID){
		case HUMAN_ID:
			AI1.updateScore(pScore);
			AI2.updateScore(pScore);
			human.updateScore(lScore);
			gResult.HumanSVector = lScore;
			gResult.AI1SVector = pScore;
			gResult.AI2SVector = pScore;
			break;
		case AI1_ID:
			AI1.updateScore(lScore);
			AI2.updateScore(pScore);
			human.updateScore(pScore);
			gResult.HumanSVector = pScore;
			gResult.AI1SVector = lScore;
			gResult.AI2SVector = pScore;
			break;
		case AI2_ID:
			AI1.updateScore(pScore);
			AI2.updateScore(lScore);
			human.updateScore(pScore);
			gResult.HumanSVector = pScore;
			gResult.AI1SVector = pScore;
			gResult.AI2SVector = lScore;
			break;
		}
		gResult.HumanNewScore = human.getScore();
		
		// winnerID is kept on purpose, because the next newGame uses it as the first bidder.
		loadInitialGD();
		for(byte i=0;i<3;i++){
			bid[i] = UN_INITIATED;
			cardOnTable[i] = null;
		}	
		return gResult;
	}
	
//Get winner ID
	public byte getWinnerID(){
		return winnerID;
	}
//Get score
	public int getHumanScore(){
		return human.getScore();
	}

//  getMBaseTimes
	public int getMBaseTimes(){
		return mBaseTimes;
	}
}
