package com.xzuson.game.libextensions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved state. The file name and the keys "musicOn" and "speedAI" are the ones
 * DialogSetting reads directly, so both must stay as they are.
 */
public class Prefs {

	private static final String FILE_NAME = "belviTorGamellpoker";

	private static final String KEY_AGREE_PRIVACY = "hasAgreePrivacy";
	private static final String KEY_MUSIC_ON = "musicOn";
	private static final String KEY_SPEED_AI = "speedAI";
	private static final String KEY_HUMAN_SCORES = "humanScores";
	private static final String KEY_GOOD_DEAL_TIMES = "goodDealTimes";
	private static final String KEY_GAME_TIMES = "gameTimes";
	private static final String KEY_LOGIN_TIME = "loginTime";
	private static final String KEY_NEW_USER_GIFT = "newUserGift";
	private static final String KEY_SHORTCUT = "shortcut";

	// A new player starts with the score the AIs start with (Game gives them 1500).
	private static final int DEFAULT_HUMAN_SCORES = 1500;
	// yyyy-MM-dd as TimeUtil reads it, and in the past, so the first welcome screen gives the
	// daily reward.
	private static final String DEFAULT_LOGIN_TIME = "2000-01-01";

	private SharedPreferences sprefs;

	public Prefs(Context context) {
		sprefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public boolean getHasAgreePrivacy() {
		return sprefs.getBoolean(KEY_AGREE_PRIVACY, false);
	}

	public void setHasAgreePrivacy(boolean agree) {
		sprefs.edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
	}

	public boolean getMusicOn() {
		return sprefs.getBoolean(KEY_MUSIC_ON, true);
	}

	public void setMusic(boolean isOn) {
		sprefs.edit().putBoolean(KEY_MUSIC_ON, isOn).apply();
	}

	public int getSpeedAi() {
		return sprefs.getInt(KEY_SPEED_AI, 2);
	}

	public void setSpeedAi(int speedAi) {
		sprefs.edit().putInt(KEY_SPEED_AI, speedAi).apply();
	}

	public int getHumanScores() {
		return sprefs.getInt(KEY_HUMAN_SCORES, DEFAULT_HUMAN_SCORES);
	}

	public void setScores(int scores) {
		sprefs.edit().putInt(KEY_HUMAN_SCORES, scores).apply();
	}

	public void addScores(int amount) {
		setScores(getHumanScores() + amount);
	}

	public int getGoodDealTimes() {
		return sprefs.getInt(KEY_GOOD_DEAL_TIMES, 0);
	}

	public void addGoodDealTimes(int amount) {
		sprefs.edit().putInt(KEY_GOOD_DEAL_TIMES, getGoodDealTimes() + amount).apply();
	}

	/**
	 * Takes one good deal away; the count never goes below 0.
	 */
	public void reduceGoodDealTimes() {
		int times = getGoodDealTimes();
		if (times > 0) {
			sprefs.edit().putInt(KEY_GOOD_DEAL_TIMES, times - 1).apply();
		}
	}

	public int getGameTimes() {
		return sprefs.getInt(KEY_GAME_TIMES, 0);
	}

	public void setGameTimes(int times) {
		sprefs.edit().putInt(KEY_GAME_TIMES, times).apply();
	}

	/**
	 * The day of the last daily reward, as yyyy-MM-dd.
	 */
	public String getLoginTime() {
		return sprefs.getString(KEY_LOGIN_TIME, DEFAULT_LOGIN_TIME);
	}

	public void saveLoginTime(String day) {
		sprefs.edit().putString(KEY_LOGIN_TIME, day).apply();
	}

	public void setNewUserGift(boolean hasGift) {
		sprefs.edit().putBoolean(KEY_NEW_USER_GIFT, hasGift).apply();
	}

	public boolean getShortcut() {
		return sprefs.getBoolean(KEY_SHORTCUT, false);
	}
}
