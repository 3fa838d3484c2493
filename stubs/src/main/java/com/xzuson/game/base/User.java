// Stand-in for the maker's SDK (com.xzuson.game.base): the signed-in user that the sign-in
// stand-in (MyPay.login) hands to onUserInfo.
package com.xzuson.game.base;

public class User {

    public boolean isAdult;
}
