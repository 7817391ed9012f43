/*
 * Performs the app's HTTP POST calls. Each public method funnels into connectServiceUploadFile,
 * which runs post on a new thread and converts the reply text with GsonHelper. post builds a
 * URL-encoded form body when there are no files and a multipart body otherwise. The whole body is
 * buffered in memory before it is sent, and the reply is read fully before the connection is
 * closed.
 */
package com.vellara.ying.enterprise.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.constant.URLUtil;
import com.vellara.ying.enterprise.util.CMLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends a request to URLUtil.SERVER + code on a background thread and hands the reply, converted
 * to the given type (null on any failure), to callBack.netBack on the main thread.
 */
public class ConnectService {

	private static ConnectService connectService;

	/**
	 * Lazily creates one shared instance on the first call. There are no per-request fields, so
	 * each request is independent of the others.
	 */
	public static ConnectService instance() {
		if (connectService == null) {
			connectService = new ConnectService();
		}
		return connectService;
	}

	/**
	 * Plain pass-through to connectServiceReturnResponse with the same arguments.
	 */
	public <T> void connectService(Context context, Map<String, String> param, UICallBack callBack, Class<T> type,
			String code, String mode) {
		connectServiceReturnResponse(context, param, callBack, type, code, mode);
	}

	/**
	 * Form request: the values are sent as given, callers encode them where needed.
	 */
	public <T> void connectServiceReturnResponse(Context context, Map<String, String> param, UICallBack callBack,
			Class<T> type, String code, String mode) {
		connectServiceUploadFile(context, param, null, callBack, type, code, mode);
	}

	/**
	 * Multipart request: one part per value and one file part per file under its key. With
	 * fileParameters null a plain form request is sent.
	 */
	public <T> void connectServiceUploadFile(Context context, final Map<String, String> param,
			final Map<String, List<File>> fileParameters, final UICallBack callBack, final Class<T> type,
			final String code, String mode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null when post or the conversion throws. The callback therefore sees the
				// same null for a connect or read failure, an error status that makes
				// getInputStream throw, or reply text that cannot be converted.
				T result = null;
				try {
					String json = post(code, param, fileParameters);
					CMLog.e("ConnectService", code + " " + json);
					result = GsonHelper.toType(json, type);
				} catch (Exception e) {
					CMLog.e("ConnectService", code + " " + e);
				}
				// Copied into a final local so the main-thread Runnable can capture it.
				final T ob = result;
				// Posting to the main looper lets netBack touch views. callBack must be non-null,
				// or the exception is thrown on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.netBack(ob);
					}
				});
			}
		}).start();
	}

	private String post(String code, Map<String, String> param, Map<String, List<File>> fileParameters)
			throws Exception {
		// The endpoint is URLUtil.SERVER with the request code appended; for example, code
		// Ent100701 goes to SERVER followed by Ent100701.
		HttpURLConnection conn = (HttpURLConnection) new URL(URLUtil.SERVER + code).openConnection();
		// Connecting and each read are limited to 15 seconds; a timeout throws and so ends in a
		// null result.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Without files, the pairs are joined as key=value with &, in the map's iteration order;
		// for example, {a=1, b=2} becomes a=1&b=2. param must be non-null in both branches.
		if (fileParameters == null) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : param.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(entry.getKey()).append("=").append(entry.getValue());
			}
			body.write(sb.toString().getBytes("UTF-8"));
		} else {
			// The boundary is a fixed prefix followed by the current milliseconds, so it differs
			// from one request to the next.
			String boundary = "----zpol" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, String> entry : param.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// Each file in a key's list becomes its own part under that key, with the file's own
			// name as filename; an empty list adds no parts.
			for (Map.Entry<String, List<File>> entry : fileParameters.entrySet()) {
				for (File file : entry.getValue()) {
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// The whole file is read into the in-memory body, so an upload costs its full
					// size in memory. copy closes the file stream once it is done.
					copy(new FileInputStream(file), body);
					body.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The boundary followed by -- closes the multipart body.
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		// The buffered body is written in one go, only after every part has been built.
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		copy(conn.getInputStream(), reply);
		conn.disconnect();
		// The reply is decoded as UTF-8 whatever charset the server declares.
		return reply.toString("UTF-8");
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, then closes in; out is left open for the
	 * caller.
	 */
	private void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
