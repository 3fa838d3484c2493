package com.xzuson.game.libextensions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belvitor.game.llpoker.PrivacyActivity;

/**
 * Opens the policy pages. PrivacyActivity shows the asset page its "type" extra names:
 * 1 privacy.html, 2 agreement.html, 3 report.html (the gambling notice).
 */
public class PrivacyUtil {

	// 工信部备案查询
	private static final String BEIAN_URL = "https://beian.miit.gov.cn/";

	public static void openPrivacy(Activity activity) {
		openPage(activity, 1);
	}

	public static void openUser(Activity activity) {
		openPage(activity, 2);
	}

	public static void openJindu(Activity activity) {
		openPage(activity, 3);
	}

	/**
	 * The record number is looked up on the public record site, in the browser.
	 */
	public static void openBeian(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BEIAN_URL));
		activity.startActivity(intent);
	}

	private static void openPage(Activity activity, int type) {
		Intent intent = new Intent(activity, PrivacyActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
}
