// Stand-in for the maker's SDK (com.xzuson.game.base): the listener of MyMob's ads, with the
// methods ActivityPoker overrides.
package com.xzuson.game.base;

public interface MyVideoListener {

    void onVideoLoaded();

    void onVideoReward();
}
