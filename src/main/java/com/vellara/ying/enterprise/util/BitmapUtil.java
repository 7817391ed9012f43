/*
 * Two bitmap helpers. One downloads a picture into a cache file and decodes it; the other decodes
 * a local picture at reduced size and saves it as a JPEG. Neither throws: a failure gives null or
 * a debug log.
 */
package com.vellara.ying.enterprise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vellara.ying.enterprise.bean.PicturePropertiesBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

	/**
	 * Downloads the picture into the cache file userId + tag and decodes it; null on any failure.
	 * Runs on the caller's (background) thread.
	 */
	public static Bitmap getBitmap(String url, Context context, String userId, String tag) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 15 seconds, which lands in the catch and
			// returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// The same userId and tag name the same file, so a later download overwrites it.
			File file = new File(context.getCacheDir(), userId + tag);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			// decodeFile returns null when the saved bytes are not a picture.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes a JPEG of srcPath scaled to fit width x height to destPath.
	 */
	public static void getImageScaleByPath(PicturePropertiesBean bean, Context context) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bean.getSrcPath(), options);
			int sample = 1;
			// The sample doubles while a further halving still meets the target on both sides.
			// E.g. 4000x3000 toward 1000x700: 2000x1500 passes, 1000x750 passes, 500x375 fails, so
			// sample is 4.
			while (options.outWidth / (sample * 2) >= bean.getWidth()
					&& options.outHeight / (sample * 2) >= bean.getHeight()) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(bean.getSrcPath(), options);
			float scale = Math.min(bean.getWidth() / bitmap.getWidth(), bean.getHeight() / bitmap.getHeight());
			if (scale < 1) {
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getHeight() * scale), true);
			}
			FileOutputStream out = new FileOutputStream(bean.getDestPath());
			// Always JPEG at quality 90, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			CMLog.e("BitmapUtil", "exception:" + e.getMessage());
		}
	}
}
