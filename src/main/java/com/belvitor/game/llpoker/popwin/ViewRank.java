/*
 * Custom view that stores a score and draws decimal digits from a bitmap array with an
 * anti-aliased paint.
 */
package com.belvitor.game.llpoker.popwin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewRank extends View {
	
	private int score;

	private Paint paint = new Paint();
	
	public ViewRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}
	
	public void setScore(int score){
		this.score = score;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScore(canvas);
	}
	
	/* 绘制分数图片辅助方法 */
	private void drawScoreAssist(int offX, int offY, 
			int score, boolean large, Bitmap[] num, Canvas canvas){
		/* 计算数字位数长度 */
		byte len = 0;
		int score2 = 0;
		if(score >=0) score2 = score;
		else score2 = score*-1;
		// Counts the decimal digits of the magnitude; the do-while makes 0 count as one digit.
		do{
			len++;
			score2 /= 10;
		}while(score2 != 0);
		/* do-while循环取出相应的值 */
		int x = 0;
		// The start x is the rightmost digit slot: offX + (len-1)*width when large, else offX +
		// len*width; e.g. 305 large draws 5 at offX+2w, 0 at offX+w, 3 at offX.
		if(large) {
			--len;
			x = offX + len*num[0].getWidth();
		}else x = offX + len*num[0].getWidth();
		// colorInd offsets into num, so index colorInd+9 must exist; only the magnitude is drawn,
		// with no sign.
		int colorInd = (large)?0:2;
		if(score < 0)score *= -1;
		do{
			int ind = (score%10);
			canvas.drawBitmap(num[colorInd+ind], x, offY, paint);
			x -= num[0].getWidth();
			score /= 10;
		}while(score != 0);
	}
	/* 绘制分数方法 */
	private void drawScore(Canvas canvas){
		
	}

}
