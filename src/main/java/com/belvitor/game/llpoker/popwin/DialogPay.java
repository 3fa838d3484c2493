/*
 * Builds a purchase popup entirely in code. The pay layout is inflated only as an AbsoluteLayout
 * container, and its XML children are cleared. A left panel for watching a video ad is added, then
 * a right grid of five paid packages. Every view gets pixel coordinates derived from GameR's large
 * popup size and spans. The buttons share clickListener. It closes the dialog first, then maps the
 * tapped id either to an entry of consts.poker_ids passed to startPay or to watchVideoAd. The
 * context must be an ActivityPoker, since the constructor casts it.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.data.GameResult;
import com.xzuson.game.libextensions.consts;

public final class DialogPay extends Dialog {

	private ActivityPoker ap;
	private GameResult gResult;

	public DialogPay(Context context) {
		super(context,R.style.dialog);
		ap=(ActivityPoker)context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container is inflated with no parent and filled by initLayoutElements before
		// setContentView, so it appears already populated.
		AbsoluteLayout ll = (AbsoluteLayout)this.getLayoutInflater().inflate(R.layout.pay, null);
		initLayoutElements(ll);
		this.setContentView(ll);
		// 设置窗口大小
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = GameR.largePopWinW;// 宽度
		lp.height = GameR.largePopWinH;// 高度
		this.getWindow().setAttributes(lp);
	}
	private void initLayoutElements(AbsoluteLayout ll0) {
		// Clearing the inflated children means only the views added below are shown.
		ll0.removeAllViews();
		
		// 主弹窗背景
		View bgView = new View(getContext());
		bgView.setBackgroundResource(R.drawable.modern_dialog_bg);
		// The background is inset by half the span on each side. For example, with a window 1200
		// wide and a span of 100, it is 1100 wide and starts at x 50.
		ll0.addView(bgView, new AbsoluteLayout.LayoutParams(GameR.largePopWinW - GameR.popWinSpanX, GameR.largePopWinH - GameR.popWinSpanY, GameR.popWinSpanX / 2, GameR.popWinSpanY / 2));
		
		int contentWidth = GameR.largePopWinW - GameR.popWinSpanX;
		// For example, with a window 800 high and a vertical span of 60, the content height is
		// 680.
		int contentHeight = GameR.largePopWinH - GameR.popWinSpanY * 2;
		
		// 关闭按钮 - 右上角
		ImageButton ibCancel = new ImageButton(getContext());
		ibCancel.setBackgroundResource(R.drawable.btn_close);
		ibCancel.setId(R.id.btn_pay_cancel);
		ibCancel.setOnClickListener(new clickListener());
		// The x is the window width minus two button widths, so the close button's right edge sits
		// one button width from the window's right edge. It is placed 10 px from the top.
		ll0.addView(ibCancel, new AbsoluteLayout.LayoutParams(GameR.btnCloseW, GameR.btnCloseH, GameR.largePopWinW - GameR.btnCloseW * 2, 10));
		
		// 左侧区域 - 视频获取好牌
		int leftAreaWidth = contentWidth / 4; // 1/4宽度
		int leftAreaHeight = contentHeight;
		int leftAreaLeft = GameR.popWinSpanX / 2 + 10; // 左边距
		int leftAreaTop = GameR.popWinSpanY + 30; // 上边距
		
		// 左侧区域背景
		GradientDrawable leftBg = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { Color.parseColor("#1F3A60"), Color.parseColor("#0F1F3A") }
		);
		leftBg.setCornerRadius(15);
		leftBg.setStroke(2, Color.parseColor("#3A6EA5"));
		View leftBgView = new View(getContext());
		leftBgView.setBackground(leftBg);
		ll0.addView(leftBgView, new AbsoluteLayout.LayoutParams(
			leftAreaWidth, leftAreaHeight - 20, leftAreaLeft, leftAreaTop));
		
		// 视频图标 - 实体按钮
		ImageButton videoIcon = new ImageButton(getContext());
		videoIcon.setImageResource(R.drawable.video);
		videoIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		videoIcon.setBackgroundColor(0); // 透明背景
		// Tapping the icon has the same effect as the video button below: the dialog closes, then
		// the activity starts the video ad.
		videoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ap.watchVideoAd();
			}
		});
		// The icon is square and inset 35 px from the panel's left. With a panel 275 wide it is
		// 205 px, which centres it horizontally.
		int videoIconSize = leftAreaWidth - 70;
		ll0.addView(videoIcon, new AbsoluteLayout.LayoutParams(
			videoIconSize, videoIconSize, leftAreaLeft + 35, leftAreaTop + 35));
		
		// 标题占位视图，位置与标题文本相同
		ll0.addView(new View(getContext()), new AbsoluteLayout.LayoutParams(
			leftAreaWidth - 20, 80, leftAreaLeft + 10, leftAreaTop + videoIconSize + 40));
		
		// "得2次好牌"文本
		TextView videoTitleText = new TextView(getContext());
		videoTitleText.setText("得2次好牌");
		videoTitleText.setTextColor(Color.parseColor("#FFDD33")); // 金色文字
		videoTitleText.setTextSize(16); // 调整为标准大号字体
		videoTitleText.setTypeface(null, Typeface.BOLD);
		videoTitleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		videoTitleText.setGravity(android.view.Gravity.CENTER); // 垂直水平都居中
		videoTitleText.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK); // 添加阴影效果实现描边
		ll0.addView(videoTitleText, new AbsoluteLayout.LayoutParams(
			leftAreaWidth - 20, 80, leftAreaLeft + 10, leftAreaTop + videoIconSize + 40));
		
		// 看视频按钮 - 实体按钮，文字加粗
		Button videoButton = new Button(getContext());
		videoButton.setText("看视频");
		videoButton.setTextColor(Color.WHITE);
		videoButton.setTextSize(16); // 标准大号字体
		videoButton.setTypeface(null, Typeface.BOLD);
		// Zeroing the padding, minimum sizes and font padding removes the theme's default button
		// insets, so the label uses the whole fixed 80 px area.
		videoButton.setPadding(0, 0, 0, 0);
		videoButton.setMinHeight(0);
		videoButton.setMinWidth(0);
		videoButton.setMinimumHeight(0);
		videoButton.setMinimumWidth(0);
		videoButton.setIncludeFontPadding(false);
		
		// 按钮背景样式（蓝色）
		GradientDrawable buttonBg = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { Color.parseColor("#4DA6FF"), Color.parseColor("#0066CC") }
		);
		buttonBg.setCornerRadius(10);
		buttonBg.setStroke(1, Color.parseColor("#80BFFF"));
		videoButton.setBackground(buttonBg);
		
		videoButton.setId(R.id.btn_pay_video);
		videoButton.setOnClickListener(new clickListener());
		
		ll0.addView(videoButton, new AbsoluteLayout.LayoutParams(
			leftAreaWidth - 20, 80, leftAreaLeft + 10, leftAreaTop + leftAreaHeight - 80));
		
		// 右侧区域 - 购买选项网格
		int rightAreaLeft = leftAreaLeft + leftAreaWidth + 30;
		int rightAreaWidth = contentWidth - leftAreaWidth - 30;
		int rightAreaHeight = contentHeight;
		
		// 计算卡片尺寸和位置
		int cardWidth = rightAreaWidth / 2 - 20;
		int cardHeight = (rightAreaHeight - 60) / 3;
		int startY = leftAreaTop + 10;
		
		// 创建方框样式的购买选项 - 添加间距
		int spacingX = 40; // 水平间距
		int spacingY = 20; // 垂直间距
		
		// 第一行（2个）
		createPackageItem(ll0, rightAreaLeft, startY, cardWidth, cardHeight, 
						"4次好牌", R.id.btn_pay_2, "购买2元");
		// The second column starts one card width plus the 40 px horizontal spacing after the
		// first.
		int secondCardX = rightAreaLeft + cardWidth + spacingX;
		createPackageItem(ll0, secondCardX, startY, cardWidth, cardHeight, 
						"10次好牌", R.id.btn_pay_3, "购买4元");
		
		// 第二行（2个）
		int row2Y = startY + cardHeight + spacingY;
		createPackageItem(ll0, rightAreaLeft, row2Y, cardWidth, cardHeight, 
						"20次好牌", R.id.btn_pay_6, "购买6元");
		createPackageItem(ll0, secondCardX, row2Y, cardWidth, cardHeight, 
						"40次好牌", R.id.btn_pay_7, "购买8元");
		
		// 第三行（1个，居中显示）
		int row3Y = startY + 2 * (cardHeight + spacingY);
		// The single last card is centred in the grid. With the numbers above, it is offset by
		// (795 - 377) / 2 = 209.
		int singleCardX = rightAreaLeft + (rightAreaWidth - cardWidth) / 2;
		createPackageItem(ll0, singleCardX, row3Y, cardWidth, cardHeight, 
						"80次好牌", R.id.btn_pay_10, "购买10元");
	}

	/**
	 * Draws one package card: a gradient box, the title 25 px below the card's top, and a price
	 * button. The button's id, passed in as buttonId, decides in clickListener which product is
	 * bought.
	 */
	private void createPackageItem(AbsoluteLayout layout, int x, int y, int width, int height, 
							   String title, int buttonId, String price) {
		// 卡片容器 - 深色渐变背景的方框
		GradientDrawable cardBg = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { Color.parseColor("#283747"), Color.parseColor("#1C2833") }
		);
		cardBg.setCornerRadius(15);
		cardBg.setStroke(2, Color.parseColor("#3A6EA5"));
		
		View cardView = new View(getContext());
		cardView.setBackground(cardBg);
		layout.addView(cardView, new AbsoluteLayout.LayoutParams(width, height, x, y));
		
		// 标题占位视图，位置与标题文本相同
		layout.addView(new View(getContext()), new AbsoluteLayout.LayoutParams(width - 20, 80, x + 10, y + 25));
		
		// 标题文本
		TextView titleText = new TextView(getContext());
		titleText.setText(title);
		titleText.setTextColor(Color.parseColor("#FFDD33")); // 金色文字
		titleText.setTextSize(18); // 标准大号字体
		titleText.setTypeface(null, Typeface.BOLD);
		titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		titleText.setGravity(android.view.Gravity.CENTER); // 垂直水平都居中
		titleText.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK); // 添加阴影效果实现描边
		layout.addView(titleText, new AbsoluteLayout.LayoutParams(width - 20, 80, x + 10, y + 25));
		
		// 购买按钮 - 实体按钮
		Button priceButton = new Button(getContext());
		priceButton.setText(price);
		priceButton.setTextColor(Color.WHITE);
		priceButton.setTextSize(16); // 标准大号字体
		priceButton.setTypeface(null, Typeface.BOLD);
		priceButton.setPadding(0, 0, 0, 0);
		priceButton.setMinHeight(0);
		priceButton.setMinWidth(0);
		priceButton.setMinimumHeight(0);
		priceButton.setMinimumWidth(0);
		priceButton.setIncludeFontPadding(false);
		
		// 按钮背景样式（蓝色）
		GradientDrawable buttonBg = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { Color.parseColor("#4DA6FF"), Color.parseColor("#0066CC") }
		);
		buttonBg.setCornerRadius(10);
		buttonBg.setStroke(1, Color.parseColor("#80BFFF"));
		priceButton.setBackground(buttonBg);
		
		priceButton.setId(buttonId);
		priceButton.setOnClickListener(new clickListener());
		
		// The button sits 70 px above the card's bottom but is 80 px high, so it extends 10 px
		// past the card. For example, a 206 px card at y 100 gives a button from 236 to 316.
		layout.addView(priceButton, new AbsoluteLayout.LayoutParams(
			width - 20, 80, x + 10, y + height - 70));
	}
	
	private void addDiscountTag(AbsoluteLayout layout, int x, int y, String discount) {
		TextView discountTag = new TextView(getContext());
		discountTag.setText(discount);
		discountTag.setTextColor(Color.WHITE);
		discountTag.setTextSize(12);
		discountTag.setPadding(5, 2, 5, 2);
		discountTag.setTypeface(null, Typeface.BOLD);
		discountTag.setGravity(android.view.Gravity.CENTER);
		
		// 优惠标签样式
		GradientDrawable tagBg = new GradientDrawable();
		tagBg.setColor(Color.RED);
		tagBg.setCornerRadius(8);
		tagBg.setStroke(1, Color.parseColor("#FF8080"));
		discountTag.setBackground(tagBg);
		
		// 旋转角度增加倾斜效果
		discountTag.setRotation(-30);
		
		layout.addView(discountTag, new AbsoluteLayout.LayoutParams(45, 25, x, y));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog without starting any purchase or ad.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View bView) {
			// The dialog is closed before dispatch, so it stays closed whatever startPay or
			// watchVideoAd then does. For the cancel id, closing is the only effect.
			DialogPay.this.dismiss();
			if(bView.getId()==R.id.btn_pay_cancel){
				// do nothing
			}else if(bView.getId()==R.id.btn_pay_confirm){
				ap.startPay(consts.poker_ids[5]);
			}else if(bView.getId()==R.id.btn_pay_2){
				// Each card's id maps to a fixed index: 2 to 0, 3 to 1, 6 to 2, 7 to 3 and 10 to
				// 4. Reordering poker_ids changes which product each card buys.
				ap.startPay(consts.poker_ids[0]);
			}else if(bView.getId()==R.id.btn_pay_3){
				ap.startPay(consts.poker_ids[1]);
			}else if(bView.getId()==R.id.btn_pay_6){
				ap.startPay(consts.poker_ids[2]);
			}else if(bView.getId()==R.id.btn_pay_7){
				ap.startPay(consts.poker_ids[3]);
			}else if(bView.getId()==R.id.btn_pay_10){
				ap.startPay(consts.poker_ids[4]);
			}else if(bView.getId()==R.id.btn_pay_video){
				ap.watchVideoAd();
			}
		}
		
	}
}
