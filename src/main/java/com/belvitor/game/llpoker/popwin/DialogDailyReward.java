/*
 * Shows the daily reward popup. The constructor picks one of two description images, and onCreate
 * sizes the small window and lays out the image and a confirm button by absolute coordinates. A
 * click on that button dismisses the dialog before asking the activity to grant the gift. The back
 * key only dismisses, so leaving that way grants nothing.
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
import android.widget.ImageView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;

//每日奖励弹出对话框
public final class DialogDailyReward extends Dialog {
	
	private ActivityPoker	ap;			//上下文对象
	private int				imgId;		//每日奖励描述图片ID
	/**
	 * Created in initLayoutElements, so it stays null until onCreate has run.
	 */
	private clickListener	clickHandler;	//点击监听器	
	
	/**
	 * The context must be an ActivityPoker, or the cast throws. When extraGift is true the alternate
	 * description image is shown; otherwise the normal one is.
	 */
	public DialogDailyReward(Context context, boolean extraGift) {//变量初始化
		super(context, R.style.dialog);
		ap = (ActivityPoker)context;
		if (extraGift) {
			imgId = R.drawable.txt_gift_desc_3;
		} else {
			imgId = R.drawable.txt_gift_desc;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.gift);
		
		//重设位置
		WindowManager.LayoutParams	layoutParams = getWindow().getAttributes();
		layoutParams.width = GameR.smallPopWinW;
		layoutParams.height = GameR.smallPopWinH;
		getWindow().setAttributes(layoutParams);
		
		//重设控件大小位置
		initLayoutElements();	
	}
	
	//重设控件大小位置
	private void initLayoutElements() {
		//领取按钮事件
		clickHandler = new clickListener();
		
		//直接通过xml来获取
		ImageView	imgView	= (ImageView)findViewById(R.id.iv_gift_desc);
		// The image is centered horizontally, and its top sits 1.5 popWinSpanY down, truncated;
		// e.g. a 600-wide window and 400-wide image give x = 100, and popWinSpanY 25 gives y = 37.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(GameR.txtGiftDescW, GameR.txtGiftDescH,
			(GameR.smallPopWinW - GameR.txtGiftDescW)/2, (int)(GameR.popWinSpanY * 1.5f));
		imgView.setLayoutParams(layoutParams);
		imgView.setImageResource(imgId);
		
		//直接通过xml来获取
		ImageButton btn	= (ImageButton)findViewById(R.id.btn_get_gift);
		// The button is centered horizontally, and its bottom edge sits popWinSpanY above the
		// window bottom.
		layoutParams	= new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
			(GameR.smallPopWinW - GameR.gameBtnW)/2, GameR.smallPopWinH - GameR.gameBtnH - GameR.popWinSpanY);
		btn.setLayoutParams(layoutParams);		
		btn.setBackgroundResource(R.drawable.btn_confirm);
		btn.setOnClickListener(clickHandler);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}	
	
	//领取奖励点击监听类
	class clickListener implements android.view.View.OnClickListener {
		
		//响应点击并跳转
		@Override
		public void onClick(View v) {
			//无论点击什么，都先关闭本界面
			dismiss();
			if (v.getId() == R.id.btn_get_gift) {
				// The gift is requested after dismiss, so the dialog is already closing when the
				// activity handles it.
				ap.getGift();	
			}
		}
	}
}
