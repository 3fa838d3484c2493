/*
 * Shows the end-of-round result: the settle layout is inflated, its ViewSettle is given the
 * GameResult passed to the constructor, and three buttons are placed along the bottom. Each button
 * and the back key close the dialog and call closeAd on the hosting ActivityPoker. They then
 * either return to the main layout or prepare a new game, and Share first passes HumanNewScore to
 * shareGame.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;
import com.belvitor.game.llpoker.data.GameResult;

public final class DialogSettle extends Dialog {

	private ActivityPoker ap;
	
	String TAG = "DialogSettle";
	private ViewSettle vs;
	private GameResult gResult;

	public DialogSettle(Context context, GameResult gR) {
		super(context, R.style.dialog);
		gResult = gR;
		ap = (ActivityPoker)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// The layout is inflated by hand so its views can be positioned and bound before
		// setContentView attaches it.
		AbsoluteLayout mLayout = (AbsoluteLayout) inflater.inflate(R.layout.settle, null);
		initLayoutElements(mLayout);
		setContentView(mLayout);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = GameR.largePopWinW;
        lp.height = GameR.largePopWinH;
        getWindow().setAttributes(lp);
	}

	
	private void initLayoutElements(AbsoluteLayout mLayout) {
		vs = (ViewSettle)mLayout.findViewById(R.id.view_settle);
		// ViewSettle receives the result here, before the layout is attached to the dialog.
		vs.setGameResult(gResult);
		ImageButton btnExit = (ImageButton)mLayout.findViewById(R.id.btn_settle_exit);
		ImageButton btnContinue = (ImageButton)mLayout.findViewById(R.id.btn_settle_continue);
		
		ImageButton btnShare = (ImageButton)mLayout.findViewById(R.id.btn_settle_share);
	    // Exit sits at the left, Continue at the right and Share centred at (largePopWinW -
	    // gameBtnW) / 2, all on one bottom row.
	    btnExit.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		GameR.popWinSpanX,
	    		GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
	    btnContinue.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		GameR.largePopWinW - GameR.gameBtnW - GameR.popWinSpanX,
	    		GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
	    btnShare.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		(GameR.largePopWinW - GameR.gameBtnW)/2,
	    		GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
	    btnShare.setVisibility(View.VISIBLE);
	    btnExit.setBackgroundResource(R.drawable.btn_red_bg);
	    btnContinue.setBackgroundResource(R.drawable.btn_blue_bg);
	    btnShare.setBackgroundResource(R.drawable.btn_blue_bg);
	    btnExit.setImageBitmap(GameR.txtBtnExit);
	    btnContinue.setImageBitmap(GameR.txtBtnContinue);
	    btnShare.setImageBitmap(GameR.txtBtnShare);
	    clickListener clickHandler = new clickListener();
		btnExit.setOnClickListener(clickHandler);
		btnContinue.setOnClickListener(clickHandler);
		btnShare.setOnClickListener(clickHandler);
	}
	
	class clickListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			// The advert is closed before dismissing and before any navigation, whichever button
			// was pressed.
			ap.closeAd();
			DialogSettle.this.dismiss();
			if(v.getId() == R.id.btn_settle_exit){
				ap.returnToMainLayout();
			}else if(v.getId() == R.id.btn_settle_continue){
				ap.newGamePrepare();
			}else if(v.getId() == R.id.btn_settle_share){
				// Share reports the new score and then starts the next game, just as Continue
				// does.
				ap.shareGame(gResult.HumanNewScore);
				ap.newGamePrepare();
			}
		}	
	}
	
	/* 按返回键重新发牌 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.dismiss();
			ap.closeAd();
			ap.newGamePrepare();
			// Returning true consumes the key, so the default Dialog back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
