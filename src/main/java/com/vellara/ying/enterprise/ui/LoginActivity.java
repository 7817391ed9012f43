/*
 * Runs the login screen. On start it clears the image loader's disk cache on a background thread.
 * Login checks the phone and password, then sends the phone and the get32MD5Str hash of the
 * password as request "Ent100201". On retcode "000000" it saves the session through
 * Global.SaveData and moves to MainActivity. The register and forgot-password buttons open their
 * own screens. The loading dialog is shown just before the request and is dismissed at the start
 * of netBack whatever the reply.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.LoginResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.constant.Global;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 登录界面
 */
public class LoginActivity extends BaseActivity implements UICallBack, View.OnClickListener {
    private TextView title_tv;
    private Button back_btn, login_btn, forget_pwd_btn, register_btn;
    private EditText usernameET, passwordET;

    private SharePref pref;

    /**
     * Created in onCreate and used in login() and netBack, so it exists before any click can reach
     * login().
     */
    private NetLoadingDailog netLoadingDailog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Cache clearing runs in MyTask.doInBackground so the disk work stays off the UI thread.
        MyTask task = new MyTask();
        task.execute(StorageUtils.getIndividualCacheDirectory(getApplication()));
        pref = new SharePref(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("登录");
        back_btn = (Button) findViewById(R.id.back_btn);
        // The shared title bar shows the register button here and hides the back button.
        back_btn.setVisibility(View.GONE);
        register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setVisibility(View.VISIBLE);
        register_btn.setOnClickListener(this);
        forget_pwd_btn = (Button) findViewById(R.id.forget_pwd_btn);
        forget_pwd_btn.setOnClickListener(this);

        login_btn = (Button) findViewById(R.id.login_btn);
        usernameET = (EditText) findViewById(R.id.username);
        passwordET = (EditText) findViewById(R.id.password);

        login_btn.setOnClickListener(this);
        // Only the phone field gets this listener; pressing Enter there moves focus to the
        // password field.
        usernameET.setOnKeyListener(onKey);
        netLoadingDailog = new NetLoadingDailog(this);
    }

    // 监听回车键，当输入手机号后，点击回车，光标会跳转到输入密码那一栏中
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isTrue = false;
            // 66 is KeyEvent.KEYCODE_ENTER. The event action is not checked, so the key-down and
            // key-up events both move focus and are both consumed. Any other key returns false and
            // is typed normally.
            if (keyCode == 66) {
                passwordET.setFocusable(true);
                passwordET.setFocusableInTouchMode(true);
                passwordET.requestFocus();
                passwordET.requestFocusFromTouch();
                isTrue = true;
            }
            return isTrue;
        }
    };

    @Override public void onClick(View view) {

        // Buttons are matched by reference against the stored fields; clicks from any other view
        // do nothing.
        if (view == register_btn) {
            Intent intent = new Intent(this, RegisterAActivity.class);
            startActivity(intent);
        } else if (view == forget_pwd_btn) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            startActivity(intent);
        } else if (view == login_btn) {
            login();
        }

    }

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty. The checks run
     * in order and stop at the first failure with a toast: empty phone, malformed phone, empty
     * password, then IsPasswordDigit. The request is sent only when all of them pass.
     */
    public void login() {
        String username = usernameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();

        if (!GeneralUtils.isNotNullOrZeroLenght(username)) {
            ToastUtil.makeText(this, "手机号不能为空，请重新输入!", false);

        } else if (!GeneralUtils.isTel(username)) {
            Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();

        } else if (!GeneralUtils.isNotNullOrZeroLenght(password)) {
            Toast.makeText(this, "密码不能为空，请重新输入!", Toast.LENGTH_SHORT).show();

        } else if (!GeneralUtils.IsPasswordDigit(password)) {
            Toast.makeText(this, "密码范围6~20,非空格组成!", Toast.LENGTH_SHORT).show();

        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("phone", username);
            // Only the get32MD5Str hash of the password goes into the request map; the typed text
            // is not sent.
            param.put("pwd", SecurityUtils.get32MD5Str(password));
            netLoadingDailog.loading();
            // This activity serves as both context and callback, so the reply arrives in netBack
            // as a LoginResponse.
            ConnectService.instance()
                .connectServiceReturnResponse(this, param, this, LoginResponse.class, "Ent100201",
                    "none");
        }
    }

    @Override public void netBack(Object ob) {
        if (netLoadingDailog != null) {
            netLoadingDailog.dismissDialog();
        }

        // Replies of any other type are ignored. An empty retcode shows no message, so the user
        // only sees the dialog close.
        if (ob instanceof LoginResponse) {

            LoginResponse loginResponse = (LoginResponse) ob;
            if (GeneralUtils.isNotNullOrZeroLenght(loginResponse.getRetcode())) {
                // "000000" means success; any other code shows the server's retinfo as a toast.
                if ("000000".equals(loginResponse.getRetcode())) {
                    SaveData(loginResponse);
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back in
                    // MainActivity does not return here.
                    finish();
                } else {
                    Toast.makeText(this, loginResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * If no password is stored yet, the current field values are saved, with the password hashed
     * the same way as in the request. If a hash is already stored, the saved username and hash are
     * passed on again and the typed values are not saved. Example: nothing stored and "abc123"
     * typed saves get32MD5Str("abc123").
     */
    public void SaveData(LoginResponse loginResponse) {// 保存数据
        String username = usernameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        if (pref.getPassword().equals("")) {
            Global.SaveData(this, loginResponse, username, SecurityUtils.get32MD5Str(password), false);
        } else {
            Global.SaveData(this, loginResponse, pref.getUsername(), pref.getPassword(), false);
        }
    }

    public class MyTask extends AsyncTask<File, Long, Boolean> {

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected void onProgressUpdate(Long... values) {

        }

        /**
         * Clears the image loader's disk cache off the UI thread and always returns true. The
         * other callbacks add nothing beyond their super calls.
         */
        @Override protected Boolean doInBackground(File... params) {
            ImageLoader.getInstance().clearDiscCache();
            return true;
        }

        @Override protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

    }

}
