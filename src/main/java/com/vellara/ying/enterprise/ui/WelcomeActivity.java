/*
 * Start-up screen that records through SharePref that the app is open, starts PageLoadingActivity
 * and finishes itself, so it never stays on the back stack.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.os.Bundle;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.sharepref.SharePref;

public class WelcomeActivity extends BaseActivity {
	private int isNewsOrOldUser = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_welcome);
		SharePref sharePref = new SharePref(this);
		sharePref.saveAppOpenOrClose(true);
		Intent load = new Intent();
		load.setClass(WelcomeActivity.this, PageLoadingActivity.class);
		// initData is empty, so nothing runs between building the intent and starting
		// PageLoadingActivity.
		initData();
		startActivity(load);
		finish();
	}

	public void initData() {
	}
}
