/*
 * Defines the byte codes exchanged as game messages, grouped by tens: 0 for loading, the 10s for
 * bidding, the 20s for play, the 30s for delayed steps, and the 40s for icon loading, new-game
 * setup and view refresh.
 */
package com.belvitor.game.llpoker.data;

public final class GameMsg {

	//游戏内交换的消息标记 message flag
	public static final byte MSG_LOAD_FINISHED = 0, MSG_BIDDING = 10, MSG_BID_DONE_FAIL = 11, MSG_BID_DONE_STATUS_CHANGING=12, MSG_BID_AI1_DONE = 13, MSG_BID_AI2_DONE = 14, MSG_BID_HUMAN_DONE = 15,
	MSG_PLAYING = 20, MSG_PLAY_DONE_STATUS_CHANGING=21, MSG_PLAY_AI1_DONE = 22, MSG_PLAY_AI2_DONE = 23, MSG_PLAY_HUMAN_DONE = 24, MSG_PLAY_HUMAN_ERROR = 25,
	MSG_DELAY = 30, MSG_DELAY_DEALING = 31, MSG_DELAY_BID_TO_PLAY = 32, MSG_DELAY_BID_TO_RESTART = 33, 
	MSG_DELAY_PLAY_TO_FINISH = 34, MSG_DELAY_FINISH_TO_SETTLE = 35, MSG_DELAY_AUTO_PASS = 36, MSG_LOAD_WEIBO_ICON = 40, MSG_NEW_GAME_PREPARE = 41, MSG_REFRESH_GAME_VIEW = 42;
}
