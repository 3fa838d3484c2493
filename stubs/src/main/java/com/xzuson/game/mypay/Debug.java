// Stand-in for the maker's SDK (com.xzuson.game.mypay): its debug log.
package com.xzuson.game.mypay;

import android.util.Log;

public class Debug {

    private static final String TAG = "mypay";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
