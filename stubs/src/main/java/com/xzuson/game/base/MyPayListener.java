// Stand-in for the maker's SDK (com.xzuson.game.base): the listener of the billing, sign-in and
// rank calls of MyPay, with the methods ActivityPoker overrides.
package com.xzuson.game.base;

public interface MyPayListener {

    void onPaySuccess(String pid);

    void onPayFailed(int code, String msg);

    void onUserInfo(User u);

    void onUpdateRank(int score);
}
