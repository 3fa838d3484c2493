/*
 * Collects a gift code. onCreate sizes the small window, binds the code field and positions the
 * verify button, and a click on that button runs verify. An empty field shows a toast and keeps
 * the dialog open; any other text is passed to the activity and the dialog closes. The class also
 * holds regex checks for a name, an ID number and an 11-digit phone number.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DialogGiftCode extends Dialog {
	
	private EditText etUserName;
	private EditText etMobile;
	private EditText etIdCard;
	private EditText etGiftCode;
	
	private ActivityPoker ap;		//上下文对象
	private clickListener 		clickHandler;	//点击监听器

	public DialogGiftCode(Context context) {//变量初始化
		super(context, R.style.dialog);
		ap = (ActivityPoker)context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//必须首先SetContentView，然后再设置外观
		setContentView(R.layout.verify);
		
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
		//验证按钮事件
		clickHandler = new clickListener();
		
		//直接通过xml来获取
		etGiftCode	= (EditText)findViewById(R.id.giftcode);
		
		//直接通过xml来获取
		ImageButton btn	= (ImageButton)findViewById(R.id.btn_verify);
		// Copies the button's existing params so its other LinearLayout settings survive, then
		// overrides size and margins: the left margin centers it in the small window, and the top
		// margin is half a button height.
		LinearLayout.LayoutParams layoutParams	= new LinearLayout.LayoutParams(btn.getLayoutParams());
		layoutParams.width			= GameR.gameBtnW;
		layoutParams.height			= GameR.gameBtnH;
		layoutParams.setMargins         ((GameR.smallPopWinW - GameR.gameBtnW)/2,
			GameR.gameBtnH/2, 0, 0);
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
	
	//验证按钮点击监听类
	class clickListener implements android.view.View.OnClickListener {
		
		//响应点击并跳转
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_verify) {
				verify();
			}
		}
	}
	
	//验证
	private void verify() {
		String giftCode	= etGiftCode.getText().toString();
		// Only an exactly empty string is rejected; a string of spaces passes through to the
		// activity.
		if (giftCode.equals("")) {
			toast(R.string.verify_err_giftcode_empty);
			return;
		}
		ap.verifyGiftCode(giftCode);
		dismiss();		
	}
	
	//姓名是否合法
	private boolean isLegalName(String name) {
		// Without a middle dot, the name must be one or more characters from U+4E00 to U+9FA5.
		// With a dot, it must be two such runs joined by exactly one dot, so a leading, trailing
		// or doubled dot fails.
		if (!name.contains("·") && !name.contains("•")) {//纯汉字
			String regex = "^[\\u4e00-\\u9fa5]+$";
			if (name.matches(regex)){
				return true;
			} else {
				return false;
			}
		} else {
			String regex = "^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$";
			if (name.matches(regex)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	//身份证号是否合法
	private boolean isLegalId(String id) {
		// Upper-casing lets a lowercase x check digit match: 17 digits plus x becomes 17 digits
		// plus X. Exactly 15 digits is also accepted.
		id = id.toUpperCase();
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"; 
		if (id.matches(regex)) {
			return true;
		} else {
			return false;
		}
	}
	
	//判断是否为手机号
	private boolean isTelPhoneNumber(String mobileNumber) {
	    // The null and length check rejects early. The pattern then requires a leading 1, one
	    // character from its bracket class and nine more digits, for 11 in total.
	    if (mobileNumber == null || mobileNumber.length() != 11){
	        return false;
	    }
	    Pattern p = Pattern
	            .compile("^1[3|4|5|6|7|8][0-9]\\d{8}$");

	    Matcher m = p.matcher(mobileNumber);
	    return m.matches();
	}
	
	//提示信息
	private void toast(int toastId) {
		String toastMsg = ap.getString(toastId);
		Toast
		.makeText(ap, toastMsg, Toast.LENGTH_SHORT)
		.show();
	}	
}
