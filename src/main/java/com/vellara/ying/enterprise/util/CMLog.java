/*
 * Writes errors to Logcat only when BuildConfig.DEBUG is true; release builds drop the message.
 */
package com.vellara.ying.enterprise.util;

import android.util.Log;

import com.vellara.ying.enterprise.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class CMLog {

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
