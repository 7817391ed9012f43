package com.vellara.ying.enterprise.util;

import java.util.Collection;

public class GeneralUtils {

	public static boolean isNotNullOrZeroLenght(String str) {
		return str != null && str.length() > 0;
	}

	public static boolean isNotNullOrZeroSize(Collection<?> collection) {
		return collection != null && collection.size() > 0;
	}

	/**
	 * 11-digit mobile number starting with 1.
	 */
	public static boolean isTel(String str) {
		// str must not be null, because matches throws on null.
		return str.matches("^1\\d{10}$");
	}

	/**
	 * 6 to 20 letters, digits or underscores.
	 */
	public static boolean IsPassword(String str) {
		// Java's \w covers only ASCII letters, digits and underscore.
		return str.matches("^\\w{6,20}$");
	}

	/**
	 * 6 to 20 characters without spaces.
	 */
	public static boolean IsPasswordDigit(String str) {
		// \S rejects every whitespace character, including tabs and newlines.
		return str.matches("^\\S{6,20}$");
	}

	public static boolean isEmail(String str) {
		return str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * "yyyy-MM-dd" from a server time "yyyy-MM-dd HH:mm:ss".
	 */
	public static String splitToDapengdate(String date) {
		// Null or shorter input is returned unchanged.
		if (date == null || date.length() < 10) {
			return date;
		}
		return date.substring(0, 10);
	}

	/**
	 * "yyyy-MM-dd HH:mm" from a server time "yyyy-MM-dd HH:mm:ss".
	 */
	public static String splitdateToCard(String date) {
		if (date == null || date.length() < 16) {
			return date;
		}
		// The first 16 characters keep the time up to the minutes.
		return date.substring(0, 16);
	}
}
