package com.vellara.ying.enterprise.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Shows a toast, a long one when isLong is true.
	 */
	public static void makeText(Context context, String text, boolean isLong) {
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
