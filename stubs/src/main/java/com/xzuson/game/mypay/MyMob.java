// Stand-in for the maker's SDK (com.xzuson.game.mypay): the ads. The rewarded video counts as
// watched at once (onVideoReward); the interstitial shows nothing. The lifecycle calls have
// nothing to do.
package com.xzuson.game.mypay;

import android.app.Activity;

import com.xzuson.game.base.MyVideoListener;

public class MyMob {

    private MyVideoListener listener;

    public MyMob(Activity activity, MyVideoListener listener) {
        this.listener = listener;
    }

    public void showVideo() {
        listener.onVideoReward();
    }

    public void loadInstl() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
