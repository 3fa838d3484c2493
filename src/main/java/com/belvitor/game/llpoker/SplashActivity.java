/*
 * Runs the splash ad step between consent and the game, then opens ActivityPoker once.
 * ActivityPoker.market picks the layout and timing: "xiaomi" loads the ad into its container and
 * waits for MySplash to call onJump. "vivo" shows the container and adds a 5-second fallback, and
 * any other market loads with no container and a 2-second fallback. Either onJump or a fallback
 * reaches startMainActivity, and hasJumped together with the cleared Handler stops the other path
 * from launching the game again. Lifecycle callbacks are forwarded to MySplash.
 */
package com.belvitor.game.llpoker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.xzuson.game.base.MySplashListner;
import com.xzuson.game.mypay.MySplash;

public class SplashActivity extends AppCompatActivity implements MySplashListner {

    private MySplash mySplash;
    private final Handler mHandler = new Handler();
    /**
     * Set on the first jump and checked by both the timer and onJump, so ActivityPoker opens once.
     */
    private boolean hasJumped = false;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySplash = new MySplash(this, this);

        if (ActivityPoker.market.equals("xiaomi")) {
            // No fallback timer is posted in this branch, so leaving it depends on onJump.
            setContentView(R.layout.activity_xiaomi_splash);
            FrameLayout adContainer = findViewById(R.id.splash_ad_container);
            mySplash.loadAd(adContainer);
        } else if (ActivityPoker.market.equals("vivo")) {
            setContentView(R.layout.activity_vivo_splash);
            FrameLayout adContainer = findViewById(R.id.splash_ad_container);
            adContainer.setVisibility(View.VISIBLE);
            mySplash.loadAd(adContainer);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasJumped) {
                        startMainActivity();
                    }
                }
            }, 5000);
        } else {
            mySplash.loadAd(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasJumped) {
                        startMainActivity();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void onShowProtocolDialog() {

    }

    @Override
    public void onJump() {
        if (!hasJumped) {
            hasJumped = true;
            startMainActivity();
        }
    }

    private void startMainActivity() {
        hasJumped = true;
        // Drops any pending fallback Runnable so it cannot fire after the jump.
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(SplashActivity.this, ActivityPoker.class);
        // If ActivityPoker is already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mySplash != null) {
            mySplash.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mySplash != null) {
            mySplash.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mySplash != null) {
            mySplash.onDestroy();
        }
    }
}
