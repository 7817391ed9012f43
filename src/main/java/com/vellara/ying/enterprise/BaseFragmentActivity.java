/*
 * Base activity for fragment screens that requests portrait orientation, adds itself to the
 * application's activity collection in onCreate, removes itself in onDestroy, and stores its class
 * name as the current activity on each resume. Its netBack does nothing.
 */
package com.vellara.ying.enterprise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vellara.ying.enterprise.callback.UICallBack;

public class BaseFragmentActivity extends  FragmentActivity implements UICallBack{

	@Override
	protected void onCreate(Bundle arg0) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(arg0);
		// Each create adds this instance and onDestroy removes the same instance, so the two calls
		// must stay paired.
		CCApplication.ccApplication.addActivity(this);// 没调一次，就加入集合
	}

	@Override
	protected void onResume() {		
		CCApplication.currentActivity = this.getClass().getName();
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		CCApplication.ccApplication.deleteActivity(this);
		super.onDestroy();
	}
	@Override
	public void netBack(Object ob) {

	}

}
