package com.vellara.ying.enterprise.util;

import android.content.Context;

import java.io.File;

public class FileSystemManager {

	/**
	 * A temp folder in the app's external cache (or internal cache when there is none), created,
	 * ending with "/".
	 */
	public static String getTemporaryPath(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File temp = new File(dir, "temp");
		temp.mkdirs();
		// The trailing slash lets callers append a file name directly.
		return temp.getAbsolutePath() + "/";
	}
}
