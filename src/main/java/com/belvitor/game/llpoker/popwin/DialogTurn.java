/*
 * Shows a small confirmation popup with a warning image and Cancel and Confirm buttons, sized to
 * the small popup dimensions from GameR. Cancel closes it and calls showExitDialog(false) on the
 * hosting ActivityPoker. Confirm closes it and switches to the game layout only when the stored
 * human score is at least 3000. The back key only closes it.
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

public final class DialogTurn extends Dialog {

	private clickListener clickHandler;
	private ActivityPoker ap;
	private int imgID;

	public DialogTurn (Context context) {
		super(context, R.style.dialog);
		ap = (ActivityPoker)context;
		// The warning image is fixed at construction; nothing else in the class changes imgID.
		imgID = R.drawable.txt_warning_quit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = GameR.smallPopWinW;
        lp.height = GameR.smallPopWinH;
        getWindow().setAttributes(lp);
        
        initLayoutElements();
	}

	private void initLayoutElements() {
		clickHandler = new clickListener();

		ImageView iv_warning = (ImageView)findViewById(R.id.iv_exit_warning); 
	    // The image is centred horizontally and placed 1.5 times popWinSpanY from the top,
	    // truncated to int; e.g. a span of 25 gives 37.
	    iv_warning.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.txtExitWarningW,
	    		GameR.txtExitWarningH,
	    		(GameR.smallPopWinW - GameR.txtExitWarningW)/2, 
	    		(int) ((GameR.popWinSpanY)*1.5f)
	    		));
	    iv_warning.setImageResource(imgID);

		ImageButton btnCancel = (ImageButton)findViewById(R.id.btn_exit_cancel);
	    btnCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		GameR.popWinSpanX,
	    		GameR.smallPopWinH - GameR.gameBtnH - GameR.popWinSpanY));
	    btnCancel.setBackgroundResource(R.drawable.btn_cancel);
	    btnCancel.setOnClickListener(clickHandler);
		ImageButton btnConfirm = (ImageButton)findViewById(R.id.btn_exit_confirm);
	    btnConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		GameR.smallPopWinW - GameR.gameBtnW - GameR.popWinSpanX,
	    		GameR.smallPopWinH - GameR.gameBtnH - GameR.popWinSpanY));
	    btnConfirm.setBackgroundResource(R.drawable.btn_confirm);
	    btnConfirm.setOnClickListener(clickHandler);
	}

	class clickListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			// The popup is dismissed first in both branches, so Confirm with too low a score only
			// closes it.
			DialogTurn.this.dismiss();
			if(v.getId() == R.id.btn_exit_cancel){
				ap.showExitDialog(false);
			}else if(v.getId() == R.id.btn_exit_confirm){
				// Scores of 2999 or less return here; exactly 3000 goes on to switchToGameLayout.
				if(ap.prefs.getHumanScores() < 3000)return;
				ap.switchToGameLayout();
			}
		}
	}
	
	/* 按返回键继续游戏 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
