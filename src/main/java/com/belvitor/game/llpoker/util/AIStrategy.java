/*
 * Chooses a computer player's bid, its lead and its answer to another player's play, for a player
 * whose role is either landlord or peasant. Each public entry point (bid, initiate, follow)
 * reloads the hand and one or two grouped splits of it from the PlayerAI, clears card selections,
 * and then runs a fixed order of tactics. Each tactic picks a value and a length, marks cards
 * through selectCard and sometimes selectThreeCompany, and returns a Pattern only if that
 * Pattern's judgeSelected accepts the marked cards. bestMovesSelector rewrites the split arrays in
 * place. Calling suppress() on a computer ally carries a decision forward into that ally's own
 * later follow() calls.
 */
package com.belvitor.game.llpoker.util;

import android.util.Log;

import com.belvitor.game.llpoker.pattern.Card;
import com.belvitor.game.llpoker.pattern.PEmpty;
import com.belvitor.game.llpoker.pattern.PFourOfAKind;
import com.belvitor.game.llpoker.pattern.PPair;
import com.belvitor.game.llpoker.pattern.PSingle;
import com.belvitor.game.llpoker.pattern.PStraight;
import com.belvitor.game.llpoker.pattern.PThreeOfAKind;
import com.belvitor.game.llpoker.pattern.Pattern;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance serves one PlayerAI. All working arrays are fields reused between calls, so each
 * entry point must reload cl, bm1 and bm2 before any tactic reads them.
 */
public class AIStrategy {
    /**
     * Modes for followChoose. FOLLOW_ALLY caps the values it will spend and never splits a group.
     * FOLLOW_ENEMY allows higher values and splitting. FOLLOW_ENEMY_MAX hands the whole choice to
     * target.hintMax.
     */
    public static final int FOLLOW_ALLY = 1;
    public static final int FOLLOW_ENEMY = 2;
    public static final int FOLLOW_ENEMY_MAX = 3;

    private PlayerAI me;
    /**
     * The hand from me.getCardList(). The code treats it as sorted with the highest value at index
     * 0 and the lowest at the end, with equal values adjacent; selectCard and selectThreeCompany
     * index it on that basis.
     */
    private ArrayList<Card> cl;
    /**
     * Layout read throughout: slot 0 of each row is a count. Row 0 holds straights, row 2 pair
     * runs and row 3 triple runs, each as (hi, lo) byte pairs at indexes 1..2n. Row 1 holds single
     * values and row 4 bomb values. Lists are scanned in ascending order, so the last bomb,
     * bm[4][bm[4][0]], is the largest.
     */
    private byte[][] bm1, bm2; //best move 1 & best move 2

    /**
     * Written by every follow*Attempt and read right after the attempt returns. The next attempt
     * resets it, so the order of reads matters.
     */
    private boolean followChooseSplited = false; //folowChooseStraight/Pair/Three若出现拆牌情况设为true

    /**
     * Companion entries follow the order in which threeSelector appends triples to bm1Upper[3],
     * with one entry per triple value. initiateNormalUpperThree finds a run's companions by
     * counting the triples listed before that run.
     */
    private byte[] bm1UpperTC = new byte[6];  //bm1Upper 中三张所带牌的牌值
    private byte[] bm1UpperTCT = new byte[6]; //bm1Upper 中三张所带牌的类型：0 不带，1 单，2 对
    /**
     * Groups that bestMovesSelector lifts out of bm1, using the same five-row layout; bm1 then
     * keeps only the rest. Row 3 is not sorted afterwards.
     */
    private byte[][] bm1Upper = new byte[5][];
    /**
     * Same three arrays for bm2. swapBestMoves exchanges them with the bm1 set, so the bm1 names
     * always refer to the preferred split.
     */
    private byte[] bm2UpperTC = new byte[6];
    private byte[] bm2UpperTCT = new byte[6];
    private byte[][] bm2Upper = new byte[5][];

    //提供空类
    private PEmpty emptyPattern = new PEmpty();
    private String TAG = "AIStrategy";

    /**
     * The upper arrays are allocated once here and only cleared and refilled by bestMovesSelector
     * afterwards.
     */
    public AIStrategy(PlayerAI p) {
        me = p;
        initBMUpperArray(bm1Upper);
        initBMUpperArray(bm2Upper);
    }

    /**
     * 叫分策略
     * @return 叫分值 0, 1, 2, 3
     */
    public int bid() {
        // bestMovesSelector moves the strong groups of bm1 into bm1Upper and compacts bm1 in
        // place, so the count further down sees only the lower groups.
        cl = me.getCardList();
        bm1 = me.getBestMoves1();
        bestMovesSelector(bm1, bm1Upper, bm1UpperTC, bm1UpperTCT);


        //upper 中没有任何牌组
        int total = 0;
        // Adds up the counts of all five upper rows; bombs are included because they are copied
        // into row 4.
        for (int i = 0; i < bm1Upper.length; i++) {
            total += bm1Upper[i][0];
        }
        if (total == 0) return 0;

        // Example: 3 lower groups with a bomb in upper bids 3, without a bomb it bids 2; 7 lower
        // groups without a bomb bids 0.
        int remain = remainPatternCountBombExclude(bm1);//不计炸弹的牌组数
        if (remain <= 2) return 3;
        else if (remain <= 4) return bm1Upper[4][0] == 0 ? 2 : 3;
        else if (remain <= 6) return bm1Upper[4][0] == 0 ? 1 : 2;
        else return bm1Upper[4][0] == 0 ? 0 : 1;
    }

    /**
     * target is the play to beat and initiator is the ID of the player who led the round. Returns
     * a Pattern whose cards are left selected in cl, or emptyPattern to pass.
     */
    public Pattern follow(Player nxt, Player pre, Pattern target, int initiator) {
        cl = me.getCardList();
        bm1 = me.getBestMoves1();
        // A null bm2 makes every two-attempt helper stop after bm1.
        bm2 = me.isBM2Valid() ? me.getBestMoves2() : null;//另一种扒牌合法时才使用
        int nxtCnt = nxt.getRemainCount(), preCnt = pre.getRemainCount();

        boolean nxtIsAlly = me.getPlayerRole() == nxt.getPlayerRole();
        boolean preIsAlly = me.getPlayerRole() == pre.getPlayerRole();
        // This only logs; the method goes on with the same inputs.
        if ((nxtIsAlly && preIsAlly) || target.isEmptyPattern())
            Log.e(TAG, "fatal error in AIStrategy follow nxtIsAlly=" + nxtIsAlly + " preIsAlly=" + preIsAlly + " targetIsEmpty=" + target.isEmptyPattern());

        // Clears marks left from the previous turn, because judgeSelected reads the selection
        // state of every card.
        for (Card c : cl) {
            c.unSelect();
        }


        /*1跑牌策略 （所有情况）*/
        Pattern result = followWithoutQuestion(target);
        if (!result.isEmptyPattern()) return result;

        // A four-of-a-kind target is answered only by the win-now path above; followChoose also
        // refuses it.
        if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND) return emptyPattern;


        // Each flag is 0 when the condition is urgent: a neighbour holds 2 cards or fewer, or the
        // next player led the round (isOpening 0).
        int nxtRCount = nxtCnt <= 2 ? 0 : 1;
        int preRCount = preCnt <= 2 ? 0 : 1;
        int isOpening = nxt.getID() == initiator ? 0 : 1;
        int oppoTeamPlayer = nxtIsAlly ? 0 : 1;
        int targetType = target.getPatternType();

        if (me.getPlayerRole() == Player.ROLE_LANDLORD) {
            // Digits are nxtRCount, preRCount and isOpening. Example: next holds 5 cards, previous
            // holds 2, and previous led, giving 1, 0, 1 and so case 101.
            switch (((nxtRCount * 10 + preRCount) * 10) + isOpening) {
                case 0:
                case 1:
                    // A single or a lone pair goes straight to the strongest answer. A longer pair
                    // chain first tries FOLLOW_ENEMY and falls back to the strongest answer.
                    if ((targetType == Pattern.PATTERN_SINGLE || targetType == Pattern.PATTERN_PAIR) && !(targetType == Pattern.PATTERN_PAIR && target.getLength() != 1))
                        return followChoose(target, nxtCnt, FOLLOW_ENEMY_MAX);//单牌对子不考虑顺子
                    result = followChoose(target, nxtCnt, FOLLOW_ENEMY);
                    if (result.isEmptyPattern())
                        return followChoose(target, nxtCnt, FOLLOW_ENEMY_MAX);
                    return result;
                case 10:

                    return followChoose(target, nxtCnt, FOLLOW_ENEMY_MAX);
                case 11:
                    //下家最后2张 自己是所需类型
                    if ((targetType == Pattern.PATTERN_SINGLE && nxtCnt == 1) ||
                            (targetType == Pattern.PATTERN_PAIR && nxtCnt == 2))
                        return followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                    return followChoose(target, preCnt, FOLLOW_ENEMY);
                case 100:

                    return followChoose(target, nxtCnt, FOLLOW_ENEMY);
                case 101:

                    return followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                case 110:

                    return followChoose(target, nxtCnt, FOLLOW_ENEMY);
                case 111:

                    return followChoose(target, preCnt, FOLLOW_ENEMY);
                default:

                    return emptyPattern;
            }
        } else {
            // When suppressed and pre started this round, pass if either neighbour has role
            // ROLE_PEASANT and player type PLAYER_COMPUTER.
            if (me.isSuppressed() && initiator == pre.getID()) {
                if (pre.getPlayerRole() == Player.ROLE_PEASANT && pre.getPlayerType() == Player.PLAYER_COMPUTER)
                    return emptyPattern; //压上家的策略   非地主情况
                if (nxt.getPlayerRole() == Player.ROLE_PEASANT && nxt.getPlayerType() == Player.PLAYER_COMPUTER)
                    return emptyPattern;//压下家的策略 非地主情况
            }
            //地主剩余两张以下策略
            if (pre.getPlayerRole() == Player.ROLE_LANDLORD) {
                // The landlord is the previous player and holds 2 cards or fewer, so try to bomb;
                // the next player is the ally who may be suppressed.
                if (preCnt <= 2)
                    result = followLandlordLessThanTwoBombTarget(target, preCnt, nxt);
                if (!result.isEmptyPattern()) return result;
            } else {
                // Otherwise the next player is treated as the landlord and the previous player as
                // the ally.
                if (nxtCnt <= 2)
                    result = followLandlordLessThanTwoBombTarget(target, nxtCnt, pre);
                if (!result.isEmptyPattern()) return result;
            }

            // Four digits: nxtRCount, preRCount, isOpening, and oppoTeamPlayer, which is 1 when
            // the next player is not an ally. Example: next is the landlord with 5 cards, the ally
            // has 1 card, and the ally led, giving 1, 0, 1, 1 and so case 1011, a pass.
            switch ((((nxtRCount * 10 + preRCount) * 10 + isOpening) * 10) + oppoTeamPlayer) {
                case 0:
                    // Both neighbours hold 2 cards or fewer and the allied next player led. The
                    // only move is a bomb, tried when that ally holds a single card.
                    if (nxtCnt == 1) return followAllyRemainSingleBombTarget(target);
                    return emptyPattern;
                case 1:
                    if ((nxtCnt == 1 && targetType == Pattern.PATTERN_SINGLE) ||
                            (nxtCnt == 2 && targetType == Pattern.PATTERN_PAIR && target.getLength() == 1))
                        return followChoose(target, nxtCnt, FOLLOW_ENEMY_MAX);
                    result = followChoose(target, nxtCnt, FOLLOW_ENEMY);
                    if (result.isEmptyPattern())
                        return followChoose(target, nxtCnt, FOLLOW_ENEMY_MAX);
                    return result;
                case 10:
                    if (nxtCnt == 1) result = followAllyRemainSingleBombTarget(target);
                    if (result.isEmptyPattern())
                        result = followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                    return result;
                case 11:
                    // Pass unless the target is a single or a lone pair, and also pass a lone pair
                    // when the next player holds just one card.
                    if ((targetType != Pattern.PATTERN_SINGLE && targetType != Pattern.PATTERN_PAIR) ||
                            (targetType == Pattern.PATTERN_PAIR && (target.getLength() != 1 || nxtCnt == 1)))
                        return emptyPattern;
                    return followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                case 100:
                    if (nxtCnt == 1) return followAllyRemainSingleBombTarget(target);
                    return emptyPattern;
                case 101:

                    return followChoose(target, nxtCnt, FOLLOW_ENEMY_MAX);
                case 110:

                    if (nxtCnt == 1) result = followAllyRemainSingleBombTarget(target);
                    if (result.isEmptyPattern()) {
                        // With no bomb played, low plays that the allied next player could likely
                        // follow are left alone: a single of 9 or lower when that ally holds 1
                        // card, or a lone pair of 7 or lower when it holds 2.
                        if ((nxtCnt == 1 && targetType == Pattern.PATTERN_SINGLE && target.getMaxValue() <= 9) ||
                                (nxtCnt == 2 && targetType == Pattern.PATTERN_PAIR && target.getLength() == 1 && target.getMaxValue() <= 7)) {
                            return emptyPattern;
                        }
                        result = followChoose(target, preCnt, FOLLOW_ENEMY);
                    }
                    return result;
                case 111:
                    if ((targetType == Pattern.PATTERN_SINGLE && nxtCnt == 1) ||
                            (targetType == Pattern.PATTERN_PAIR && nxtCnt == 2 && target.getLength() == 1))
                        return followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                    return followChoose(target, preCnt, FOLLOW_ALLY);
                case 1000:

                    return followChoose(target, nxtCnt, FOLLOW_ALLY);
                case 1001:

                    return followChoose(target, nxtCnt, FOLLOW_ENEMY);
                case 1010:
                    // The enemy previous player holds 2 cards or fewer. Singles, and lone pairs
                    // when it holds exactly 2, get the strongest answer; other plays try
                    // FOLLOW_ENEMY first.
                    if (targetType == Pattern.PATTERN_SINGLE ||
                            (preCnt == 2 && targetType == Pattern.PATTERN_PAIR && target.getLength() == 1))
                        return followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                    result = followChoose(target, preCnt, FOLLOW_ENEMY);
                    if (result.isEmptyPattern())
                        return followChoose(target, preCnt, FOLLOW_ENEMY_MAX);
                    return result;
                case 1011:

                    return emptyPattern;
                case 1100:

                    return followChoose(target, nxtCnt, FOLLOW_ALLY);
                case 1101:

                    return followChoose(target, nxtCnt, FOLLOW_ENEMY);
                case 1110:

                    return followChoose(target, preCnt, FOLLOW_ENEMY);
                case 1111:

                    return followChoose(target, preCnt, FOLLOW_ALLY);
                default:

                    return emptyPattern;
            }
        }
    }

    /**
     * Tries bm1 first and uses bm2 only when bm1 gives a pass and the second split is valid.
     */
    private Pattern followWithoutQuestion(Pattern target) {
        Pattern result = followWithoutQuestionAttempt(target, bm1);
        if (result.isEmptyPattern() && bm2 != null)
            result = followWithoutQuestionAttempt(target, bm2);
        return result;
    }

    private Pattern followWithoutQuestionAttempt(Pattern target, byte[][] bm) {
        if (bm[4][0] == 0) { //无炸弹 所有牌跑牌法则是一样的
            // When all non-bomb cards form one group, the whole hand is selected and judged by a
            // new instance of the target's class. Example: if the hand is exactly one straight of
            // the target's length and higher, it is played and the hand empties.
            if (target.getPatternType() != Pattern.PATTERN_FOUROFAKIND && remainPatternCountBombExclude(bm) == 1) {
                for (Card c : cl) c.select();
                Pattern pf = target.factory();
                if (pf.judgeSelected(cl) && pf.isLarger(target))
                    return pf;
            }
        } else { //有炸弹时
            if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND && ((PFourOfAKind) target).isBomb() && bm[4][bm[4][0]] < target.getMaxValue())
                return emptyPattern; //牌同类型时 需判断炸弹大小
            // With at most one other group left, the largest bomb is played. The other group can
            // then be led once the bomb wins the round.
            if (remainPatternCountBombExclude(bm) <= 1) { //扒光其他牌时
                selectCard(bm[4][bm[4][0]], 1, 4);
                Pattern pf = new PFourOfAKind();
                if (pf.judgeSelected(cl) && pf.isLarger(target))
                    return pf;
                else Log.e(TAG, "fatal in followWithoutQuestion");
            }
        }

        return emptyPattern;
    }

    /**
     * Counts the plays needed to empty the non-bomb part of a split. Each triple run may carry as
     * many lone singles or lone pairs as its length, all taken from one of the two pools.
     */
    private int remainPatternCountBombExclude(byte[][] bm) {
        if (bm[3][0] == 0)
            return bm[0][0] + bm[1][0] + bm[2][0];
        //有三张时
        int lonePairCount = 0;
        // Only pairs with hi == lo are lone pairs that can ride on a triple; pair chains always
        // count as plays of their own.
        for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
            if (bm[2][i] == bm[2][i + 1]) lonePairCount++;
        }
        int count = bm[0][0] + bm[3][0] + (bm[2][0] - lonePairCount);
        int singlesLeft = bm[1][0], pairsLeft = lonePairCount;
        for (int i = 1; i <= bm[3][0] * 2 - 1; i += 2) {
            int len = bm[3][i] - bm[3][i + 1] + 1;
            // Example: 2 singles, 1 lone pair and one triple of length 1. Since 2 < 1 is false,
            // pairs are tried first, so pairsLeft becomes 0 and the 2 singles are added back to
            // the count.
            if (singlesLeft < pairsLeft) {
                if (singlesLeft >= len)
                    singlesLeft -= len;
                else if (pairsLeft >= len)
                    pairsLeft -= len;
            } else {
                if (pairsLeft >= len)
                    pairsLeft -= len;
                else if (singlesLeft >= len)
                    singlesLeft -= len;
            }
        }
        count += singlesLeft + pairsLeft;

        return count;
    }

    /**
     * Used when an allied player holds a single card; the bomb is meant to take the lead.
     */
    private Pattern followAllyRemainSingleBombTarget(Pattern target) {
        Pattern result = followAllyRemainSingleBombTargetAttempt(target, bm1);
        if (result.isEmptyPattern() && bm2 != null)
            result = followAllyRemainSingleBombTargetAttempt(target, bm2);
        return result;
    }

    private Pattern followAllyRemainSingleBombTargetAttempt(Pattern target, byte[][] bm) {
        if (bm[4][0] == 0) return emptyPattern; //无炸弹 对于单张牌没有压死的必要
        if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND && ((PFourOfAKind) target).isBomb()) {
            if (target.getMaxValue() > bm[4][bm[4][0]])
                return emptyPattern; //比炸弹情况 两个炸弹
        }
        // Walks from the lowest card and skips cards that share the bomb's value. The bomb is
        // played only while some other card of value 10 or lower remains, and the method returns
        // at the first card above 10.
        for (int i = cl.size() - 1; i >= 0; i--) { //从最小的牌找起
            if (cl.get(i).getValue() > 10) return emptyPattern;
            if (cl.get(i).getValue() != bm[4][bm[4][0]]) {
                PFourOfAKind pc = new PFourOfAKind();
                selectCard(bm[4][bm[4][0]], 1, 4);
                if (pc.judgeSelected(cl) && pc.isLarger(target))
                    return pc;
                else Log.e(TAG, "fatal in allyRemainSingleBombTarget");
                break;
            }
        }
        return emptyPattern;
    }

    private Pattern followLandlordLessThanTwoBombTarget(Pattern target, int remain, Player ally) {
        Pattern result = followLandlordLessThanTwoBombTargetAttempt(target, remain, ally, bm1);
        if (result.isEmptyPattern() && bm2 != null)
            result = followLandlordLessThanTwoBombTargetAttempt(target, remain, ally, bm2);
        return result;
    }

    /**
     * Decides whether bombing now still leaves a hand that the landlord's remaining 1 or 2 cards
     * cannot stop.
     */
    private Pattern followLandlordLessThanTwoBombTargetAttempt(Pattern target, int remain, Player ally, byte[][] bm) {
        if (remain > 2) return emptyPattern;
        boolean bomb = false;
        if (bm[4][0] != 0) {
            if (target.getPatternType() == Pattern.PATTERN_FOUROFAKIND && ((PFourOfAKind) target).isBomb()) {
                if (target.getMaxValue() > bm[4][bm[4][0]])
                    return emptyPattern; //比炸弹情况 两个炸弹
            }
            int remainThreeCount = 0;
            // Each triple value in a run can carry one card, so the run lengths are summed.
            for (int i = 1; i <= bm[3][0] * 2 - 1; i += 2) {
                remainThreeCount += bm[3][i] - bm[3][i + 1] + 1;
            }
            if (remain == 1) {
                // Example: remain 1 with 2 triples and 3 singles gives 2 >= 2, so bomb. All
                // singles but one can ride on triples.
                if (remainThreeCount >= bm[1][0] - 1) bomb = true;
            } else {
                // Unlike the lead-side check, this counts pair chains (hi != lo), not lone pairs,
                // against the triples.
                int pairChainCount = 0;
                for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
                    if (bm[2][i] != bm[2][i + 1]) pairChainCount++;
                }
                if (remainThreeCount >= bm[1][0] + pairChainCount - 1) bomb = true;
            }
        }

        if (bomb) {
            PFourOfAKind pc = new PFourOfAKind();
            selectCard(bm[4][bm[4][0]], 1, 4);
            if (pc.judgeSelected(cl) && pc.isLarger(target)) {
                //压死成功后
                if (ally.getPlayerType() == Player.PLAYER_COMPUTER)
                    ((PlayerAI) ally).suppress();
                return pc;
            } else Log.e(TAG, "fatal in landLordRemainLessThanTwoBombTarget");
        }
        return emptyPattern;
    }

    /**
     * targetPlayerCardCount is the card count of the player being followed; only
     * followChooseSingleAttempt reads it.
     */
    private Pattern followChoose(Pattern target, int targetPlayerCardCount, int followType) {
        if(target.getPatternType() == Pattern.PATTERN_FOUROFAKIND) return emptyPattern;
        if(followType == FOLLOW_ENEMY_MAX) return target.hintMax(cl);
        boolean ally = followType == FOLLOW_ALLY;

        switch(target.getPatternType()){
            case Pattern.PATTERN_STRAIGHT: return followChooseStraight(target, targetPlayerCardCount, ally);
            case Pattern.PATTERN_SINGLE: return followChooseSingle(target, targetPlayerCardCount, ally);
            case Pattern.PATTERN_PAIR: return followChoosePair(target, targetPlayerCardCount, ally);
            case Pattern.PATTERN_THREEOFAKIND: return followChooseThree(target, targetPlayerCardCount, ally);

            default: return emptyPattern;
        }
    }

    /**
     * Single values come from the split only, except for the 15 and 16 fallbacks in the attempt.
     * The card is picked by value, so either split selects the same card.
     */
    private Pattern followChooseSingle(Pattern target, int targetRemain, boolean ally){
        int cardValue = followChooseSingleAttempt(target, targetRemain, ally, bm1);
        if(cardValue == -1 && bm2 != null) cardValue = followChooseSingleAttempt(target, targetRemain, ally, bm2);
        if(cardValue != -1){
            Pattern followSingle = target.factory(); //创建牌型对象；
            selectCard(cardValue, 1, 1);
            //校验
            if(followSingle.judgeSelected(cl) && followSingle.isLarger(target)){
                return followSingle;
            }else
                Log.e(TAG, "fatal in followChooseSingle");
        }
        return emptyPattern;
    }

    private int followChooseSingleAttempt(Pattern target, int targetRemain, boolean ally, byte[][] bm){
        int maxValue = -1;
        // When playing against an ally, the cap is 10 while the followed player holds fewer than
        // 10 cards and 13 otherwise. Against an enemy, 17 allows any value.
        if(ally) maxValue = targetRemain < 10 ? 10 : 13; //跟队友时限制出牌大小
        else maxValue = 17; //跟敌人时不限
        //出一样的
        for(int i = 1; i <= bm[1][0]; i++){
            if(bm[1][i] > maxValue) break; //大于最大值 跳出
            if(bm[1][i] > target.getMaxValue())
                return bm[1][i];
        }
        //出大牌的
        if(!ally && target.getMaxValue() < 15){
            for(int i = 0; i < cl.size(); i++)
                if(cl.get(i).getValue() == 15) return 15;
        }
        //拆王炸出单张
        if(!ally && target.getMaxValue() <= 15 && targetRemain <= 8)
            if(bm[4][0] != 0 && bm[4][bm[4][0]] == 17) return 16;

        return -1;
    }

    private Pattern followChoosePair(Pattern target, int targetRemain, boolean ally){
        int cardValue = followChoosePairAttempt(target, targetRemain, ally, bm1);
        if(cardValue != -1 ){
            // The bm1 flag is read before the bm2 attempt overwrites it. bm2's value replaces
            // bm1's only when bm1 had to split a group and bm2 did not.
            if(followChooseSplited && bm2 != null){
                int tmpValue = followChoosePairAttempt(target, targetRemain, ally, bm2);
                if(tmpValue != -1 && !followChooseSplited)
                    cardValue = tmpValue;
            }
        }else {
            if(bm2 != null) cardValue = followChoosePairAttempt(target, targetRemain, ally, bm2);
        }

        if(cardValue != -1){
            Pattern followPair = target.factory(); //创建牌型对象；
            // target.getLength() pairs ending at cardValue are marked, two cards per value.
            selectCard(cardValue, target.getLength(), 2);
            //校验
            if(followPair.judgeSelected(cl) && followPair.isLarger(target)){
                return followPair;
            }else
                Log.e(TAG, "fatal in followChoosePair");
        }
        return emptyPattern;
    }

    private int followChoosePairAttempt(Pattern target, int targetRemain, boolean ally, byte[][] bm){
        followChooseSplited = false;
        // Highest pair value considered: 10 against an ally, 14 otherwise.
        int maxValue = ally ? 10 : 14;

        //出一样的
        for(int i = 1; i <= bm[2][0] * 2 - 1; i += 2){
            if(bm[2][i] > maxValue) break;
            if(bm[2][i] > target.getMaxValue() ){
                int len = bm[2][i] - bm[2][i+1] + 1;
                if(len == target.getLength()) return bm[2][i];
            }
        }
        //出拆大的
        if(!ally){
            // Set before the search, so a return of 15 below also counts as a split.
            followChooseSplited = true;
            for(int i = 1; i <= bm[2][0] * 2 - 1; i += 2){
                if(bm[2][i] > maxValue) break;
                if(bm[2][i] > target.getMaxValue() ){
                    int len = bm[2][i] - bm[2][i+1] + 1;
                    // Example: target chain 5-6 (length 2, max 6) against my chain 6-8 of length
                    // 3. Since 7 > 6 the result is 7, so the pairs 6 and 7 are played and the 8s
                    // stay.
                    if(len == target.getLength() + 1)
                        return bm[2][i] - 1 > target.getMaxValue() ? bm[2][i] - 1 : bm[2][i];
                    // A chain at least 3 pairs longer gives up its top pairs, and the rest still
                    // forms a chain.
                    if(len - target.getLength() >= 3)
                        return bm[2][i];
                }
            }
            //出一对2
            if(target.getLength() == 1 && target.getMaxValue() >= 11 && target.getMaxValue() < 15){
                for(int i = 0; i < cl.size(); i++){
                    if(cl.get(i).getValue() == 15){
                        if(i+1 < cl.size() && cl.get(i+1).getValue() == 15)
                            return 15;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same bm1/bm2 preference as followChoosePair. The cards are then picked from the hand by top
     * value and length.
     */
    private Pattern followChooseStraight(Pattern target, int targetRemain, boolean ally){
        int cardValue = followChooseStraightAttempt(target, targetRemain, ally, bm1);
        if(cardValue != -1 ){
            if(followChooseSplited && bm2 != null){
                int tmpValue = followChooseStraightAttempt(target, targetRemain, ally, bm2);
                if(tmpValue != -1 && !followChooseSplited)
                    cardValue = tmpValue;
            }
        }else {
            if(bm2 != null) cardValue = followChooseStraightAttempt(target, targetRemain, ally, bm2);
        }

        if(cardValue != -1){
            Pattern followStraight = target.factory(); //创建牌型对象；
            selectCard(cardValue, target.getLength(), 1);
            //校验
            if(followStraight.judgeSelected(cl) && followStraight.isLarger(target)){
                return followStraight;
            }else
                Log.e(TAG, "fatal in followChooseStraight");
        }
        return emptyPattern;
    }

    private int followChooseStraightAttempt(Pattern t, int targetRemain, boolean ally, byte[][] bm){
        followChooseSplited = false;
        // Highest straight top considered: 11 against an ally, 14 otherwise.
        int maxValue = ally ? 11 : 14; //最大可能出到
        //出一样的
        for(int i = 1; i <= bm[0][0] * 2 - 1; i += 2){
            if(bm[0][i] > maxValue) break;
            if(bm[0][i] > t.getMaxValue() ){
                int len = bm[0][i] - bm[0][i+1] + 1;
                if(len == t.getLength()) return bm[0][i];
            }
        }
        //拆出大牌
        if(!ally){
            followChooseSplited = true;
            for(int i = 1; i <= bm[0][0] * 2 - 1; i += 2){
                if(bm[0][i] > maxValue) return -1;
                if(bm[0][i] > t.getMaxValue() ){
                    int len = bm[0][i] - bm[0][i+1] + 1;
                    // Example: target of length 5 topped by 9 against my 6-card straight 5-10.
                    // Since 9 is not above 9 the result is 10, so 6-10 is played and 5 is left
                    // over.
                    if(len - t.getLength() == 1)
                        return bm[0][i] - 1 > t.getMaxValue() ? bm[0][i] - 1 : bm[0][i];
                    // A straight at least 5 longer gives its top cards and keeps a straight of 5
                    // or more.
                    if(len - t.getLength() >= 5)
                        return bm[0][i];
                }
            }
        }
        return -1;
    }

    private Pattern followChooseThree(Pattern target, int targetRemain, boolean ally){
        int cardValue = -1;
        // Records which split supplies companions, because followChooseThreeCompany reads them
        // from that split.
        boolean bm1Pattern = true;
        cardValue =  followChooseThreeAttempt(target, targetRemain, ally, bm1);
        if(cardValue != -1 ){
            if(followChooseSplited && bm2 != null){
                int tmpValue = followChooseThreeAttempt(target, targetRemain, ally, bm2);
                if(tmpValue != -1 && !followChooseSplited){
                    cardValue = tmpValue;
                    bm1Pattern = false;
                }else{
                    bm1Pattern = true;
                }
            }
        }else {
            if(bm2 != null){
                bm1Pattern = false;
                cardValue = followChooseThreeAttempt(target, targetRemain, ally, bm2);
            }else{
                bm1Pattern = true;
            }
        }

        if(cardValue != -1){
            //创建牌类
            selectCard(cardValue, target.getLength(), 3);
            byte[][] bm = bm1Pattern ? bm1 : bm2;
            // If no companions of the required kind are found, the whole follow is a pass.
            // selectCard has already marked the triples, and the companions are added on top.
            if(!followChooseThreeCompany(cardValue, target.getLength(), ((PThreeOfAKind)target).getCompanyType(), ally, bm))
                return emptyPattern;
            Pattern followThree = target.factory(); //创建牌型对象；
            //校验
            if(followThree.judgeSelected(cl) && followThree.isLarger(target)){
                return followThree;
            }else
                Log.e(TAG, "fatal in followChooseThree");
        }
        return emptyPattern;
    }

    private int followChooseThreeAttempt(Pattern t, int targetRemain, boolean ally, byte[][] bm){
        followChooseSplited = false;
        int maxValue = ally ? 10 : 14; //可以出的最大值
        //出样的分支
        for(int i = 1; i <= bm[3][0] * 2 - 1; i+=2){
            if(bm[3][i] > maxValue) break; //可以出的最大值
            if(bm[3][i] > t.getMaxValue() ){ //大于上一家牌
                int len = bm[3][i] - bm[3][i+1] + 1;
                if(len == t.getLength()) return bm[3][i];
            }
        }
        //拆大牌分支
        if(!ally){
            followChooseSplited = true;
            for(int i = 1; i <= bm[3][0] * 2 - 1; i += 2){
                if(bm[3][i] > maxValue) break; //可以出的最大值
                if(bm[3][i] > t.getMaxValue() ){ //大于上一家牌
                    // Without the +1 this is the run length minus one. A match means the run is
                    // one longer than the target, and its lower window is tried first as in the
                    // other split branches.
                    int len = bm[3][i] - bm[3][i+1];
                    if(len == t.getLength())
                        return bm[3][i] - 1 > t.getMaxValue() ? bm[3][i] - 1 : bm[3][i];
                }
            }
        }

        //出 2 的分支
        if(!ally){
            // Three 15s answer only a single triple topped by 14, and only when the last triple
            // run or one of the last two bomb entries is 15.
            if(t.getLength() == 1 &&  t.getMaxValue() == 14){
                if((bm[3][0] != 0 && bm[3][bm[3][0] * 2] == 15) ||
                ((bm[4][0] != 0 && bm[4][bm[4][0]] == 15) || (bm[4][0] >= 2 && bm[4][bm[4][0]-1] == 15)))
                    return 15;
            }
        }

        return -1;
    }

    /**
     * Adds companion marks to a triple already chosen by selectCard. Returns false when the
     * required kind and count cannot be found, and the caller then passes.
     */
    private boolean followChooseThreeCompany(int targetThreeValue, int targetLen, int type, boolean ally, byte[][] bm){
        //不带类型
        if(type == PThreeOfAKind.NONE_COMPANY) return true;

        int[] cCard = new int[targetLen];
        //带尾类型
        if(type == PThreeOfAKind.PAIR_COMPANY){
            /*首选在对子中*/
            int i = 1, maxValue = 14, j = 0;
            // Lone pairs with value 14 or lower are taken in ascending order until targetLen are
            // found.
            for( ; i <= bm[2][0] * 2 - 1; i+=2){ // 双双扫描
                if(bm[2][i] > maxValue) break;
                if(bm[2][i] - bm[2][i+1] == 0){
                    cCard[j] = bm[2][i];
                    j++;
                    if(j >= targetLen) break;
                }
            }
            if(j == targetLen) {
                selectThreeCompany(cCard, 2);
                return true;
            }
            /*非跟队友时，从连对中拆对*/
            if(!ally){
                // Against an enemy with two or more companions needed, values are taken from pair
                // runs in order, both lone pairs and chains. j carries over between runs, so
                // companions can come from several runs.
                if(targetLen >= 2){
                    j = 0;
                    for(i = 1; i <= bm[2][0] * 2 - 1; i += 2){
                        if(bm[2][i] > 14) break;
                        for(int k = bm[2][i+1] ; k <= bm[2][i] && j < targetLen; k++, j++){
                            cCard[j] = k;
                        }
                        if(j == targetLen){
                            selectThreeCompany(cCard, 2);
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        if(type == PThreeOfAKind.SINGLE_COMPANY){
            /*单牌*/
            int i,j = 0;
            // minValue through targetThreeValue is the triple run's own range. Example: a run 7-8
            // of length 2 gives minValue 7, and singles 7 and 8 are skipped.
            int minValue = targetThreeValue - targetLen + 1;

            for(i = 1; i <= bm[1][0];i++){
                if(bm[1][i] > 14) break;
                if(j >= targetLen) break;
                if(bm[1][i] <= targetThreeValue && bm[1][i] >= minValue) continue;
                cCard[j] = bm[1][i];
                j++;
            }
            if(j == targetLen) {
                selectThreeCompany(cCard, 1);
                return true;
            }
            /*从长顺子中拆出单牌*/
            for(i = 1; i <= bm[0][0] * 2 - 1; i += 2){
                int hi = bm[0][i], lo = bm[0][i+1];
                if(hi - lo + 1 > 5){
                    for(int k = lo; k <= hi - 5; k++){
                        if(j >= targetLen) break;
                        if(k <= targetThreeValue && k >= minValue) continue;
                        cCard[j] = k;
                        j++;
                    }
                    if(j == targetLen) {
                        selectThreeCompany(cCard, 1);
                        return true;
                    }
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Adds to the current selection without clearing it, so it must run after selectCard.
     * Companion values are sorted and matched from the lowest card up. For pairs, the card before
     * the match is taken too and then skipped. A companyType of NONE_COMPANY selects nothing.
     */
    private void selectThreeCompany(int[] tCompany, int companyType){
        if(companyType == PThreeOfAKind.NONE_COMPANY) return;
        Arrays.sort(tCompany);

        int i = cl.size() -1, j = 0; //cl是排序后的
        for( ;i >= 0; i--){
            if(cl.get(i).getValue() == tCompany[j]){
                cl.get(i).select();
                if(companyType == PThreeOfAKind.PAIR_COMPANY){
                    cl.get(i-1).select();
                    i--;
                }
                j++;
                if(j >= tCompany.length) break;
            }
        }
    }

    /**
     * Returns the lead for a new round with its cards selected in cl.
     */
    public Pattern initiate(Player nxt, Player pre) {
        cl = me.getCardList();
        bm1 = me.getBestMoves1();
        bm2 = me.isBM2Valid() ? me.getBestMoves2() : null;
        // This only logs; the method continues.
        if (nxt.getPlayerRole() == me.getPlayerRole() && pre.getPlayerRole() == me.getPlayerRole())
            Log.e(TAG, "fatal error in AIStrategy initiate all player have same role");
        //清除上轮记录
        for (Card c : cl) {
            c.unSelect();
        }

        /*1跑牌法则(所有情况)*/
        Pattern result = initiateWithoutQuestion();
        if (!result.isEmptyPattern()) return result;

        // As landlord, both neighbours are enemies, so a neighbour holding 2 cards or fewer
        // switches to the cautious lead.
        if (me.role == Player.ROLE_LANDLORD) {
            if (nxt.getRemainCount() <= 2)
                return initiateEnemyLessThanTwo(nxt.getRemainCount());
            if (pre.getRemainCount() <= 2)
                return initiateEnemyLessThanTwo(pre.getRemainCount());
            return initiateNormal();
        }

        /*3压地主时的策略*/
        if (nxt.getPlayerRole() == Player.ROLE_LANDLORD && nxt.getRemainCount() <= 2) {
            result = initiateLandlordLessThanTwoMeWinning(nxt.getRemainCount(), pre);
            if (!result.isEmptyPattern()) return result;
        }
        if (pre.getPlayerRole() == Player.ROLE_LANDLORD && pre.getRemainCount() <= 2) {
            result = initiateLandlordLessThanTwoMeWinning(pre.getRemainCount(), nxt);
            if (!result.isEmptyPattern()) return result;
        }

        /*2普通开牌法则*/
        int nxtRCount = nxt.getRemainCount() <= 2 ? 0 : 1;
        int preRCount = pre.getRemainCount() <= 2 ? 0 : 1;
        // 1 when the next player is not on this player's side.
        int targetEnemy = nxt.getPlayerRole() == me.getPlayerRole() ? 0 : 1;

        // Digits are nxtRCount, preRCount and targetEnemy. Only cases 1 and 11, where the next
        // player is an enemy with 2 cards or fewer, differ from the normal lead.
        switch ((((nxtRCount * 10 + preRCount)) * 10) + targetEnemy) {
            case 0:
                return initiateNormal();
            case 1:
                return initiateEnemyLessThanTwo(nxt.getRemainCount());
            case 10:
                return initiateNormal();
            case 11:
                return initiateEnemyLessThanTwo(nxt.getRemainCount());
            case 100:
            case 101:
                return initiateNormal();
            case 110:
            case 111:
                return initiateNormal();
            default:
                return initiateNormal();

        }
    }

    private Pattern initiateWithoutQuestion() {
        Pattern result = initiateWithoutQuestionAttempt(bm1);
        if (result.isEmptyPattern() && bm2 != null)
            result = initiateWithoutQuestionAttempt(bm2);
        return result;
    }

    private Pattern initiateWithoutQuestionAttempt(byte[][] bm) {
        if (remainPatternCountBombExclude(bm) <= 1) {
            Pattern pc;
            // Plays the first bomb, bm[4][1]. With at most one group besides it, the remaining
            // group can be led afterwards.
            if (bm[4][0] != 0) {
                selectCard(bm[4][1], 1, 4);
                pc = new PFourOfAKind();
            } else {
                // No bomb and at most one group: the whole hand is selected, and the first
                // nonempty row decides which Pattern class judges it.
                for (Card c : cl) c.select();
                if (bm[0][0] != 0) pc = new PStraight();
                else if (bm[3][0] != 0) pc = new PThreeOfAKind();
                else if (bm[1][0] != 0) pc = new PSingle();
                else pc = new PPair();
            }
            if (pc.judgeSelected(cl)) return pc;
            else Log.e(TAG, "fatal in initiateWithoutQuestion");
        }
        return emptyPattern;
    }

    private Pattern initiateLandlordLessThanTwoMeWinning(int remain, Player ally) {
        Pattern result = initiateLandlordLessThanTwoMeWinningAttempt(remain, ally, bm1);
        if (result.isEmptyPattern() && bm2 != null)
            result = initiateLandlordLessThanTwoMeWinningAttempt(remain, ally, bm2);
        return result;
    }

    /**
     * Leads in an order meant to empty the hand when the landlord holds 1 or 2 cards. The bomb
     * test ignores whether a bomb is actually held.
     */
    private Pattern initiateLandlordLessThanTwoMeWinningAttempt(int remain, Player ally, byte[][] bm) {
        //判断是否能压死
        boolean bomb = false;
        int remainThreeCount = 0;
        for (int i = 1; i <= bm[3][0] * 2 - 1; i += 2) {
            remainThreeCount += bm[3][i] - bm[3][i + 1] + 1;
        }
        if (remain == 1) {
            if (remainThreeCount >= bm[1][0] - 1) bomb = true;
        } else {
            int lonePairCount = 0;
            for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
                if (bm[2][i] == bm[2][i + 1]) lonePairCount++;
            }
            // Example: remain 2 with triples totalling 2, 1 single and 2 lone pairs gives 2 >= 2,
            // so this plan is taken.
            if (remainThreeCount >= bm[1][0] + lonePairCount - 1) bomb = true;
        }

        if (!bomb) return emptyPattern;
        // The ally is suppressed before any lead is chosen, even though the choice below may still
        // fail.
        if (ally.getPlayerType() == Player.PLAYER_COMPUTER)
            ((PlayerAI) ally).suppress();
        // Straights of 5 to 12 and pair chains of 3 to 12 come first, then the lowest triple with
        // one companion, then a bomb. Lone pairs and singles come last.
        Pattern result = initiateStraight(bm, 5, 12);
        if (!result.isEmptyPattern()) return result;

        result = initiatePair(bm, 3, 12, true);
        if (!result.isEmptyPattern()) return result;

        if (bm[3][0] != 0) {
            Pattern triple = null;
            selectCard(bm[3][2], 1, 3);//选中第一组三张中最小的那组
            //找所带的单或对
            int[] cCard = new int[1];
            int cType;
            if (bm[1][0] != 0) {
                cCard[0] = bm[1][1];
                cType = PThreeOfAKind.SINGLE_COMPANY;
            } else {
                cType = PThreeOfAKind.NONE_COMPANY;
                // With no single, the last lone pair found in bm[2] is used. With no lone pair
                // either, cType stays NONE_COMPANY and selectThreeCompany adds nothing.
                for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
                    if (bm[2][i] == bm[2][i + 1]) {
                        cCard[0] = bm[2][i];
                        cType = PThreeOfAKind.PAIR_COMPANY;
                    }
                }
            }
            selectThreeCompany(cCard, cType);

            triple = new PThreeOfAKind();
            if (triple.judgeSelected(cl)) return triple;
            else Log.e(TAG, "fatal error initiateLandlordLessThanTwoMeWinningAttempt judgeThree");
        }

        result = initiateBomb(bm);
        if (!result.isEmptyPattern()) return result;

        //出单对
        result = initiatePair(bm, 1, 1, true);
        if (!result.isEmptyPattern()) return result;

        //出单张
        result = initiateSingle(bm, true);
        if (!result.isEmptyPattern()) return result;

        Log.e(TAG, "fatal error in initiateLandlordLessThanTwoMeWinningAttempt");
        return emptyPattern;
    }

    /**
     * judgeBestMoves rebuilds the upper/lower split of both hands and may swap them, so everything
     * below reads the preferred split through bm1.
     */
    private Pattern initiateNormal() {
        judgeBestMoves();
        Pattern result;

        //1出长度7到9的顺子
        result = initiateStraight(bm1, 7, 9);
        if (!result.isEmptyPattern()) return result;
        result = initiateStraight(bm1Upper, 7, 9);
        if (!result.isEmptyPattern()) return result;

        //2剩一种非单张牌
        if (remainPatternCountBombExclude(bm1) == 1 && bm1Upper[1][0] + bm1Upper[2][0] + bm1Upper[4][0] == 0) {
            result = initiateStraight(bm1Upper, 1, 100);
            if (!result.isEmptyPattern()) return result;
            result = initiateNormalUpperThree(bm1Upper, bm1UpperTC, bm1UpperTCT);
            if (!result.isEmptyPattern()) return result;
        }

        //3优先出掉对子
        result = initiatePair(bm1, 3, 3, true);
        if (!result.isEmptyPattern()) return result;

        result = initiateNormalLowerThree(bm1);
        if (!result.isEmptyPattern()) return result;


        result = initiateStraight(bm1, 5, 100);
        if (!result.isEmptyPattern()) return result;
        result = initiatePair(bm1, 1, 100, true);
        if (!result.isEmptyPattern()) return result;
        result = initiateSingle(bm1, true);
        if (!result.isEmptyPattern()) return result;

        // The lower groups are used up, so upper groups follow. Pairs and triples are led early
        // only when the first upper entry of that row is not 15.
        result = initiatePair(bm1Upper, 3, 100, true);
        if (!result.isEmptyPattern()) return result;
        result = initiateStraight(bm1Upper, 5, 100);
        if (!result.isEmptyPattern()) return result;
        if (bm1Upper[2][0] != 0 && bm1Upper[2][1] != 15) {
            result = initiatePair(bm1Upper, 1, 100, true);
            if (!result.isEmptyPattern()) return result;
        }
        if (bm1Upper[3][0] != 0 && bm1Upper[3][1] != 15) {
            result = initiateNormalUpperThree(bm1Upper, bm1UpperTC, bm1UpperTCT);
            if (!result.isEmptyPattern()) return result;
        }
        result = initiateSingle(bm1Upper, true);
        if (!result.isEmptyPattern()) return result;
        result = initiateNormalUpperThree(bm1Upper, bm1UpperTC, bm1UpperTCT);
        if (!result.isEmptyPattern()) return result;
        result = initiatePair(bm1Upper, 1, 100, true);
        if (!result.isEmptyPattern()) return result;

        result = initiateBomb(bm1Upper);
        if (!result.isEmptyPattern()) return result;

        Log.e(TAG, "fatal error in initiateNormal");
        return emptyPattern;
    }

    /**
     * Leads the first lower triple run with companions of one kind for each of its values, if
     * enough exist; otherwise the triples go alone.
     */
    private Pattern initiateNormalLowerThree(byte[][] bm) {
        if (bm[3][0] == 0)
            return emptyPattern;

        //选中第一组三张
        int tMax = bm[3][1];
        int tLen = tMax - bm[3][2] + 1;
        selectCard(tMax, tLen, 3);
        int singleOut = 0; //单牌数
        for (byte i = 1; i <= bm[1][0]; i++) {
            // Singles inside the run's own value range cannot serve as companions.
            if (bm[1][i] > bm[3][1] || bm[1][i] < bm[3][2])//单牌不在当前组三里
                singleOut++;
        }
        // Example: run 5-6 (tLen 2) with singles 3, 5 and 9 gives singleOut 2, so 3 and 9 are
        // attached.
        if (singleOut >= tLen) {
            int[] company = new int[tLen];
            int j = 0;
            for (byte i = 1; i <= bm[1][0]; i++) {
                if (bm[1][i] > bm[3][1] || bm[1][i] < bm[3][2]) {
                    company[j] = bm[1][i];
                    j++;
                    if (j == tLen) break;
                }
            }
            selectThreeCompany(company, 1);
        } else {
            int pairOut = 0;
            // Counts every pair value in all runs, including values inside chains.
            for (int i = 1; i <= bm[2][0]; i++)
                pairOut += bm[2][i * 2 - 1] - bm[2][i * 2] + 1;
            if (pairOut >= tLen) {
                int[] company = new int[tLen];
                int j = 0;
                loop:
                for (byte i = 1; i <= bm[2][0]; i++) {
                    // Pair values are taken from each run's lo up to its hi until tLen companions
                    // are found.
                    for (byte k = bm[2][i * 2]; k <= bm[2][i * 2 - 1]; k++) {
                        company[j] = k;
                        j++;
                        if (j == tLen)
                            break loop;
                    }
                }
                selectThreeCompany(company, 2);
            }
        }

        Pattern three = new PThreeOfAKind();
        if (three.judgeSelected(cl)) return three;

        Log.e(TAG, "fatal error in initiateNormalLowerThree");
        return emptyPattern;
    }

    /**
     * bm1Upper[3] is not sorted by sortBMUpper, so the loop finds the run with the lowest top.
     */
    private Pattern initiateNormalUpperThree(byte[][] bm, byte[] bmUpperTC, byte[] bmUpperTCT) {
        if (bm[3][0] == 0) return emptyPattern;

        byte n = 0;
        int tLen = bm[3][1] - bm[3][2] + 1;
        int tMax = bm[3][1];
        // n is the number of triple values listed before the chosen run, which is also its first
        // index in bmUpperTC/TCT. Example: runs 12-12 and 7-8 give n = 1 for run 7-8.
        for (byte i = 1, triplesBefore = 0; i <= bm[3][0] * 2 - 1; i += 2) {
            if (bm[3][i] < tMax) {
                tLen = bm[3][i] - bm[3][i + 1] + 1;
                tMax = bm[3][i];
                n = triplesBefore;
            }
            triplesBefore += bm[3][i] - bm[3][i + 1] + 1;
        }

        selectCard(tMax, tLen, 3);

        // Every companion written for one pass of threeSelector has the same type, so the first
        // entry decides the kind for all tLen.
        if (bmUpperTCT[n] != PThreeOfAKind.NONE_COMPANY) {
            int[] company = new int[tLen];
            for (byte k = 0; k < tLen; k++)
                company[k] = bmUpperTC[n + k];

            if (bmUpperTCT[n] == PThreeOfAKind.SINGLE_COMPANY)
                selectThreeCompany(company, 1);
            else {
                selectThreeCompany(company, 2);
            }
        }

        Pattern three = new PThreeOfAKind(); //尾巴已在 selectThreeCompany 中选好
        if (three.judgeSelected(cl)) return three;


        Log.e(TAG, "fatal error in initiateNormalUpperThree");
        return emptyPattern;
    }

    /**
     * Leads while an enemy holds 1 or 2 cards (remain), avoiding the kind of play it could match.
     */
    private Pattern initiateEnemyLessThanTwo(int remain) {
        byte[][] bm = bm1;
        // Example: bm1 with 4 singles and 1 triple leaves 3 uncarried singles, while bm2 with 2
        // singles and 1 triple leaves 1, so bm2 is used.
        if (bm2 != null) {
            //比较不能被三张带走的单牌数，选少的一方
            int bm2OtherCount = 0;
            for (int i = 1; i <= bm2[3][0] * 2 - 1; i += 2) {
                bm2OtherCount += bm2[3][i] - bm2[3][i + 1] + 1;
            }
            bm2OtherCount = bm2[1][0] - bm2OtherCount;
            int bm1OtherCount = 0;
            for (int i = 1; i <= bm1[3][0] * 2 - 1; i += 2) {
                bm1OtherCount += bm1[3][i] - bm1[3][i + 1] + 1;
            }
            bm1OtherCount = bm1[1][0] - bm1OtherCount;

            if (bm1OtherCount > bm2OtherCount) bm = bm2;
        }

        //能出顺则出顺
        Pattern result = initiateStraight(bm, 5, 12);
        if (!result.isEmptyPattern()) return result;

        result = initiatePair(bm, 3, 12, true);
        if (!result.isEmptyPattern()) return result;

        if (bm[3][0] != 0) {
            Pattern triple = null;
            selectCard(bm[3][2], 1, 3);//选中第一组三张中最小的那组
            //找所带的单或对
            int[] cCard = new int[1];
            int cType;
            if (bm[1][0] != 0) {
                cCard[0] = bm[1][1];
                cType = PThreeOfAKind.SINGLE_COMPANY;
            } else {
                cType = PThreeOfAKind.NONE_COMPANY;
                for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
                    if (bm[2][i] == bm[2][i + 1]) {
                        cCard[0] = bm[2][i];
                        cType = PThreeOfAKind.PAIR_COMPANY;
                    }
                }
            }
            selectThreeCompany(cCard, cType);

            triple = new PThreeOfAKind();
            if (triple.judgeSelected(cl)) return triple;
            else Log.e(TAG, "fatal error initiateEnemylessThanTwo judgeThree");
        }

        // Against one card, a lone pair goes first, then the highest single. Against two, the
        // lowest single goes first, then the highest lone pair.
        if (remain == 1) {
            result = initiatePair(bm, 1, 1, true);
            if (!result.isEmptyPattern()) return result;
            result = initiateSingle(bm, false);
            if (!result.isEmptyPattern()) return result;
        } else {
            result = initiateSingle(bm, true);
            if (!result.isEmptyPattern()) return result;
            result = initiatePair(bm, 1, 1, false);
            if (!result.isEmptyPattern()) return result;
        }

        result = initiateBomb(bm);
        if (!result.isEmptyPattern()) return result;

        Log.e(TAG, "fatal error in initiateLandlordLessThanTwoMeWinningAttempt");
        return emptyPattern;
    }

    /**
     * minOrMax true plays the lowest single in bm[1], false the highest.
     */
    private Pattern initiateSingle(byte[][] bm, boolean minOrMax) {
        if (bm[1][0] == 0) return emptyPattern;
        if (minOrMax)
            selectCard(bm[1][1], 1, 1);
        else selectCard(bm[1][bm[1][0]], 1, 1);
        Pattern single = new PSingle();
        if (single.judgeSelected(cl))
            return single;
        Log.e(TAG, "fatal error in initiateSingle");
        return emptyPattern;
    }

    /**
     * Selects the first pair run, lowest first or highest first, whose length lies in [min, max].
     */
    private Pattern initiatePair(byte[][] bm, int min, int max, boolean minOrMax) {
        if (bm[2][0] == 0) return emptyPattern;
        if (min > max) {
            Log.e(TAG, "parameter error in initiatePair");
            return emptyPattern;
        }
        boolean selectflag = false;
        if (minOrMax) {
            for (byte i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
                int len = bm[2][i] - bm[2][i + 1] + 1;
                if (len >= min && len <= max) {
                    selectCard(bm[2][i], len, 2);
                    selectflag = true;
                    break;
                }
            }
        } else {
            for (byte i = (byte) (bm[2][0] * 2 - 1); i >= 1; i -= 2) {
                int len = bm[2][i] - bm[2][i + 1] + 1;
                if (len >= min && len <= max) {
                    selectCard(bm[2][i], len, 2);
                    selectflag = true;
                    break;
                }
            }
        }

        if (selectflag) {
            Pattern pair = new PPair();
            if (pair.judgeSelected(cl))
                return pair;
            Log.e(TAG, "fatal error in initiatePair");
            return emptyPattern;
        }
        return emptyPattern;
    }

    /**
     * Scans from the lowest straight and leads the first whose length lies in [min, max].
     */
    private Pattern initiateStraight(byte[][] bm, int min, int max) {
        if (bm[0][0] == 0) return emptyPattern;
        if (min > max) {
            Log.e(TAG, "parameter error in initiateStraight");
            return emptyPattern;
        }
        for (byte i = 1; i <= bm[0][0] * 2 - 1; i += 2) {
            int len = bm[0][i] - bm[0][i + 1] + 1;
            if (len >= min && len <= max) {
                selectCard(bm[0][i], len, 1);
                Pattern straight = new PStraight();
                if (straight.judgeSelected(cl))
                    return straight;
                Log.e(TAG, "fatal error in initiateStraight");
                return emptyPattern;
            }
        }
        return emptyPattern;
    }

    /**
     * Leads the first bomb listed, bm[4][1].
     */
    private Pattern initiateBomb(byte[][] bm) {
        if (bm[4][0] == 0) return emptyPattern;
        selectCard(bm[4][1], 1, 4);
        Pattern bomb = new PFourOfAKind();
        if (bomb.judgeSelected(cl))
            return bomb;
        Log.e(TAG, "fatal error in initiateBomb");
        return emptyPattern;
    }

    /**
     * Runs bestMovesSelector on each split, then keeps as bm1 the one with fewer lower groups, or
     * with more bombs when the counts tie.
     */
    private void judgeBestMoves() {
        if (bm2 == null) {
            bestMovesSelector(bm1, bm1Upper, bm1UpperTC, bm1UpperTCT);
        } else {
            bestMovesSelector(bm1, bm1Upper, bm1UpperTC, bm1UpperTCT);
            bestMovesSelector(bm2, bm2Upper, bm2UpperTC, bm2UpperTCT);
            // Example: bm1 with 5 lower groups and bm2 with 4 swaps. After a swap the counts
            // differ, so the tie test below cannot swap back.
            if (remainPatternCountBombExclude(bm1) > remainPatternCountBombExclude(bm2))
                swapBestMoves();
            if (remainPatternCountBombExclude(bm1) == remainPatternCountBombExclude(bm2) && bm1Upper[4][0] < bm2Upper[4][0])
                swapBestMoves();
        }
    }

    /**
     * Splits bm in place into strong groups (bmUpper) and the rest, and records triple companions
     * in tc/tct. The arrays are cleared first because they are reused on every call.
     */
    private void bestMovesSelector(byte[][] bm, byte[][] bmUpper, byte[] tc, byte[] tct) {
        for (int k = 0; k < tc.length; k++){
            tct[k] = 0;
            tc[k] = 0;
        }
        for(int m = 0; m < bmUpper.length; m++){
            bmUpper[m][0] = 0;
        }

        //事先将四炸复制喂给 bmUpper[4]，用于提供压死的炸弹，四炸不参与筛选
        for (int i = 0; i <= bm[4][0]; i++) bmUpper[4][i] = bm[4][i];
        bm[4][0] = 0;

        //顺子选择
        straightSelector(bm, bmUpper);

        //对子选择
        pairSelector(bm, bmUpper);

        //单牌选择
        singleSelector(bm, bmUpper);

        //三张以及尾巴选择
        threeSelector(bm, bmUpper, tc, tct);

        //清理bm
        bmCleaner(bm);

        //bmUpper排序
        sortBMUpper(bmUpper);
    }

    private void straightSelector(byte[][] bm, byte[][] bmUpper) {
        int hi = 0, lo = 0, len = 0;
        for (int i = 1; i <= bm[0][0] * 2 - 1; i += 2) {
            hi = bm[0][i]; lo = bm[0][i + 1]; len = hi - lo + 1;
            // A straight goes up when it is at least 8 long or topped by 12 or more.
            if (len >= 8 || hi >= 12) {
                bmUpper[0][0]++;
                bmUpper[0][bmUpper[0][0] * 2 - 1] = bm[0][i];
                bmUpper[0][bmUpper[0][0] * 2] = bm[0][i + 1];
                bm[0][i] = bm[0][i + 1] = -1;
            }
        }

        //把与 upper 中顺子等长的顺子也放入 upper
        if (bmUpper[0][0] == 0) return;
        // upperEnd is fixed, so each original upper straight pulls at most one lower straight of
        // equal length, searching from the highest. Example: upper 8-12 pulls a lower 3-7.
        int upperEnd = bmUpper[0][0] * 2 - 1;
        for (int i = 1; i <= upperEnd; i += 2) {
            len = bmUpper[0][i] - bmUpper[0][i + 1] + 1;
            for (int j = bm[0][0] * 2 - 1; j >= 1; j -= 2) {
                if (bm[0][j] == -1) continue;
                if (bm[0][j] - bm[0][j + 1] + 1 == len) {
                    bmUpper[0][0]++;
                    bmUpper[0][bmUpper[0][0] * 2 - 1] = bm[0][j];
                    bmUpper[0][bmUpper[0][0] * 2] = bm[0][j + 1];
                    bm[0][j] = bm[0][j + 1] = -1;
                    break;
                }
            }
        }
    }

    private void singleSelector(byte[][] bm, byte[][] bmUpper) {
        //2 及以上的单牌放入 upper
        for (int i = bm[1][0]; i >= 1; i--) {
            // Singles of 15 or more go up.
            if (bm[1][i] >= 15) {
                bmUpper[1][++bmUpper[1][0]] = bm[1][i];
                bm[1][i] = -1;
            }
        }

        //再放入同样数量的其他单牌
        int n = bmUpper[1][0];
        if (n == 0) return;
        for (int i = bm[1][0]; i >= 1; i--) {
            if (bm[1][i] != -1) {
                bmUpper[1][++bmUpper[1][0]] = bm[1][i];
                bm[1][i] = -1;
                n--;
                if (n == 0) break;
            }
        }
    }

    private void pairSelector(byte[][] bm, byte[][] bmUpper) {
        //大头
        int hi = 0, lo = 0, len = 0;
        for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
            hi = bm[2][i]; lo = bm[2][i + 1]; len = hi - lo + 1;
            // A pair run goes up when it has 4 or more pairs, when its top is 14 or more, or when
            // it is a lone pair of 13 or more.
            if ((len >= 4) || hi >= 14 || (len == 1 && hi >= 13) ) {
                bmUpper[2][0]++;
                bmUpper[2][bmUpper[2][0] * 2 - 1] = bm[2][i];
                bmUpper[2][bmUpper[2][0] * 2] = bm[2][i + 1];
                bm[2][i] = bm[2][i + 1] = -1;
            }
        }

        //把与 upper 中对子等长的对子也放入 upper
        if (bmUpper[2][0] == 0) return;
        int upperEnd = bmUpper[2][0] * 2 - 1;
        for (int i = 1; i <= upperEnd; i += 2) {
            len = bmUpper[2][i] - bmUpper[2][i + 1] + 1;
            for (int j = bm[2][0] * 2 - 1; j >= 1; j -= 2) {
                if (bm[2][j] == -1) continue;
                if (bm[2][j] - bm[2][j + 1] + 1 == len) {
                    bmUpper[2][0]++;
                    bmUpper[2][bmUpper[2][0] * 2 - 1] = bm[2][j];
                    bmUpper[2][bmUpper[2][0] * 2] = bm[2][j + 1];
                    bm[2][j] = bm[2][j + 1] = -1;
                    break;
                }
            }
        }
    }

    private void threeSelector(byte[][] bm, byte[][] bmUpper, byte[] tc, byte[] tct) {
        //统计剩余对数
        int pairCnt = 0;
        // Counts the remaining lone pairs, the pool for pair companions.
        for (int i = bm[2][0] * 2 - 1; i >= 1; i -= 2) {
            if (bm[2][i] != -1) {
                pairCnt += (bm[2][i] == bm[2][i + 1]) ? 1 : 0;
            }
        }

        int upperIdx = 0;
        int companyIdx = 0;
        int hi2 = 0, lo2 = 0; //同长度的第二组三张
        // Runs are ascending, so walking from the end handles triple runs topped by 12 or more and
        // stops at the first lower one.
        for (int i = bm[3][0] * 2 - 1; i >= 1; i -= 2) {
            if (bm[3][i] < 12) break;
            int hi = bm[3][i], lo = bm[3][i + 1];
            int len = hi - lo + 1;
            bmUpper[3][0]++;
            bmUpper[3][++upperIdx] = bm[3][i];
            bmUpper[3][++upperIdx] = bm[3][i + 1];
            bm[3][i] = bm[3][i + 1] = -1;

            boolean hasSecond = false;
            // Pairs the strong run with one lower run of the same length (top below 12), and len
            // doubles to cover both runs' companions.
            for (int j = i - 2; j >= 1; j -= 2) {
                if (bm[3][j] == -1) continue;
                if (bm[3][j] >= 12) continue;
                if (bm[3][j] - bm[3][j + 1] + 1 == len) {
                    bmUpper[3][0]++;
                    hi2 = bm[3][j];
                    lo2 = bm[3][j + 1];
                    bmUpper[3][++upperIdx] = bm[3][j];
                    bmUpper[3][++upperIdx] = bm[3][j + 1];
                    bm[3][j] = bm[3][j + 1] = -1;
                    hasSecond = true;
                    len *= 2;
                    break;
                }
            }

            //不在三张范围内的单牌数
            int singleLeft = 0;
            for (int j = bm[1][0]; j >= 1; j--) {
                int v = bm[1][j];
                if (v == -1) continue;
                // A single counts only if it lies outside the strong run and, when there is a
                // second run, outside that one too.
                if (hasSecond ? (v > hi || (v < lo && v > hi2) || v < lo2) : (v > hi || v < lo))
                    singleLeft++;
            }


            //单牌是否还够
            if (len <= singleLeft) {
                for (int j = bm[1][0]; j >= 1; j--) {
                    int v = bm[1][j];
                    if (v == -1) continue;
                    if (hasSecond ? !(v > hi || (v < lo && v > hi2) || v < lo2) : !(v > hi || v < lo))
                        continue;
                    tc[companyIdx] = bm[1][j];
                    tct[companyIdx] = PThreeOfAKind.SINGLE_COMPANY;
                    companyIdx++;
                    bm[1][j] = -1;
                    len--;
                    if (len == 0) break;
                }
            } else if (len <= pairCnt) {
                //单牌不够时对子是否足够
                pairCnt -= len;
                for (int j = bm[2][0] * 2 - 1; j >= 1; j -= 2) {
                    if (bm[2][j] == -1 || bm[2][j] != bm[2][j + 1]) continue;
                    tc[companyIdx] = bm[2][j];
                    tct[companyIdx] = PThreeOfAKind.PAIR_COMPANY;
                    companyIdx++;
                    bm[2][j + 1] = bm[2][j] = -1;
                    len--;
                    if (len == 0) break;
                }
            } else {
                //都不行的情况
                for (int j = 0; j < len; j++) {
                    tct[companyIdx] = PThreeOfAKind.NONE_COMPANY;
                    companyIdx++;
                }
            }
        }
    }

    /**
     * Swaps all four parallel references together so each split keeps its own upper arrays and
     * companions.
     */
    private void swapBestMoves() {
        byte[][] temp = bm2;
        bm2 = bm1;
        bm1 = temp;

        byte[][] temp2 = bm2Upper;
        bm2Upper = bm1Upper;
        bm1Upper = temp2;

        byte[] temp3 = bm2UpperTC;
        bm2UpperTC = bm1UpperTC;
        bm1UpperTC = temp3;

        byte[] temp4 = bm2UpperTCT;
        bm2UpperTCT = bm1UpperTCT;
        bm1UpperTCT = temp4;
    }

    /**
     * Compacts rows 0 to 3, shifting the entries that are not -1 forward and lowering each count
     * by the number of removed entries or runs.
     */
    private void bmCleaner(byte[][] bm) {
        int j = 0, ct = 0;

        j = 1;
        ct = 0;
        for (int i = 1; i <= bm[1][0]; i++) {
            if (bm[1][i] == -1) {
                ct++;
                continue;
            }
            bm[1][j++] = bm[1][i];
        }
        bm[1][0] -= ct; ct = 0;

        j = 1;
        for (int i = 1; i <= bm[2][0] * 2 - 1; i += 2) {
            if (bm[2][i] == -1) {
                ct++;
                continue;
            }
            bm[2][j++] = bm[2][i];
            bm[2][j++] = bm[2][i + 1];
        }
        bm[2][0] -= ct; ct = 0;

        j = 1;
        for (int i = 1; i <= bm[3][0] * 2 - 1; i += 2) {
            if (bm[3][i] == -1) {
                ct++;
                continue;
            }
            bm[3][j++] = bm[3][i];
            bm[3][j++] = bm[3][i + 1];
        }
        bm[3][0] -= ct; ct = 0;

        j = 1;
        for (int i = 1; i <= bm[0][0] * 2 - 1; i += 2) {
            if (bm[0][i] == -1) {
                ct++;
                continue;
            }
            bm[0][j++] = bm[0][i];
            bm[0][j++] = bm[0][i + 1];
        }
        bm[0][0] -= ct;
    }

    /**
     * Sorts the flat single and bomb lists and the (hi, lo) straight and pair lists. Triples keep
     * the order in which threeSelector appended them.
     */
    private void sortBMUpper(byte[][] bmUpper) {
        AIBestMoves.sortStepOne(bmUpper[1]);
        AIBestMoves.sortStepOne(bmUpper[4]);
        AIBestMoves.sortStepTwo(bmUpper[0]);
        AIBestMoves.sortStepTwo(bmUpper[2]);
    }

    /**
     * 对牌值 max-len+1 到 max 的每个牌值选中 type 张
     */
    private void selectCard(int max, int len, int type) {
        // Clears the whole selection first, so any companion marking must come after this call.
        for (Card i : cl) {
            i.unSelect();
        }
        // The bomb with value 17 is taken as the two cards at the top of the sorted hand.
        if (len == 1 && max == 17 && type == 4) {
            cl.get(0).select();
            cl.get(1).select();
        } else {
            // Walks from the lowest card upward. At the first card of each value from max-len+1 to
            // max, it selects that card and the type-1 cards before it. Example: (7, 2, 2) selects
            // two 6s and two 7s.
            int j = max - len + 1;
            for (int i = cl.size() - 1; i >= 0; i--) {
                if (cl.get(i).getValue() == j) {
                    for (int k = 0; k < type; k++) {
                        cl.get(i - k).select();
                    }
                    j++;
                    if (j > max) break;
                }
            }
        }
    }

    /**
     * Capacities with slot 0 as count: 4 straights, 17 singles, 10 pair runs, 6 triple runs and 5
     * bombs.
     */
    static void initBMUpperArray(byte[][] a) {
        a[0] = new byte[9];
        a[1] = new byte[18];
        a[2] = new byte[21];
        a[3] = new byte[13];
        a[4] = new byte[6];
    }
}
