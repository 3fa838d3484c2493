/*
 * Shows a settings dialog with a music on/off pair and a three-way AI speed choice, laid out by
 * absolute pixel positions inside the large popup size from GameR. The initial check states are
 * read from the "belviTorGamellpoker" preferences, and the check listener then keeps each group to
 * one choice. Nothing is applied until Confirm, which passes music and speed to the hosting
 * ActivityPoker. Cancel only closes the dialog, and the beian button closes it and calls
 * PrivacyUtil.openBeian.
 */
package com.belvitor.game.llpoker.popwin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belvitor.game.llpoker.ActivityPoker;
import com.belvitor.game.llpoker.R;
import com.belvitor.game.llpoker.data.GameR;
import com.xzuson.game.libextensions.PrivacyUtil;

public final class DialogSetting extends Dialog {
	
	private ActivityPoker ap;
	private SharedPreferences sprefs;
	private SharedPreferences.Editor edt;
	
	private CheckBox cbMusicOn,	cbMusicOff;
	private CheckBox cbAIfast, cbAImedium, cbAIslow;
	
	/**
	 * A flag is set only when code is about to uncheck that box, so the single callback this fires
	 * is swallowed and the flag returns to false.
	 */
	private boolean fastIgnoreOnce = false;
	private boolean mediumIgnoreOnce = false;
	private boolean slowIgnoreOnce = false;

	public DialogSetting(Context context) {
		super(context, R.style.dialog);
		// The cast requires the dialog to be created from an ActivityPoker; any other Context
		// throws ClassCastException here.
		ap = (ActivityPoker)context;
		sprefs = ap.getSharedPreferences("belviTorGamellpoker", Context.MODE_PRIVATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is forced to the large popup size because every offset in initLayoutElements
        // is computed from largePopWinW and largePopWinH.
        lp.width = GameR.largePopWinW;
        lp.height = GameR.largePopWinH;
        getWindow().setAttributes(lp);
        
        initLayoutElements();
	}

	private void initLayoutElements() {
		ImageView iv_itms = (ImageView)findViewById(R.id.iv_setting_itms);
		ImageView iv_itms_val = (ImageView)findViewById(R.id.iv_setting_itms_val);
		
		iv_itms.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.txtSettingItemsW, GameR.txtSettingItemsH, 
				GameR.popWinSpanX, GameR.popWinSpanY));
		iv_itms_val.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.txtSettingItemsValueW, GameR.txtSettingItemsValueH,
				GameR.largePopWinW - GameR.popWinSpanX - GameR.txtSettingItemsValueW,
				GameR.popWinSpanY));
		iv_itms.setImageResource(R.drawable.txt_setting_items);
		iv_itms_val.setImageResource(R.drawable.txt_setting_items_value);
		
		ImageButton btnBeian = (ImageButton)findViewById(R.id.btn_setting_beian);
		ImageButton btnCancel = (ImageButton)findViewById(R.id.btn_setting_cancel);
		ImageButton btnConfirm = (ImageButton)findViewById(R.id.btn_setting_confirm);
		btnCancel.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		GameR.popWinSpanX,
	    		GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnConfirm.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		GameR.gameBtnW, GameR.gameBtnH, 
	    		GameR.largePopWinW - GameR.gameBtnW - GameR.popWinSpanX,
	    		GameR.largePopWinH - GameR.gameBtnH - GameR.popWinSpanY));
		btnBeian.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.txtUserAgreementW, GameR.txtUserAgreementH,
				(GameR.largePopWinW - GameR.txtUserAgreementW) / 2,
				GameR.largePopWinH - GameR.txtUserAgreementH - GameR.popWinSpanY));
		btnCancel.setBackgroundResource(R.drawable.btn_cancel);
		btnConfirm.setBackgroundResource(R.drawable.btn_confirm);
		
		clickListener clickHandler = new clickListener();
		btnCancel.setOnClickListener(clickHandler);
		btnConfirm.setOnClickListener(clickHandler);
		btnBeian.setOnClickListener(clickHandler);
		
		// x is the first of three columns spaced checkBoxGapX apart, so the third box's right edge
		// lands at largePopWinW - popWinSpanX; e.g. width 600, span 20, box 40, gap 60 gives
		// columns 420, 480 and 540, ending at 580.
		int x = GameR.largePopWinW - GameR.popWinSpanX - GameR.checkBoxSize - 2*(GameR.checkBoxGapX);
		int y = GameR.popWinSpanY;
		cbMusicOn = (CheckBox)findViewById(R.id.check_music_on);
		cbMusicOff = (CheckBox)findViewById(R.id.check_music_off);
		cbAIfast = (CheckBox)findViewById(R.id.check_ai_fast);
		cbAImedium = (CheckBox)findViewById(R.id.check_ai_medium);
		cbAIslow = (CheckBox)findViewById(R.id.check_ai_slow);
		cbMusicOn.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.checkBoxSize, GameR.checkBoxSize, x, y));
		cbMusicOff.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.checkBoxSize, GameR.checkBoxSize, x+(GameR.checkBoxGapX), y));
		
		cbAIfast.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.checkBoxSize, GameR.checkBoxSize, x, y+(GameR.checkBoxGapY)));
		cbAImedium.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.checkBoxSize, GameR.checkBoxSize, x+(GameR.checkBoxGapX), y+(GameR.checkBoxGapY)));
		cbAIslow.setLayoutParams(new AbsoluteLayout.LayoutParams(
				GameR.checkBoxSize, GameR.checkBoxSize, x+2*(GameR.checkBoxGapX), y+(GameR.checkBoxGapY)));
		
		
		boolean isMusicOn = sprefs.getBoolean("musicOn", true);
		cbMusicOn.setChecked(isMusicOn);
		cbMusicOff.setChecked(!isMusicOn);
		
		// All three are cleared first so that exactly one is checked after the switch, whatever
		// value is stored.
		cbAIfast.setChecked(false);
		cbAImedium.setChecked(false);
		cbAIslow.setChecked(false);
		// Stored 1, 2 and 3 map to fast, medium and slow; a missing key reads as 2, and any other
		// value also falls back to medium.
		switch(sprefs.getInt("speedAI", 2)){
		case 1:
			cbAIfast.setChecked(true);
			break;
		case 2:
			cbAImedium.setChecked(true);
			break;
		case 3:
			cbAIslow.setChecked(true);
			break;
		default:
			cbAImedium.setChecked(true);
			break;
		}
		
		// Listeners are attached only after the initial states are set, so loading preferences
		// runs no exclusivity logic and sets no ignore flags.
		checkListener checkHandler = new checkListener();
		cbMusicOn.setOnCheckedChangeListener(checkHandler);
		cbMusicOff.setOnCheckedChangeListener(checkHandler);
		cbAIfast.setOnCheckedChangeListener(checkHandler);
		cbAImedium.setOnCheckedChangeListener(checkHandler);
		cbAIslow.setOnCheckedChangeListener(checkHandler);
	}

	class clickListener implements android.view.View.OnClickListener{
		public void onClick(View v) {
			DialogSetting.this.dismiss();
			if(v.getId() == R.id.btn_setting_cancel)return;
			if(v.getId() == R.id.btn_setting_confirm){
				boolean isMusicOn = cbMusicOn.isChecked();
				// Speed starts at slow and is lowered only if fast or medium is checked, so
				// Confirm with every AI box unchecked passes 3.
				int tmpSpeed = 3;
				if(cbAIfast.isChecked())tmpSpeed = 1;
				else if(cbAImedium.isChecked())tmpSpeed = 2;
				// The values go to the activity; this dialog only reads sprefs and never writes
				// them.
				ap.setMusicOnOff(isMusicOn);
				ap.setDelayAImillis(tmpSpeed);
			}else if(v.getId() == R.id.btn_setting_beian) {
				PrivacyUtil.openBeian(ap);
			}
			return;
		}
	}
	
	class checkListener implements android.widget.CompoundButton.OnCheckedChangeListener{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView.getId() == R.id.check_music_on){
				// Setting the partner fires the partner's callback, which sets this box to the
				// value it already has, so the mirroring stops after one round.
				cbMusicOff.setChecked(!isChecked);
			}else if(buttonView.getId() == R.id.check_music_off){
				cbMusicOn.setChecked(!isChecked);
			}else if(buttonView.getId() == R.id.check_ai_fast){
				// A pending flag means another box's handler unchecked this one; the flag is
				// consumed and the callback ignored.
				if(fastIgnoreOnce){
					fastIgnoreOnce = false;
					return;
				}
				// Only a newly checked box clears the others. Each flag records whether that box
				// was checked, because setChecked(false) on an unchecked box fires no callback to
				// consume it.
				if(isChecked){
					mediumIgnoreOnce = cbAImedium.isChecked();
					cbAImedium.setChecked(false);
					slowIgnoreOnce = cbAIslow.isChecked();
					cbAIslow.setChecked(false);
				}	
			}else if(buttonView.getId() == R.id.check_ai_medium){
				if(mediumIgnoreOnce){
					mediumIgnoreOnce = false;
					return;
				}
				if(isChecked){
					fastIgnoreOnce = cbAIfast.isChecked();
					cbAIfast.setChecked(false);
					slowIgnoreOnce = cbAIslow.isChecked();
					cbAIslow.setChecked(false);
				}	
			}else if(buttonView.getId() == R.id.check_ai_slow){
				if(slowIgnoreOnce){
					slowIgnoreOnce = false;
					return;
				}
				if(isChecked){
					fastIgnoreOnce = cbAIfast.isChecked();
					cbAIfast.setChecked(false);
					mediumIgnoreOnce = cbAImedium.isChecked();
					cbAImedium.setChecked(false);
				}	
			}
		}
	}
}
