/*
 * Wraps one ProgressDialog with a loading message. dismissDialog hides it only while it shows, so
 * extra calls do nothing.
 */
package com.vellara.ying.enterprise.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog shown while a request runs.
 */
public class NetLoadingDailog {

	private ProgressDialog dialog;

	public NetLoadingDailog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
	}

	public void loading() {
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
