/*
 * Shows the help popup: onCreate sizes the large window, centers the help text image in it and
 * places a close button in the top-right corner. A click on that button only dismisses the dialog.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;

//游戏帮助说明弹出对话框
public final class DialogHelp extends Dialog {
	
	public DialogHelp(Context context) {//变量初始化
		super(context, R.style.dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.help);
		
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
		//直接通过xml来获取
		ImageView	imgView		= (ImageView)findViewById(R.id.iv_help_txt);
		// Centered on both axes, with each offset half the spare space; e.g. (900 - 800) / 2 = 50.
		AbsoluteLayout.LayoutParams layoutParams =
			new AbsoluteLayout.LayoutParams(GameR.txtHelpW, GameR.txtHelpH, 
				(GameR.largePopWinW - GameR.txtHelpW)/2, (GameR.largePopWinH - GameR.txtHelpH)/2);
		imgView.setLayoutParams(layoutParams);	
		imgView.setImageResource(R.drawable.txt_help);
		
		//直接通过xml来获取
		ImageButton		btn = (ImageButton)findViewById(R.id.btn_help_close);
		// The close button is inset btnCloseSpan from the top and right edges; e.g. a 900-wide
		// window, 60-wide button and span 30 put it at x = 810, y = 30.
		layoutParams		= new AbsoluteLayout.LayoutParams(GameR.btnCloseW,
			GameR.btnCloseH, GameR.largePopWinW - GameR.btnCloseSpan - GameR.btnCloseW, GameR.btnCloseSpan);
		btn.setLayoutParams(layoutParams);		
		btn.setBackgroundResource(R.drawable.btn_close);
		btn.setOnClickListener(new clickListener());
	}
	
	//关闭窗口点击监听类
	class clickListener implements android.view.View.OnClickListener {
		
		//响应点击并跳转
		@Override
		public void onClick(View v) {
			//点击后关闭本界面
			dismiss();
		}
	}
}
