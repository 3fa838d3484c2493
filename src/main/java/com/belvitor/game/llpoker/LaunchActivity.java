/*
 * Gates entry to the game on privacy consent, shown as a fullscreen landscape launch screen. A
 * consent flag already stored in Prefs sends the user straight on to SplashActivity. Otherwise the
 * screen stays up and onBtnClick handles agree, refuse and the two document links. Agreeing stores
 * the flag, initialises the shared MyApplication and opens ActivityPoker directly, so later
 * launches take the splash path instead.
 */
package com.belvitor.game.llpoker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.xzuson.game.libextensions.Prefs;
import com.xzuson.game.libextensions.PrivacyUtil;
import com.xzuson.game.mypay.MyApplication;

public class LaunchActivity extends AppCompatActivity {

    private Prefs prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this stays ahead of the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(com.xzuson.game.libextensions.R.layout.activity_launch_landscape);
        prefs = new Prefs(this);
        // Returning users leave at once, and the fade set below then covers the switch to the
        // splash screen.
        if (prefs.getHasAgreePrivacy()) {
            toSplash();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void toSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
    private void toMain() {
        Intent intent = new Intent(this, ActivityPoker.class);
        startActivity(intent);
        finish();
    }

    public void onBtnClick(View view) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        if (view.getId() == com.xzuson.game.libextensions.R.id.btn_agree) {
            prefs.setHasAgreePrivacy(true);
            MyApplication.getInstance().init();
            toMain();
        } else if (view.getId() == com.xzuson.game.libextensions.R.id.btn_refuse) {
            // Refusing ends the whole process, not just this screen.
            finish();
            System.exit(0);
        } else if (view.getId() == com.xzuson.game.libextensions.R.id.title_privacy) {
            PrivacyUtil.openPrivacy(this);
        } else if (view.getId() == com.xzuson.game.libextensions.R.id.title_protocal) {
            PrivacyUtil.openUser(this);
        }
    }
}
