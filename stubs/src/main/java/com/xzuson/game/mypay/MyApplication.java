// Stand-in for the maker's SDK (com.xzuson.game.mypay): the application class, whose init() is
// the SDK start-up; there is nothing to start here.
package com.xzuson.game.mypay;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void init() {
    }
}
