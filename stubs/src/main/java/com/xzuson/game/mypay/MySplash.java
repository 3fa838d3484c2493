// Stand-in for the maker's SDK (com.xzuson.game.mypay): the splash ad. No ad is shown; the
// listener is told to go on (onJump). The lifecycle calls have nothing to do.
package com.xzuson.game.mypay;

import android.app.Activity;
import android.view.ViewGroup;

import com.xzuson.game.base.MySplashListner;

public class MySplash {

    private MySplashListner listener;

    public MySplash(Activity activity, MySplashListner listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        listener.onJump();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
