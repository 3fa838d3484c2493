/*
 * Lets the player pick a base stake from nine buttons, 5 to 1280, laid out three by three inside
 * the large window. The button for 5 is always enabled; each other is enabled only when
 * GameR.getMaxLevelMTimes of the current score is at least its value. Any click dismisses first.
 * It then either reports the chosen stake to the activity or, for the close button or the back
 * key, asks the activity to show its exit dialog.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;

//游戏底注选择弹出对话框
public final class DialogLevel extends Dialog {

	private ActivityPoker	ap;					//上下文对象
	private clickListener	clickHandler;		//点击监听器	
	
	/**
	 * Read once, in initLayoutElements, to decide which stake buttons are enabled.
	 */
	private int	score;					//当前用户分数
	
	private int gridX;					//选择底注图片区域左上角X
	private int gridY;					//选择底注图片区域左上角Y
	private int levelBtnSpanW;			//选择底注图片宽间距
	private int levelBtnSpanH;			//选择底注图片高间距
	
	//游戏底注弹出选择框
	public DialogLevel(Context context, int score)//变量初始化
	{
		super(context, R.style.dialog);
		ap	= (ActivityPoker)context;//上下文对象
		this.score = score;			//当前用户分数
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.level);
		
		//重设位置
		WindowManager.LayoutParams	layoutParams = getWindow().getAttributes();
		layoutParams.width = GameR.largePopWinW;
		layoutParams.height = GameR.largePopWinH;
		getWindow().setAttributes(layoutParams);
		
		//重设控件大小位置
		initLayoutElements();
		
	}
	
	//重设控件大小位置
	private void initLayoutElements() {
		//底注选择单击事件处理对象
		clickHandler = new clickListener();
		
		//选择底注图片区域左上角
		gridX	= GameR.btnCloseSpan;
	 	// The grid origin is the close-button inset from the top-left. The horizontal pitch
	 	// computed next splits the width left after both margins and three buttons into two gaps,
	 	// plus one button width. E.g. width 900, span 30, button 200: (900 - 60 - 600) / 2 + 200 =
	 	// 320, so columns start at 30, 350 and 670, and the last ends at 870, 30 from the edge.
	 	gridY	= GameR.btnCloseSpan;
		
	 	//区域宽高
	 	levelBtnSpanW 	
	 		= (GameR.largePopWinW - GameR.btnCloseSpan*2 - GameR.btnLevelW*3)/2 + GameR.btnLevelW;	
	 	// The vertical pitch allows four row slots with three gaps; buttons fill rows 1 to 3,
	 	// leaving the row 0 slot empty. E.g. height 600, span 30, button 100: (600 - 60 - 400) / 3
	 	// + 100 = 146 with integer division, so rows start at 176, 322 and 468.
	 	levelBtnSpanH 	
	 		= (GameR.largePopWinH - GameR.btnCloseSpan*2 - GameR.btnLevelH*4)/3 + GameR.btnLevelH;	
	 	
		//初始化xml中的底注选择按钮控件
		initLevelBtn(R.id.btn_level_base5, R.drawable.btn_base_5, true, 1, 0);
		
		// E.g. if this returns 40, the buttons for 5, 10, 20 and 40 are enabled and those for 80
		// upward are disabled.
		int maxMLevel = GameR.getMaxLevelMTimes(score);
		
		initLevelBtn(R.id.btn_level_base10, R.drawable.btn_base_10, maxMLevel >= 10, 1, 1);
		initLevelBtn(R.id.btn_level_base20, R.drawable.btn_base_20, maxMLevel >= 20, 1, 2);
		
		initLevelBtn(R.id.btn_level_base40, R.drawable.btn_base_40, maxMLevel >= 40, 2, 0);
		initLevelBtn(R.id.btn_level_base80, R.drawable.btn_base_80, maxMLevel >= 80, 2, 1);
		initLevelBtn(R.id.btn_level_base160, R.drawable.btn_base_160, maxMLevel >= 160, 2, 2);
		
		initLevelBtn(R.id.btn_level_base320, R.drawable.btn_base_320, maxMLevel >= 320, 3, 0);
		initLevelBtn(R.id.btn_level_base640, R.drawable.btn_base_640, maxMLevel >= 640, 3, 1);
		initLevelBtn(R.id.btn_level_base1280, R.drawable.btn_base_1280, maxMLevel >= 1280, 3, 2);

		//直接通过xml来获取
		ImageButton		btn = (ImageButton)findViewById(R.id.btn_level_close);
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(GameR.btnCloseW, GameR.btnCloseH, 
			GameR.largePopWinW - GameR.btnCloseSpan - GameR.btnCloseW, GameR.btnCloseSpan);
		btn.setLayoutParams(layoutParams);		
		btn.setBackgroundResource(R.drawable.btn_close);
		btn.setOnClickListener(clickHandler);
	}
	
	//xml中的底注选择按钮控件初始化，row为行号，column为列号
	private void initLevelBtn(int id, int resId, boolean enabled,  int row, int column)
	{
		ImageButton		btn = (ImageButton)findViewById(id);
		// The column multiplies the horizontal pitch and the row the vertical
		// one.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(GameR.btnLevelW, GameR.btnLevelH, 
			gridX + levelBtnSpanW*column, gridY + levelBtnSpanH*row);
		btn.setLayoutParams(layoutParams);		
		btn.setBackgroundResource(resId);
		btn.setOnClickListener(clickHandler);
		
		// A disabled button still shows its image, but touching it does not reach clickHandler.
		btn.setEnabled(enabled);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back is routed through the close button's click path, so it dismisses and opens the
        	// exit dialog exactly as tapping close would.
        	clickHandler.onClick(findViewById(R.id.btn_level_close));
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}	

	class clickListener implements android.view.View.OnClickListener {
		
		//响应点击并跳转
		@Override
		public void onClick(View v) {
			//无论点击什么，都先关闭本界面
			dismiss();
			
			//底注选择
			if(v.getId() == R.id.btn_level_base5)
			{
				ap.chooseLevelDone(5);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base10)
			{
				ap.chooseLevelDone(10);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base20)
			{
				ap.chooseLevelDone(20);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base40)
			{
				ap.chooseLevelDone(40);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base80)
			{
				ap.chooseLevelDone(80);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base160)
			{
				ap.chooseLevelDone(160);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base320)
			{
				ap.chooseLevelDone(320);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base640)
			{
				ap.chooseLevelDone(640);
			}
			//底注选择
			else if(v.getId() == R.id.btn_level_base1280)
			{
				ap.chooseLevelDone(1280);
			}
			//退出选择
			else if(v.getId() == R.id.btn_level_close)
			{
				ap.showExitDialog(true);
			}
		}
	}
}
