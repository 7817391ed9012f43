package com.vellara.ying.enterprise.util;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class SecurityUtils {

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String get32MD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte non-negative, so each byte prints as two
				// digits: -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapping the exception spares callers a checked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * URL-encodes a request value (UTF-8).
	 */
	public static String encode2Str(String str) throws Exception {
		// Form encoding: a space becomes "+" and "&" becomes "%26".
		return URLEncoder.encode(str, "UTF-8");
	}
}
