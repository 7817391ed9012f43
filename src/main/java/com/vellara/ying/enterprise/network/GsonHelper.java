/*
 * Converts between JSON and objects with one shared Gson; toType returns null for null, blank or
 * unparsable input, and logs the parse error.
 */
package com.vellara.ying.enterprise.network;

import com.google.gson.Gson;
import com.vellara.ying.enterprise.util.CMLog;

/**
 * gson转换工具类
 */
public class GsonHelper {
	private static Gson gson = new Gson();

	public static <T> T toType(String json, Class<T> type) {
		T t = null;
		try {
			if (json != null && !"".equals(json.trim())) {
				t = gson.fromJson(json.trim(), type);
			}
		} catch (Exception e) {
			CMLog.e("数据转换出错", "exception:" + e.getMessage());
		}
		return t;
	}
	
	public static<T> String toJson(T t) {
		return gson.toJson(t);
	}
}
