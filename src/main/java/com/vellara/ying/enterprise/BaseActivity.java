/*
 * Base for the app's screens. Each one is locked to portrait and registered in CCApplication's
 * shared activity list while it is alive. It records its class name as the current activity on
 * resume, and its network callback does nothing unless a subclass overrides it.
 */
package com.vellara.ying.enterprise;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.vellara.ying.enterprise.callback.UICallBack;

public class BaseActivity extends Activity implements UICallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		CCApplication.ccApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		CCApplication.currentActivity = this.getClass().getName();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing here pairs with the add in onCreate, so the list holds only activities that
		// have not yet been destroyed.
		CCApplication.ccApplication.deleteActivity(this);
		super.onDestroy();
	}

	@Override
	public void netBack(Object ob) {

	}
}
