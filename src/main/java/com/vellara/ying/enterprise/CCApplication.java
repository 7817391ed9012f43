/*
 * Holds app-wide state in statics: the Application instance, the class name of the last resumed
 * screen, and the live activity list that BaseActivity adds to on create and removes from on
 * destroy. onCreate also sets up the shared ImageLoader, so later displayImage calls cache in
 * memory and on disk and show one placeholder while loading and on failure.
 */
package com.vellara.ying.enterprise;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class CCApplication extends Application {

	public static CCApplication ccApplication;

	/**
	 * Class name of the activity last resumed.
	 */
	public static String currentActivity;

	/**
	 * Every activity that is created and not yet destroyed.
	 */
	public static ArrayList<Activity> activitys = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because BaseActivity calls ccApplication.addActivity, and
		// Application.onCreate runs before any activity is created.
		ccApplication = this;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_load9)
				.showImageOnFail(R.drawable.default_load9)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
	}

	public void deleteActivity(Activity activity) {
		activitys.remove(activity);
	}
}
