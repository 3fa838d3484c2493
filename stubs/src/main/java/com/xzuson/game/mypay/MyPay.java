// Stand-in for the maker's SDK (com.xzuson.game.mypay): billing, sign-in and channel exit.
// No payment can be made: startPay reports a failed payment. Sign-in answers with an adult user.
// The channel's exit finishes the activity. The lifecycle calls have nothing to do.
package com.xzuson.game.mypay;

import android.app.Activity;
import android.content.Intent;

import com.xzuson.game.base.MyPayListener;
import com.xzuson.game.base.User;

public class MyPay {

    private static final int PAY_FAILED = -1;

    private Activity activity;
    private MyPayListener listener;

    public MyPay(Activity activity, MyPayListener listener, String market) {
        this.activity = activity;
        this.listener = listener;
    }

    // No payment is ever made, so the product list is not needed.
    public void setPayInfos(String[] ids, String[] prices, String[] names, String[] descs) {
    }

    public void startPay(String pid) {
        Debug.print("startPay " + pid + ": no billing in this build");
        listener.onPayFailed(PAY_FAILED, "no billing in this build");
    }

    /**
     * type 0 WeChat, 1 QQ.
     */
    public void login(int type) {
        Debug.print("login " + type);
        User user = new User();
        user.isAdult = true;
        listener.onUserInfo(user);
    }

    public void exitGame() {
        activity.finish();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
