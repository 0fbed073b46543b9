package com.app.adrian.util.calendar;

/**
 * Number formatting for dates.
 */
public class NumberHelper {

	/** 3 gives "03", 12 gives "12". */
	public static String LeftPad_Tow_Zero(int number) {
		return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
	}
}
