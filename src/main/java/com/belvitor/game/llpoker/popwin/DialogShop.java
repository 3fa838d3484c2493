/*
 * Shows a shop popup at the large popup size with a close button, two entry points to a rewarded
 * video and four payment buttons. Each action dismisses the dialog before calling watchVideoAd or
 * startPay on the hosting ActivityPoker.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;
import com.xzuson.game.libextensions.consts;

/**
 * 充值 / 商店弹窗
 * 使用 shop_modern.xml 布局
 */
public class DialogShop extends Dialog {
	
	private ActivityPoker ap;

	public DialogShop(Context context) {
		super(context, R.style.dialog);
		ap = (ActivityPoker)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_modern);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = GameR.largePopWinW;
        lp.height = GameR.largePopWinH;
        getWindow().setAttributes(lp);
        
        initUI();
	}

	private void initUI() {
		// 关闭按钮
		findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
		
		// 视频奖励区域
		TextView tvVideoReward = findViewById(R.id.tv_video_reward);
		tvVideoReward.setText("\u5f97\u0032\u6b21\u597d\u724c");
		
		// The image and the button below do the same thing, so either one starts the video.
		findViewById(R.id.img_video).setOnClickListener(v -> {
			dismiss();
			ap.watchVideoAd();
		});
		
		// 看视频按钮
		Button btnWatchVideo = findViewById(R.id.btn_watch_video);
		btnWatchVideo.setOnClickListener(v -> {
			dismiss();
			ap.watchVideoAd();
		});
		
		// 充值按钮绑定
		setupPayButton(R.id.btn_pay_2, 0);
		setupPayButton(R.id.btn_pay_3, 1);
		setupPayButton(R.id.btn_pay_6, 2);
		setupPayButton(R.id.btn_pay_7, 3);
	}
	
	/**
	 * priceIndex selects an entry of consts.poker_ids, so indices 0 to 3 must exist there; a
	 * button missing from the layout simply gets no listener.
	 */
	private void setupPayButton(int buttonId, int priceIndex) {
		Button btn = findViewById(buttonId);
		if (btn != null) {
			btn.setOnClickListener(v -> {
				dismiss();
				// The lambda captures priceIndex for each button, so each button pays with its own
				// product id.
				ap.startPay(consts.poker_ids[priceIndex]);
			});
		}
	}
	
	/* 按返回键关闭窗口 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
