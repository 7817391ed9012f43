/*
 * About screen: sets the title, lets the back button close the screen, and shows the app's version
 * name from the package manager after a label.
 */
package com.vellara.ying.enterprise.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;

/**
 * @category 关于我们
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.title_tv)).setText("关于我们");
		Button back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Falls back to an empty string if the package lookup fails, so the label then shows with
		// nothing after it.
		String versionName = "";
		try {
			// If the manifest sets no versionName this is null, and string concatenation then
			// shows the text null after the label.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.version_tv)).setText("版本号：" + versionName);
	}
}
