package com.xzuson.game.libextensions;

import java.util.Calendar;

public class ShowTime {

	/**
	 * December counts as the run-up to New Year.
	 */
	public static boolean beforeNewYear() {
		return Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
	}
}
