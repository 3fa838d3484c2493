package com.xzuson.game.libextensions;

import android.app.Activity;
import android.view.WindowManager;

public class UiUtil {

	private Activity activity;

	public UiUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Lets the window draw into the display cutout. Needs API 28; the caller checks it.
	 */
	public void openFullScreenModel() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		activity.getWindow().setAttributes(lp);
	}
}
