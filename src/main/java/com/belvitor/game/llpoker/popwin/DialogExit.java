/*
 * Confirms leaving, in one of two modes fixed at construction: inGameLayout true shows the abandon
 * warning and false shows the quit warning. Cancel or the back key dismisses and, in game, asks
 * the activity to check whether to show the level dialog. Confirm dismisses, then either returns
 * the activity to its main layout (in game) or finishes the activity and ends the process (main
 * menu). All placement uses absolute coordinates from GameR.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;

//玩家退出对话框
public final class DialogExit extends Dialog {
	
	private ActivityPoker	ap;				//上下文对象
	private boolean			inGameLayout;
	private clickListener	clickHandler;	//点击监听器
	
	/**
	 * Set once from inGameLayout. onClick tests this image id rather than the flag, which picks
	 * the same branch because each flag value maps to exactly one id.
	 */
	private int imgID;

	public DialogExit(Context context, boolean inGameLayout) {//变量初始化
		super(context, R.style.dialog);
		ap = (ActivityPoker)context;
		this.inGameLayout = inGameLayout;
		if(!inGameLayout) {
			imgID = R.drawable.txt_warning_quit;
		}
		else {
			imgID = R.drawable.txt_warning_abandon;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.exit);
		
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
		//退出对话框确定与取消点击事件
		clickHandler = new clickListener();
		
		//直接通过xml来获取
		ImageView	imgView = (ImageView)findViewById(R.id.iv_exit_warning);
		// The warning image is centered horizontally, with its top 1.5 popWinSpanY down, truncated
		// to int.
		AbsoluteLayout.LayoutParams layoutParams =
			new AbsoluteLayout.LayoutParams(GameR.txtExitWarningW, GameR.txtExitWarningH,
				(GameR.smallPopWinW - GameR.txtExitWarningW)/2, (int)(GameR.popWinSpanY * 1.5f));
		imgView.setLayoutParams(layoutParams);		
		imgView.setImageResource(imgID);
		
		//直接通过xml来获取
		ImageButton		btn = (ImageButton)findViewById(R.id.btn_exit_cancel);
		// Cancel sits popWinSpanX in from the left, and confirm, below, mirrors it popWinSpanX in
		// from the right; both have bottoms popWinSpanY above the window bottom. E.g. a 600-wide
		// window with 150-wide buttons and span 30 puts cancel at x = 30 and confirm at x = 420.
		layoutParams		= new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
			GameR.popWinSpanX, GameR.smallPopWinH - GameR.gameBtnH - GameR.popWinSpanY);
		btn.setLayoutParams(layoutParams);		
		btn.setBackgroundResource(R.drawable.btn_cancel);
		btn.setOnClickListener(clickHandler);
		
		//直接通过xml来获取
		btn			= (ImageButton)findViewById(R.id.btn_exit_confirm);
		layoutParams= new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH,
			GameR.smallPopWinW - GameR.gameBtnW - GameR.popWinSpanX, GameR.smallPopWinH - GameR.gameBtnH - GameR.popWinSpanY);
		btn.setLayoutParams(layoutParams);		
		btn.setBackgroundResource(R.drawable.btn_confirm);
		btn.setOnClickListener(clickHandler);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	dismiss();
			// Back behaves like cancel, so the in-game flow resumes the same way either way.
			if(inGameLayout) {
				ap.checkIfShowLevelDialog();
			}
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}	
	
	
	//退出对话框确定与取消点击监听类
	class clickListener implements android.view.View.OnClickListener {
		
		//响应点击并跳转
		@Override
		public void onClick(View v) {
			//无论点击什么，都先关闭本界面
			dismiss();
			
			//取消
			if(v.getId() == R.id.btn_exit_cancel) {
				if(inGameLayout) {
					ap.checkIfShowLevelDialog();
				}
			} 
			//确定
			else if(v.getId() == R.id.btn_exit_confirm) {
				//如在游戏界面，相当于放弃本局并返回主菜单，而不是退出游戏
				if(imgID == R.drawable.txt_warning_abandon) {
					ap.returnToMainLayout();
				}
				//在主菜单退出程序
				else {
					//退出游戏
					ap.finish();			
					//退出java虚拟机以退出程序
					System.exit(0);			
					//杀死本进程以退出应用程序
					Process.killProcess(Process.myPid());
				}
			}
		}
	}	
}
