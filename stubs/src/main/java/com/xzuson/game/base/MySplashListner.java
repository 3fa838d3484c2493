// Stand-in for the maker's SDK (com.xzuson.game.base): the listener of MySplash's splash ad,
// with the methods SplashActivity overrides.
package com.xzuson.game.base;

public interface MySplashListner {

    void onShowProtocolDialog();

    void onJump();
}
