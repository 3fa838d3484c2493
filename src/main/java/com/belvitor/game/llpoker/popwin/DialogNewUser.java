/*
 * Shows a fixed-size popup that gives a new player a gift-claim button and two images that open
 * the user-agreement and privacy pages. onCreate sizes the window to GameR's small popup
 * dimensions. It then calls initLayoutElements, which places the three views at absolute positions
 * and gives them one shared listener. Each of the three clicks closes the dialog. The gift button
 * first asks the activity for the new-user gift, and each image first opens its page through
 * openUrl.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public final class DialogNewUser extends Dialog {
	/**
	 * The constructor casts its context to this type, so a context that is not an ActivityPoker
	 * throws ClassCastException when the dialog is built.
	 */
	private ActivityPoker ap;
	private int imgId;
	private clickListener clickHandler;
	private String user_agreement = "https://privacy.game.example/wiki/user-agreement";
	private String user_privacy = "https://privacy.game.example/wiki/user-privacy";

	public DialogNewUser(Context context) {
		super(context,R.style.dialog);
		ap=(ActivityPoker)context;
		imgId = R.drawable.txt_gift_desc;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newuser);
		// 设置窗口大小
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = GameR.smallPopWinW;// 宽度
		lp.height = GameR.smallPopWinH;// 高度
		this.getWindow().setAttributes(lp);

		initLayoutElements();

	}

	private void initLayoutElements() {
		clickHandler=new clickListener();

		ImageView ivUserAgreement = (ImageView)findViewById(R.id.iv_user_agreement);
		// Both images share one row just below the vertical centre. For example, with a window 600
		// wide and an image 100 wide, this one starts at 300 - 40 = 260.
		ivUserAgreement.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtUserAgreementW,GameR.txtUserAgreementH,
				(int)(GameR.smallPopWinW*0.5f-GameR.txtUserAgreementW*0.4f),
				(int)(GameR.smallPopWinH*0.5f+GameR.txtUserAgreementH*0.6f)));
		ivUserAgreement.setImageResource(R.drawable.user_agreement);
		ivUserAgreement.setOnClickListener(clickHandler);

		ImageView ivUserPrivacy = (ImageView)findViewById(R.id.iv_user_privacy);
		// This image starts right of centre: with the same 600 and 100, x is 300 + 50 = 350,
		// leaving a 10 px gap after the first image.
		ivUserPrivacy.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.txtUserPrivacyW,GameR.txtUserPrivacyH,
				(int)(GameR.smallPopWinW*0.5+GameR.txtUserPrivacyW*0.5f),
				(int)(GameR.smallPopWinH*0.5f+GameR.txtUserAgreementH*0.6f)));
		ivUserPrivacy.setImageResource(R.drawable.user_privacy);
		ivUserPrivacy.setOnClickListener(clickHandler);

		ImageButton btnGetGift = (ImageButton)findViewById(R.id.btn_get_gift);
		// The button is centred horizontally. For example, with a window 400 high, a button 80
		// high and a span of 40, its top is 400 - 40 - 40 = 320.
		btnGetGift.setLayoutParams(new AbsoluteLayout.LayoutParams(GameR.gameBtnW, GameR.gameBtnH, (GameR.smallPopWinW-GameR.gameBtnW)/2, (int)(GameR.smallPopWinH-GameR.gameBtnH*0.5-GameR.popWinSpanY)));
		btnGetGift.setBackgroundResource(R.drawable.btn_confirm);
		btnGetGift.setOnClickListener(clickHandler);
	}

	class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View bView) {
			// A view whose id matches none of the three branches leaves the dialog open.
			if(bView.getId()==R.id.btn_get_gift){
				ap.newUserGift();
				DialogNewUser.this.dismiss();
			}else if(bView.getId()==R.id.iv_user_agreement){
				openUrl(user_agreement);
				DialogNewUser.this.dismiss();
			}else if(bView.getId()==R.id.iv_user_privacy){
				openUrl(user_privacy);
				DialogNewUser.this.dismiss();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog without granting the gift and consumes the key event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	private void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		// This pins the intent to the com.android.browser activity. Where that activity is not
		// present, any app that views the page opens it.
		intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		// If the pinned activity is missing, the intent is retried as an implicit view. If that
		// also fails, the second startActivity throws out of onClick.
		try {
			ap.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Clearing the component lets the system pick any activity that handles ACTION_VIEW
			// for this URI.
			intent.setComponent(null);
			ap.startActivity(intent);
		}
	}

}
