package com.belvitor.game.llpoker.pattern;

import java.util.ArrayList;

/**
 * Base for played card patterns. Card values index maps of MAP_SIZE slots, so every value must be
 * below 18. Patterns compare by type, then length, then maxValue.
 */
public abstract class Pattern
{
    //pattern type 
    public static final int PATTERN_STRAIGHT     =   0  ;   // include ordinary straight, double straight
    public static final int PATTERN_SINGLE       =   1  ; 
    public static final int PATTERN_PAIR         =   2  ;
    public static final int PATTERN_THREEOFAKIND =   3  ; 
    public static final int PATTERN_FOUROFAKIND  =   4  ; // include bomb
    public static final int PATTERN_EMPTY        =   -1 ;

    public static final int MAP_SIZE =   18  ;

    protected int patternType ;
    protected int[] judgeMap = null ;
    //worse method to deliver patn: use ArrayList<Card> as the Pattern, init when judge an pattern, as the final Pattern instance
    protected ArrayList<Card> patnCards = new ArrayList<Card>(); // store the given cards to form an pattern 
    //every pattern must have three parameter:maxValue for compare Pattern to know whether it is bigger or less
    //length for compare Pattern when the other is same
    //pattern which have no length, e.q. single ,pair, three of akind just set the length to 1
    protected int maxValue   = 0 ; 
    protected int length     = 0 ;
    protected int soundID = 0;
    
    protected int hintStatus = 0; // 0 - no hint given yet; other values are set by the subclass search stages
    protected int hintMaxValue = 0;
    protected int hintIdx = 0;
    protected int[] hintMap = null;
    
    public int getPatternType() { return this.patternType; } 
    public int getLength() { return this.length; }  
    public int getMaxValue() { return this.maxValue; } 
    //decide whether the instance match its type by the select status of cards
    public abstract boolean judgeSelected(ArrayList<Card> allSelectedCards);
    /**
     * Resets judgeMap and patnCards, then counts only the selected cards by value. Returns how
     * many were selected.
     */
    protected final int judgeInitial(ArrayList<Card> allSelectedCards)
    {
    	int totalCount = 0;
    	if (this.judgeMap == null) this.judgeMap = new int[Pattern.MAP_SIZE];
    	for (int i = 0; i < this.judgeMap.length; i++) this.judgeMap[i] = 0;//init
    	this.patnCards.clear();//init
        for (Card card : allSelectedCards ) 
        {
        	if (card.isSelected()) 
        	{                                              
        		this.judgeMap[card.getValue()]++; 
        		this.patnCards.add(card); 
        		totalCount++; 
        	}
        }
     	return totalCount;
    }
    
    /**
     * A pattern is larger only when type and length match and its top value is strictly higher;
     * equal tops return false.
     */
    public boolean isLarger(Pattern aimPattern)
    {
        if (this.patternType != aimPattern.patternType)
        {
        	System.out.println("FATAL! try to compare different pattern ");
        	return false; 
        }
        else if(this.length != aimPattern.length) return false;
        return (this.maxValue > aimPattern.maxValue);
    }
    //for optimize the method nor delete the card immediately that after this delete,
    //force delete the card will leave the array of playerCars modified while looping through it
    /**
     * @return the number of the cards to be deleted
    */
    public int markForDelete()
    {
    	int  count = this.patnCards.size();
        for (Card card : this.patnCards) card.markForDelete();
        return count;
    }
    
    public ArrayList<Card> getPatternCards() { return this.patnCards; }
    public abstract Pattern factory();
    public boolean isEmptyPattern() { return this.patternType == PATTERN_EMPTY; }
    /**
     * @param playerCards the sequence ordered only by value
     * @return if have any hint,return true and select the card,false return
     */
    public boolean hint(ArrayList<Card> playerCards)
    {
    	// A pattern with no length has nothing to beat, so it gives no hint.
    	if (this.length <= 0) return false;
    	else if (this.hintStatus == 0)
    	{
	        // The hand count map is rebuilt only at the start of a hint sequence; later calls
	        // reuse it.
	        if (this.hintMap == null) this.hintMap = new int[MAP_SIZE];
	        for (int i = 0; i < this.hintMap.length; i++) this.hintMap[i] = 0;
	        for (Card card : playerCards) this.hintMap[card.getValue()]++;
    	}
    	// When the search runs past the largest option, the stage is reset and the search starts
    	// again, so repeated hints cycle.
    	if ( !this.searchNextHint() )
    	{
    		if (this.hintStatus == 0) return false ;
    		this.hintStatus = 0;
    		this.searchNextHint();
    	}
        return true;
    }//end hint()
    
    protected abstract boolean searchNextHint();
    
    public void clearHintTrace() { this.hintStatus = 0; }
    
    protected void selectHintCard(int len,int num, ArrayList<Card> playerCards)
    {
        // All cards are deselected first. A single four-card hint at value 17 stands for the joker
        // pair, which sits at the first two positions of the high-to-low hand.
        for (Card card : playerCards) card.unSelect();
        //for four of a kind with single,select bomb 
        if (len == 1 && this.hintMaxValue == (0XF+2) && num == 4) 
        { playerCards.get(0).select(); playerCards.get(1).select(); return; }
        // Walks up from the run's lowest value. At each value's last card, that card and the num-1
        // cards before it are selected. Example: hintMaxValue 9, len 2, num 3 selects three 8s,
        // then three 9s.
        int minValue = this.hintMaxValue - len + 1;
        for (int i = playerCards.size() - 1; i >= 0; i--)
        {
            if (playerCards.get(i).getValue() == minValue)
            {
               for (int j = 0; j < num; j++) playerCards.get(i - j).select();
               minValue++;
               if (minValue> this.hintMaxValue) return;
            }
        }
    }// end selectHintCard()
    /**
     * @param len
     * @param smallestSize the smallest Size of one type card in CardMap
     * @param maxValue
     * @param largestSize -the largest Size of one type card in CardMap,if given 0 ,means no upper limit
     * @return
     */
    protected boolean searchALargePattern(int len, int smallestSize, int maxValue, int largestSize)
    {
        // With largestSize 0, any count from smallestSize to 4 qualifies. Otherwise counts above
        // largestSize break the run, and a run is accepted only once a value in the streak holds
        // exactly largestSize cards.
        boolean isBig = false;
        boolean isUpperLimit = false;
        if (largestSize == 0) 
        {
           largestSize = 4;
           isUpperLimit = true;
        }
        int continueLen = 0;
        // Starting at hintMaxValue - len + 2 makes the run's top at least hintMaxValue + 1.
        // Example: hintMaxValue 7 and len 2 start at 7, so the first run found is 7 and 8.
        for (int i = this.hintMaxValue - len + 2; i <= maxValue; i++) 
        {
            if (this.hintMap[i] >= smallestSize && this.hintMap[i] <= largestSize) 
            {
                if (this.hintMap[i] == largestSize) isBig = true;
                continueLen++;
                if (continueLen == len) 
                {
                   if (isUpperLimit || isBig)
                    {
                        this.hintMaxValue = i;
                        return true;
                    }
                    else continueLen--;
                }
            } 
            else 
            {
                continueLen = 0;
                isBig = false;
            }
        }// for i over
        // When searching single bombs up to 17 and no four was found, one 16 plus one 17 counts as
        // a bomb at value 17. Since 17 exceeds 15 afterwards, it is offered once per cycle.
        if (this.hintMaxValue <= 0XF  && len == 1 && smallestSize == 4 &&  maxValue == (0XF + 2) )
        {
            if (this.hintMap[0XF + 2] == 1 && this.hintMap[0XF + 1] == 1)
            {
                this.hintMaxValue = 0XF + 2;
                return true;
            }
        }  //双王作为炸弹提示
        return false;
    }// end searchALargePattern()
    
    protected boolean searchLargestPattern(ArrayList<Card> playerCards)
    {
    	// Four of a kind has no larger-pattern search here.
    	if (this.length <= 0  || this.patternType == Pattern.PATTERN_FOUROFAKIND ) return false;
        int startValue;
        int minSize;
        if (this.hintMap == null) this.hintMap = new int[MAP_SIZE];
        for (int i = 0; i < this.hintMap.length; i++) this.hintMap[i] = 0;
        for (Card card : playerCards) this.hintMap[card.getValue()]++;
        //mark extremely maxValue and the min PatternType size for Pattern at 131415 or 2
        // judge stage for small pattern
        switch (this.patternType)
        {
        // startValue is the highest value the scan starts from: runs end by 14, singles may reach
        // 17, and lone pairs and triples may reach 15.
        case Pattern.PATTERN_STRAIGHT:
        {
            startValue = 0XF - 1;
            minSize = 1;
            break;
        }
        case Pattern.PATTERN_SINGLE:
        {
            startValue = 0XF + 2;
            minSize = 1;
            break;
        }
        case Pattern.PATTERN_PAIR:
        {
            if (this.length > 1) startValue = 0XF - 1; 
            else startValue = 0XF + 0;
            minSize = 2;
            break;
        }
        case Pattern.PATTERN_THREEOFAKIND:
        {
            if (this.length > 1) startValue = 0XF - 1; 
            else startValue = 0XF + 0;
            minSize = 3;
            break;
        }
        default: return false;
        }//end switch1
        // The scan runs downward and stops at maxValue - length + 2, the lowest value a beating
        // run can include. Any count at or above minSize qualifies.
        int minPointer = this.maxValue - this.length + 2;
        int continueLen = 0;
        boolean isBig = false;
        for (int j = startValue; j >= minPointer; j--) 
        {
            if (this.hintMap[j] >= minSize) 
            {
                if (!isBig)
                {
                    // The first qualifying value of a streak is its top. If that top doesn't
                    // exceed maxValue, no lower run can, so the search ends.
                    if (j <= this.maxValue) return false;
                    isBig = true;
                    this.hintMaxValue = j;
                }//end smallest	
                continueLen++;
                if (continueLen == this.length) return true;
            }//if occurs > minSize 
            else 
            {
                 isBig = false;
                 continueLen = 0;
            }//else 				   
        }// for j over
        return false;
    }//end searchLargestPattern()
   
    public int getSoundID() { return this.soundID; }
    
    public abstract void initSoundID(int remainNumOfLocalPlayer,boolean isLeadingPattern) ;

    @Override
    public String toString()
    {
        return "type = " + this.patternType + " maxValue = "
        + this.maxValue + "length = " + this.length;
    }
   
    /**
     * Only four-of-a-kind patterns may be bombs; the cast relies on that type being a
     * PFourOfAKind.
     */
    public boolean bomb() 
    {
        if (this.patternType != Pattern.PATTERN_FOUROFAKIND)
            return false;
        else
            return ((PFourOfAKind) this).isBomb();
    }
    public abstract Pattern hintMax(ArrayList<Card> playerCards);
    
    
}// end class
