/*
 * Splash screen that picks the next screen after a delay. With no stored password it schedules
 * LoginActivity at once. Otherwise it sends the stored phone and password hash as a login request,
 * "Ent100201". A success reply saves the session and schedules MainActivity; any other retcode
 * schedules LoginActivity. Navigation is posted as a delayed Message whose arg1 selects the
 * target, and onDestroy drops any message still pending.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.LoginResponse;
import com.vellara.ying.enterprise.constant.Global;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.GeneralUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 欢迎界面
 */
public class PageLoadingActivity extends BaseActivity {
    private ImageView loading_img;
    private SharePref pref;

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 1 opens MainActivity and any other value opens LoginActivity; requestInfor
            // sends 2 for that case. Both branches finish the splash, so Back cannot return to it.
            if (msg.arg1 == 1) {
                Intent intent = new Intent(PageLoadingActivity.this, MainActivity.class);
                startActivity(intent);
                PageLoadingActivity.this.finish();
            } else {
                Intent intent = new Intent(PageLoadingActivity.this, LoginActivity.class);
                startActivity(intent);
                PageLoadingActivity.this.finish();
            }

        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageloading);
        pref = new SharePref(this);
        if (pref.getPassword().equals("")) {
            requestInfor(false);

        } else {

            autoLogin();
        }
        initView();
    }

    @Override protected void onDestroy() {
        // Dropping pending messages stops the delayed navigation from starting a screen after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initView() {
        loading_img = (ImageView) findViewById(R.id.loading_img);
    }

    private void requestInfor(boolean falg) {
        Message msg = new Message();
        if (falg) {
            msg.arg1 = 1;

        } else {
            msg.arg1 = 2;
        }
        // The 2000 ms delay starts when requestInfor is called. On the auto-login path that
        // happens after the reply, so the wait is network time plus 2 s.
        handler.sendMessageDelayed(msg, 2000);
    }

    public void autoLogin() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", pref.getUsername());
        // The stored value is already the hash saved at login, so it is sent without hashing it
        // again.
        param.put("pwd", pref.getPassword());
        ConnectService.instance()
            .connectServiceReturnResponse(this, param, this, LoginResponse.class, "Ent100201",
                "none");
    }

    public void SaveData(LoginResponse loginResponse) {// 保存数据

        Global.SaveData(this, loginResponse, pref.getUsername(), pref.getPassword(), false);
    }

    @Override public void netBack(Object ob) {

        // Only a LoginResponse posts a navigation message. An empty retcode and a failure code
        // both lead to the login screen.
        if (ob instanceof LoginResponse) {
            LoginResponse loginResponse = (LoginResponse) ob;
            if (GeneralUtils.isNotNullOrZeroLenght(loginResponse.getRetcode())) {
                if ("000000".equals(loginResponse.getRetcode())) {
                    SaveData(loginResponse);
                    requestInfor(true);
                } else {

                    requestInfor(false);
                }
            } else {

                requestInfor(false);
            }
        }
    }
}
