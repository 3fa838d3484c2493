/*
 * Recognises and hints a three-of-a-kind play: one triple or a run of consecutive triples, each
 * optionally carrying one single or one pair. judgeSelected counts the selected cards into
 * judgeMap, finds the triple run, checks the leftover company and reorders patnCards with the
 * triples first. hint and searchNextHint step through the hand's hintMap, first to larger triple
 * runs and then to bombs, tracking progress in hintStatus and hintMaxValue. getHintCompany and
 * selectHintCompany then pick the company cards. hintMax selects the strongest beating play and
 * re-judges it before returning it.
 */
package com.belvitor.game.llpoker.pattern;

import com.belvitor.game.llpoker.data.GameR;

import java.util.ArrayList;
import java.util.Arrays;

public final class PThreeOfAKind extends Pattern
{
    public final static int NONE_COMPANY = 0;
    public final static int SINGLE_COMPANY = 1;
    public final static int PAIR_COMPANY = 2;
    /**
     * Set only by judgeSelected; isLarger also requires equal companyType, so a triple with a
     * single never beats a triple with a pair.
     */
    private int companyType = NONE_COMPANY; // 0 - 无 ; 1 - 单牌 ; 2 - 对子
    public PThreeOfAKind()
    {
        this.patternType = PATTERN_THREEOFAKIND;
    }
@Override       
    public boolean judgeSelected(ArrayList<Card> cards)
    {
        int companyNum;
        int total = this.judgeInitial(cards);
        if (total < 3) return false;
        else 
        {
            // Starts as the total selected count and loses 3 per triple found, leaving the number
            // of company cards.
            companyNum = total;
        }
        byte continueFlag = 0;// 0-尚未找到三条;1-已找到三条，再遇中断即停止
        // Only the first run of values held exactly three times counts; a later triple after a gap
        // stays as company. Example: 555 666 7 8 gives length 2, maxValue 6, companyNum 2.
        for (byte i = 3; i < Pattern.MAP_SIZE; i++)  
        {                 
            if (this.judgeMap[i] == 3) 
            { 
                companyNum -= 3; 
                this.length++;
                this.maxValue = i; 
                continueFlag = 1;
            }
            else if (continueFlag == 1) break;
        }// fetch max of three of a kind
      //判断末尾是否是三到尾 或 22AAA 
      if (this.length == 0 || this.maxValue >=16 || this.length >=2 && this.maxValue ==15) return false;
      //三条牌在JudgeMap置0
        int t = this.maxValue;
        // Zeroes the triple slots so judgeMap holds only company counts. The check just above
        // rejects no triple, a top value of 16 or more, and a run of two or more ending at 15.
        for (int i = 0;i<this.length ; i++ )  this.judgeMap[t-i] = 0;
        // 是否为单三条
        if (companyNum == 0) { this.companyType = NONE_COMPANY; return true;}
        //不为单三条，检查带的牌是否合理
        int aimNum;
        // Company must be one card per triple (singles) or two per triple (pairs); a length 2 run
        // with 4 extra cards gives aimNum 2.
        if (companyNum == this.length) 
        {
          aimNum = 1;
        }
        else if (companyNum == this.length* 2) 
        {
          aimNum = 2;
        }
        else return false;
        for (byte i = 3; i < Pattern.MAP_SIZE; i++) 
        {
            if (this.judgeMap[i] != 0)
            {
                // Every leftover value must occur exactly aimNum times: 555 666 77 has companyNum
                // 2, so aimNum is 1, and the count of 2 at value 7 fails.
                if (this.judgeMap[i] != aimNum )  return false;
            }
        }// judge three of a kind with correspond company
        //构件牌队列顺序  
        ArrayList<Card> cardSeq = new ArrayList<Card>(this.patnCards.size());
        // minF..maxF spans the triple run; two passes put the triple cards first and the company
        // after, each keeping its original order.
        int minF = t - this.length + 1;
        int maxF = t;
        for (Card card:this.patnCards)
        {
              byte value = card.getValue(); 
            if ( value >= minF && value <= maxF) cardSeq.add(card);               
        }
        for (Card card:this.patnCards)
        {
            byte value = card.getValue(); 
            if( value >= minF && value <= maxF)  continue;             
               cardSeq.add(card);
        }
        this.patnCards = cardSeq;
        //确定带牌属性
        if (aimNum == 1) this.companyType = SINGLE_COMPANY;
        else this.companyType = PAIR_COMPANY;
        return true;
    }//end judgeSelected()
    
    @Override
    public boolean isLarger(Pattern patn)
    {
        // super checks type, equal length and a higher maxValue; it returns false on a type
        // mismatch, so the cast is reached only for a three-of-a-kind.
        if (!super.isLarger(patn)) return false;
        else return this.companyType == ((PThreeOfAKind)patn).companyType;      
    }

    public int getCompanyType()
    {
        return this.companyType;
    }
@Override
    public Pattern factory()
    {
        return new PThreeOfAKind();
    }
@Override
    public boolean hint(ArrayList<Card> playerCards)
    {
        // super.hint builds hintMap on the first call and wraps back to status 0 once the search
        // runs out; on failure the whole hand is deselected.
        if (!super.hint(playerCards))
        {
            for (Card card : playerCards)
            {
                card.unSelect();
            }
            return false;
        }
        // Status 2 means a bomb was found: four cards at hintMaxValue, or the first two cards when
        // hintMaxValue is 17.
        if (this.hintStatus == 2)
        {
            this.selectHintCard(1, 4, playerCards);
            return true;
        }
        if (this.companyType == NONE_COMPANY)
        {
            this.selectHintCard(this.length, 3, playerCards);
            return true;
        }
        byte[] company = this.getHintCompany(this.hintMaxValue,this.length, true);
        if (company != null)
        {
            this.selectHintCard(this.length, 3, playerCards);
            this.selectHintCompany(company, playerCards,this.length);
            return true;
        }
        else
        {
            // No company fits, so fall back to bombs; hintMaxValue 2 makes the bomb scan start at
            // value 3.
            this.hintStatus = 2;//change to bomb or no upper pattern
            this.hintMaxValue = 2;
            if (this.searchNextHint())
            {
                this.selectHintCard(1, 4, playerCards);
                return true;
            }
            // Neither triples nor bombs remain: reset the search and clear the selection.
            this.clearHintTrace();
            for (Card card : playerCards)
            {
                card.unSelect();
            }
            return false;
        }
    }
@Override
    protected boolean searchNextHint()
    {
        // The first search starts just above the pattern's own maxValue. The top limit is 14 for
        // runs and 15 for a lone triple, matching judgeSelected's rules.
        if (this.hintStatus == 0) this.hintMaxValue = this.maxValue;
        int maxTop;
        if (this.length > 1) maxTop = 14;
        else maxTop = 15;
        if (this.hintStatus <= 1)
        {
            // Smallest and largest size are both 3, so only values held exactly three times
            // qualify and fours are not split. Example: maxValue 6, length 1 scans from 7.
            if (this.searchALargePattern(this.length, 3, maxTop, 3))
            {
                this.hintStatus = 1;
                return true;
            }
            this.hintMaxValue = 2;
        }
        if (this.hintStatus <= 2)
        {
            // The upper bound of 17 lets searchALargePattern also offer the two jokers as a bomb.
            if (this.searchALargePattern(1, 4, 0XF + 2, 4))
            {
                this.hintStatus = 2;
                return true;
            }
        }
        return false;
    }//end searchNextHint()
    
    /**
     * Slot 0 of each array is a count; slots 1..count hold values found outside the triple run,
     * collected from low to high and capped at length.
     */
    private byte[] getHintCompany(int maxValue,int length, boolean canFourOfAKind)
    {
        byte[] singleCard = new byte[length+1];
        byte[] pairCard = new byte[length+1];
        byte[] threeCard = new byte[length+1];
        byte[] fourCard = new byte[length+1];
        fourCard[0] = threeCard[0] = pairCard[0] = singleCard[0] = 0;
        int minValue = maxValue -length + 1;
        for (byte i = 3; i <= 0XF + 2; i++) 
        {
            if (i > maxValue || i < minValue)
            {
                switch (this.hintMap[i])
                {
                case 1:
                    if (singleCard[0] < length)
                    {
                      singleCard[0]++;
                      singleCard[singleCard[0]] = i;
                    }                      
                    break;
                case 2:
                    if (pairCard[0] < length)
                    {
                        pairCard[0]++;
                        pairCard[pairCard[0]] = i;
                    }
                break;
                case 3:
                    if (threeCard[0] < length)
                    {
                        threeCard[0]++;
                        threeCard[threeCard[0]] = i;
                    }
                    break;
                case 4:
                    if (canFourOfAKind && fourCard[0] < length)
                    {
                        fourCard[0]++;
                        fourCard[fourCard[0]] = i;
                    }
                    break;
                default:
                    break;
                }
            }
        }//collect card
        // Shortfalls are filled by breaking larger groups: fours into threes, threes into pairs,
        // and for singles, pairs into singles.
        for (byte i = 1; i <= fourCard[0]; i++) 
        {
            if (threeCard[0] >= length) break;
            threeCard[0]++;
            threeCard[threeCard[0]] = fourCard[i];
        }
        for (byte i = 1; i <= threeCard[0]; i++) 
        {
            if (pairCard[0] >= length) break;
            pairCard[0]++;
            pairCard[pairCard[0]] = threeCard[i];
        }
        if (this.companyType == SINGLE_COMPANY)
        {
            // Pairs here already include promoted threes and fours, so one from each counts as a
            // single.
            if (length > singleCard[0] + pairCard[0]) return null;
            for (byte i = 1; i <= pairCard[0]; i++) 
            {
                if (singleCard[0] >= length) break;
                singleCard[0]++;
                singleCard[singleCard[0]] = pairCard[i];
            }
            return singleCard;
        }//end calculate companyType == SINGLE_COMPANY
        else if (this.companyType == PAIR_COMPANY)
        {
            if(length > pairCard[0]) return null;
            return pairCard;
        }
        else return null;
    }
    
    private void selectHintCompany(byte[] company, ArrayList<Card> cards,int length)
    {
        if (this.companyType == NONE_COMPANY) return;
        // The count slot is zeroed so sorting keeps it at index 0, with the company values
        // ascending in 1..length.
        company[0] = 0;
        Arrays.sort(company);
        int sourceSize = cards.size();
        int i = 1;
        // Walks from the last card toward the first, matching company values in sorted order; for
        // pairs, the preceding card is taken too and skipped.
        for (int j = sourceSize - 1; j >= 0; j--)
        {
            if (cards.get(j).getValue() == company[i])
            {
                cards.get(j).select();
                if (this.companyType == PAIR_COMPANY)
                {
                    cards.get(j - 1).select();
                    j--;
                }
                i++;
                if (i > length) return;
            }
        }
    }
@Override
    public Pattern hintMax(ArrayList<Card> playerCards){
      // searchLargestPattern puts the highest triple run that beats this pattern into
      // hintMaxValue.
      if (searchLargestPattern(playerCards) )
      {
          this.selectHintCard(this.length, 3, playerCards);
          if (this.companyType != NONE_COMPANY)
          {
              byte[] company = this.getHintCompany(this.hintMaxValue,this.length, true);
              if (company == null) return new PEmpty();
              this.selectHintCompany(company, playerCards,this.length);
          }
          Pattern thisMax = this.factory();
          // Re-judges the selection and confirms it beats this pattern before returning it.
          if (thisMax.judgeSelected(playerCards) && thisMax.isLarger(this))
              return thisMax;
          System.out.println("fatal error in PThreeOfAKind hintMax()");
      }
        return new PEmpty();
    }
@Override
    public void initSoundID(int remainNum,boolean leadPlayer)
    {
        // The one- and two-card warnings take precedence; threeSound is indexed by maxValue - 3,
        // so a triple of 3s uses entry 0.
        if (remainNum == 1) this.soundID = GameR.remain1Warning;
        else if (remainNum == 2)  this.soundID = GameR.remain2Warning;
        else if (leadPlayer)
        {
            if (this.length > 1) this.soundID = GameR.threeStraightSound;
            else if (this.companyType == NONE_COMPANY) this.soundID = GameR.threeSound[this.maxValue - 3];
            else if (this.companyType == SINGLE_COMPANY) this.soundID = GameR.threeWithSingleSound ;
            else  this.soundID = GameR.threeWithPairSound ;
        }
        else this.soundID = GameR.followSound[GameR.random.nextInt(3)];
    }

   
}//end class
