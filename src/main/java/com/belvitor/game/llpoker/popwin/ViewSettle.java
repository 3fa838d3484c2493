/*
 * Draws the end-of-round settlement popup: three player icons, a status image and a signed
 * digit-image score for each player, and two unsigned info numbers for the bPoints and mTimes
 * fields. Nothing but the base view is drawn until setGameResult supplies a result. Each onDraw
 * first works out AI1IconX, which every later drawing step reads. All sizes and bitmaps come from
 * the shared GameR tables.
 */
package com.belvitor.game.llpoker.popwin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.data.GameResult;

public final class ViewSettle extends View {
	/**
	 * X of the right-hand mirrored icon; recomputed on every draw from the AI1 score width.
	 */
	private int AI1IconX;
	private Paint paint = new Paint();
	private GameResult gResult=null;
	
	public ViewSettle(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setAntiAlias(true);
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Without a result there is nothing to lay out, so only the base view is drawn.
		if(gResult==null){
			super.onDraw(canvas);
			return;
		}			
			super.onDraw(canvas);	
			// Must run first because drawIcon, drawStatus, drawScore and drawInfo all read
			// AI1IconX.
			calAI1IconX();
			drawIcon(canvas);
			drawStatus(canvas);
			drawScore(canvas);			
			drawInfo(canvas);
	}

	private void calAI1IconX() {
		int tempScore= gResult.AI1SVector;
		byte scoreLength=0;
		// Counts digits; Java division truncates toward zero, so a negative score counts the same
		// way (-25 to -2 to 0 gives 2).
		do{
			scoreLength++;
			tempScore /= 10;		
		}while(tempScore!=0);
		// One extra slot for the sign image, e.g. score 25 needs 3 digit widths.
		scoreLength+=1;
		int maxWidth= scoreLength*GameR.numberSScore[0].getWidth();
		maxWidth=maxWidth>=GameR.txtSettleStatus[0].getWidth()?maxWidth:GameR.txtSettleStatus[0].getWidth();
		// Right-aligns the AI1 block: popup width minus 1.5 margins, icon width and the wider of
		// score or status.
		AI1IconX=GameR.largePopWinW-(int)(GameR.popWinSpanX*1.5f)-GameR.playerIcon[0].getWidth()-maxWidth;
	}
	private void drawIcon(Canvas canvas) {
		// Slot 0 is drawn lower left, slot 1 top right, slot 2 top left; landLordID must be 0..2
		// and gets image 2, the others image 1.
		byte imgIndex[]={1,1,1};
		imgIndex[gResult.landLordID]=2;
		canvas.save();
		// Mirrors horizontally about AI1IconX plus half the icon height; save and restore keep the
		// flip to this one bitmap.
		canvas.scale(-1, 1,AI1IconX+GameR.playerIcon[0].getHeight()/2,0);
		canvas.drawBitmap(GameR.playerIcon[imgIndex[1]], AI1IconX, GameR.popWinSpanY, paint);
		canvas.restore();
		canvas.drawBitmap(GameR.playerIcon[imgIndex[2]], GameR.popWinSpanX,  GameR.popWinSpanY, paint);
		canvas.drawBitmap(GameR.playerIcon[imgIndex[0]], GameR.popWinSpanX,  GameR.popWinSpanY
				+GameR.popWinSpanY+GameR.playerIcon[0].getHeight(), paint);
	
	}
	private void drawStatus(Canvas canvas) {
		final int ai1X=AI1IconX+GameR.playerIcon[0].getWidth()+(int)(GameR.popWinSpanX*0.5f);		
		final int leftStatusX=GameR.popWinSpanX+GameR.playerIcon[0].getWidth()+(int)(GameR.popWinSpanX*0.5f);
		final int humanStatusY=GameR.popWinSpanY+GameR.playerIcon[0].getWidth()+GameR.popWinSpanY;
		// A score of zero or more picks the even status image, a negative score the next odd one.
		if(gResult.HumanSVector>=0)
			canvas.drawBitmap(GameR.txtSettleStatus[0], leftStatusX, humanStatusY, paint);
		else
			canvas.drawBitmap(GameR.txtSettleStatus[1], leftStatusX, humanStatusY, paint);
			
		if(gResult.AI1SVector>=0)
			canvas.drawBitmap(GameR.txtSettleStatus[2], ai1X, GameR.popWinSpanY, paint);
		else
			canvas.drawBitmap(GameR.txtSettleStatus[3], ai1X, GameR.popWinSpanY, paint);
		
		
		if(gResult.AI2SVector>=0)
			canvas.drawBitmap(GameR.txtSettleStatus[4], leftStatusX, GameR.popWinSpanY, paint);
		else
			canvas.drawBitmap(GameR.txtSettleStatus[5], leftStatusX, GameR.popWinSpanY, paint);
		
	}
	
	private void drawScore(Canvas canvas) {
		final int ai1X=AI1IconX+GameR.playerIcon[0].getWidth()+(int)(GameR.popWinSpanX*0.5f);
		final int ai1Y= GameR.popWinSpanY+GameR.txtSettleStatus[0].getHeight()+1;

		final int ai2X=GameR.popWinSpanX+GameR.playerIcon[0].getWidth()+(int)(GameR.popWinSpanX*0.5f);
		final int ai2Y=GameR.popWinSpanY+ai1Y;
		final int humanX=ai2X;
		// The human row sits one icon height plus a margin below the top row.
		final int humanY=GameR.playerIcon[0].getHeight()+ai2Y;		
		
		drawScoreAssist(ai1X,ai1Y,gResult.AI1SVector,false,GameR.numberSScore,canvas);
		// The second AI score shares the top row, so it uses ai1Y.
		drawScoreAssist(ai2X,ai1Y,gResult.AI2SVector,false,GameR.numberSScore,canvas);
		drawScoreAssist(humanX,humanY,gResult.HumanSVector,false,GameR.numberSScore,canvas);
		
	}
	
	private void drawScoreAssist(final int x, final float y, int data, boolean isInfo,
			Bitmap[] vecImg, Canvas canvas) {		
		byte scoreLength=0;
		int tempScore=data;
		if(tempScore<0)
			tempScore*=-1;
		do{
			scoreLength++;
			tempScore /= 10;		
		}while(tempScore!=0);
		// score digits leave room for a sign image; info digits do not
		if(isInfo)
			scoreLength--;
		final int width=vecImg[0].getWidth();
		// Digits are drawn right to left starting here, e.g. -37 puts 7 at x+2w, 3 at x+w and the
		// sign image at x.
		int digitX=x+scoreLength*width;
		// Score bitmaps keep indexes 0 and 1 for sign images, so digit d uses vecImg[d+2]; info
		// bitmaps use vecImg[d].
		final int offSet=isInfo?0:2;
		int realScore=data>=0?data:data*-1;
		do{
			int imgIndex= realScore%10+offSet;
			canvas.drawBitmap(vecImg[imgIndex], digitX, y, paint);
			realScore /= 10;		
			digitX-=vecImg[0].getWidth();
		}while(realScore!=0);
		// After the loop digitX points at the leftmost slot, where the sign image goes.
		if(!isInfo)
		if(data>=0)
			canvas.drawBitmap(vecImg[0], digitX, y, paint);
		else
			canvas.drawBitmap(vecImg[1], digitX, y, paint);
	}
	
	private void drawInfo(Canvas canvas) {
		final int nextY=GameR.popWinSpanY+GameR.popWinSpanY+GameR.playerIcon[0].getHeight();
		canvas.drawBitmap(GameR.txtGameInfoBP, AI1IconX, nextY, paint);
		drawScoreAssist(AI1IconX+GameR.txtGameInfoBP.getWidth(),nextY, 
				gResult.bPoints, true, GameR.numberGInfo, canvas);
		// The second info row is aligned so it ends at the bottom of the icon row.
		final int mTimesY=nextY+GameR.playerIcon[0].getHeight()-GameR.txtGameInfoMT.getHeight();
		canvas.drawBitmap(GameR.txtGameInfoMT, AI1IconX, mTimesY, paint);
		drawScoreAssist(AI1IconX+GameR.txtGameInfoMT.getWidth(),mTimesY,
				gResult.mTimes, true, GameR.numberGInfo, canvas);
	}
	/**
	 * Only stores the reference; it is read on the next onDraw.
	 */
	public void setGameResult(GameResult gameResult) {
		gResult=gameResult;
	}

}
