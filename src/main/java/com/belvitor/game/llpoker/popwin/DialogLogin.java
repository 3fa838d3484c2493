/*
 * Shows a login chooser with two tappable icons, weixin and qq, each placed by absolute
 * coordinates and drawn from bitmaps held in GameR. A tap dismisses the dialog, then calls the
 * activity's login with 0 for the weixin icon or 1 for the qq icon. The back key dismisses without
 * logging in.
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
import android.widget.ImageView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;

//玩家登录对话框
public final class DialogLogin extends Dialog {
	
	private ActivityPoker	ap;				//上下文对象
	private boolean			inGameLayout;
	private clickListener	clickHandler;	//点击监听器
	
	private int imgID;

	public DialogLogin(Context context) {//变量初始化
		super(context, R.style.dialog);
		ap = (ActivityPoker)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.login);
		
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
		//登录图标点击事件
		clickHandler = new clickListener();
		
		//直接通过xml来获取
		ImageView	imgView = (ImageView)findViewById(R.id.iv_login_weixin);
		// The weixin icon sits two popWinSpanX in from the left and is centered vertically; the qq
		// icon mirrors it two popWinSpanX in from the right. E.g. a 600-wide window with 120-wide
		// icons and span 30 gives x = 60 and x = 420.
		AbsoluteLayout.LayoutParams layoutParams =
			new AbsoluteLayout.LayoutParams(GameR.mainWeixinIconW, GameR.mainWeixinIconH,
				GameR.popWinSpanX * 2, (GameR.smallPopWinH - GameR.mainWeixinIconH)/2);
		imgView.setLayoutParams(layoutParams);		
		imgView.setImageBitmap(GameR.txtBtnWeixin);
		// Both icons share one listener, which tells them apart by view id.
		imgView.setOnClickListener(clickHandler);
		
		imgView = (ImageView)findViewById(R.id.iv_login_qq);
		layoutParams =
			new AbsoluteLayout.LayoutParams(GameR.mainWeixinIconW, GameR.mainWeixinIconH,
				GameR.smallPopWinW - GameR.popWinSpanX * 2 - GameR.mainWeixinIconW, (GameR.smallPopWinH - GameR.mainWeixinIconH)/2);
		imgView.setLayoutParams(layoutParams);		
		imgView.setImageBitmap(GameR.txtBtnQQ);
		imgView.setOnClickListener(clickHandler);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	dismiss();
			if(inGameLayout) {
				ap.checkIfShowLevelDialog();
			}
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}	
	
	
	//登录对话框点击监听类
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
			//微信
			else if(v.getId() == R.id.iv_login_weixin) {
				// Login is requested after dismiss, so the chooser is already closing when the
				// activity handles the choice.
				ap.login(0);
			}
			//QQ
			else if(v.getId() == R.id.iv_login_qq) {
				// 1 selects the qq icon's login; 0 and 1 are the only codes this dialog passes to
				// login.
				ap.login(1);
			}
		}
	}	
}
