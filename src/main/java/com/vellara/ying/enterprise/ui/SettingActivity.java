/*
 * Settings screen: feedback, license, about and help each start their own activity, clear cache
 * empties the image loader's disc cache off the main thread and shows a toast, and logout ends the
 * session. The logout button is shown only when SharePref reports a login. Logout calls
 * Global.logout, finishes each activity listed in CCApplication.activitys and then starts
 * LoginActivity.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.CCApplication;
import com.vellara.ying.enterprise.LicenseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.constant.Global;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button title_lin;
    private LinearLayout xyys, about,clear_cache,help;
	private LinearLayout rlPush,feebackLayout;
    private Button logout;
    private TextView cacheNum;
    private TextView tv_title;
    private SharePref pref;
    private ImageView pushRadioButton;
    private boolean isLogin=false;
    private boolean flag = false;
    private TextView versionText;
    private String versionName;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_setting);
        this.initView ();

    }

    private void initView () {
        tv_title = (TextView) this.findViewById (R.id.title_tv);
        tv_title.setText ("设置");
        title_lin = (Button) this.findViewById (R.id.back_btn);

        feebackLayout = (LinearLayout) this.findViewById (R.id.feedback);
        
        clear_cache = (LinearLayout) this.findViewById (R.id.clear_cache);
        help = (LinearLayout) this.findViewById (R.id.help);
        logout = (Button) this.findViewById (R.id.logout);

        xyys = (LinearLayout) this.findViewById (R.id.xyys);
        about = (LinearLayout) this.findViewById (R.id.about);

        pref = new SharePref (this);
    	
        xyys.setOnClickListener (this);
        feebackLayout.setOnClickListener (this);
        logout.setOnClickListener (this);
        help.setOnClickListener(this);
        about.setOnClickListener (this);
        clear_cache.setOnClickListener (this);
        
        title_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // Evaluated once in initView, so the button's visibility reflects the login state at the
        // moment the screen is created.
        if (pref.getIsLogin()) {
            logout.setVisibility (View.VISIBLE);
        } else {
            logout.setVisibility (View.GONE);
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);

    }

    @Override
    public void onClick (View v) {
        switch (v.getId ()) {
        // 意见反馈，
        case R.id.feedback:
            Intent mIntent = new Intent (this, FeedBackActivity.class);
            startActivity (mIntent);
            break;

        case R.id.xyys:
            Intent xyysIntent = new Intent (this, LicenseActivity.class);
            startActivity (xyysIntent);
            break;

        case R.id.about:
            Intent aboutIntent = new Intent (this, AboutActivity.class);
            startActivity (aboutIntent);
            break;
        case R.id.help:
            Intent helpIntent = new Intent (this, HelpActivity.class);
            startActivity (helpIntent);
            break;
        case R.id.clear_cache:
            final MyTask mTask = new MyTask();
            // Passes the app's own cache directory from StorageUtils, but doInBackground does not
            // read its argument; the clearing is done through ImageLoader's disc cache.
            mTask.execute(StorageUtils.getIndividualCacheDirectory(getApplication()));
            break;
        case R.id.logout:
        	// Hides the button at once so a second tap cannot start another logout while the
        	// screen closes.
        	logout.setVisibility(View.GONE);
        	Global.logout(this);
        	// Finishes every activity registered in the shared static list before the login screen
        	// is started.
        	for(int i = 0; i < CCApplication.activitys.size(); i++){
				CCApplication.activitys.get(i).finish();
			}
        	// LoginActivity is started from this activity after finish has been requested on the
        	// listed activities.
        	Intent mintent = new Intent(this, LoginActivity.class);
        	startActivity(mintent);
            break;
        default:
            break;

        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {

        // Back finishes this screen and the event is still passed on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            finish ();
        }
        return super.onKeyDown (keyCode, event);

    }

    public class MyTask extends AsyncTask<File, Long, Boolean> {

        @Override
        protected void onPreExecute () {
        }

        @Override
        protected Boolean doInBackground (File... params) {
            // Runs on a background thread; it returns true unconditionally, so onPostExecute shows
            // the success toast whenever clearDiscCache returns normally.
            ImageLoader.getInstance().clearDiscCache();
            return true;
        }

        @Override
        protected void onPostExecute (Boolean result) {
            // Runs on the UI thread after doInBackground, which is why the toast is shown here.
            ToastUtil.makeText (SettingActivity.this, "清除成功", true);
        }

        @Override
        protected void onProgressUpdate (Long... values) {

        }
    }
    
	@Override
	public void netBack(Object ob) {
		// Adds nothing to the inherited network callback; this screen sends no requests of its
		// own.
		super.netBack(ob);
		
	}
}
