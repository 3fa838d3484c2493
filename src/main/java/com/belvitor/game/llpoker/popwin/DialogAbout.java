/*
 * Shows the about dialog: it sizes its window from shared GameR dimensions, then wires whichever
 * of its close button and four link buttons the layout holds. Close dismisses the dialog. Each
 * link button passes the stored context, cast to Activity, to a different PrivacyUtil method, so
 * the dialog must be built with an Activity for those clicks to work.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;
import com.xzuson.game.libextensions.PrivacyUtil;

// 关于弹出对话框
public final class DialogAbout extends Dialog {
	
	/**
	 * Kept only for the Activity casts made when a link button is clicked.
	 */
	private Context context;
	
	public DialogAbout(Context context) {//变量初始化
		super(context, R.style.dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.about_dialog);
		
		//重设位置
		WindowManager.LayoutParams	layoutParams = getWindow().getAttributes();
		layoutParams.width = GameR.largePopWinW;
		// Height is 1.2 times the large popup height, truncated by the int cast; e.g. 500 becomes
		// 600 and 333 becomes 399.
		layoutParams.height = (int)(GameR.largePopWinH * 1.2);
		getWindow().setAttributes(layoutParams);
		
		//重设控件大小位置
		initLayoutElements();		
	}
	
	//重设控件大小位置
	private void initLayoutElements() {
		//直接通过xml来获取		
		ImageButton		imgBtn = (ImageButton)findViewById(R.id.btn_about_close);
		// Each lookup is null-checked, so a layout without that button skips wiring it instead of
		// failing.
		if(imgBtn != null) {
			imgBtn.setOnClickListener(v -> {
				//点击后关闭对话框
				dismiss();
			});			
		}
		
		//直接通过xml来获取		
		Button		btn = (Button)findViewById(R.id.btn_privacy_policy);
		if(btn != null) {
			btn.setOnClickListener(v -> {
				PrivacyUtil.openPrivacy((Activity) context);
			});			
		}
		
		//直接通过xml来获取		
		btn = (Button)findViewById(R.id.btn_user_agreement);
		if(btn != null) {
			btn.setOnClickListener(v -> {
				PrivacyUtil.openUser((Activity) context);
			});			
		}
		
		//直接通过xml来获取		
		btn = (Button)findViewById(R.id.btn_gambling_notice);
		if(btn != null) {
			btn.setOnClickListener(v -> {
				PrivacyUtil.openJindu((Activity) context);
			});			
		}
		
		//直接通过xml来获取		
		btn = (Button)findViewById(R.id.btn_record_number);
		if(btn != null) {
			btn.setOnClickListener(v -> {
				PrivacyUtil.openBeian((Activity) context);
			});			
		}
	}
}
