/*
 * First step of registration. The user enters a phone number, a password twice and an SMS code,
 * and must tick the agreement box. The get-code button sends the phone as "Ent100501" and expects
 * a ForgetResponse. On success it locks the button and starts a 60 s countdown through MyTime. The
 * next-step button validates all fields and sends the phone and code as "Ent100601" for checking.
 * If that passes, RegisterBActivity opens with the phone, code and hashed password, and this
 * screen closes when that activity returns RESULT_OK.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.LicenseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.BaseResponse;
import com.vellara.ying.enterprise.bean.ForgetResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterAActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv;
    private CheckBox cer_cb;
    private TextView cer_tv;
    private Button back_btn;
    private Button next_step_btn;
    private EditText photoInput;
    private EditText code;// 验证码
    private EditText phoneInputPassword;// 密码
    private EditText phoneConfirmPassword;// 确认密码
    private Button get_code_btn;
    private MyTime myTime;
    /**
     * Set from the phone field both by the get-code click and by register().
     */
    private String phone;//手机号码
    private ProgressDialog dialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_a);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("注册");
        cer_cb = (CheckBox) findViewById(R.id.cer_cb);
        cer_tv = (TextView) findViewById(R.id.cer_tv);
        cer_tv.setText(Html.fromHtml("《<u>用户协议与隐私条款</u>》"));
        back_btn = (Button) findViewById(R.id.back_btn);
        next_step_btn = (Button) findViewById(R.id.next_step_btn);
        get_code_btn = (Button) findViewById(R.id.get_code_btn);
        photoInput = (EditText) findViewById(R.id.phone_et);
        code = (EditText) findViewById(R.id.code_et);
        phoneInputPassword = (EditText) findViewById(R.id.pwd_et);
        phoneConfirmPassword = (EditText) findViewById(R.id.pwd_again_et);
        setListener();
    }

    private void setListener() {
        get_code_btn.setOnClickListener(this);
        next_step_btn.setOnClickListener(this);
        cer_tv.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    /**
     * The checks run in order and the first failure shows a toast: empty phone, malformed phone,
     * empty password, IsPassword format, confirmation mismatch, empty code, and an unticked
     * agreement box. The password is not part of this request; it goes to the next step as a hash.
     */
    private void register() {
        phone = photoInput.getText().toString().trim();
        String password = phoneInputPassword.getText().toString().trim();

        if (!GeneralUtils.isNotNullOrZeroLenght(phone)) {
            ToastUtil.makeText(this, "手机号不能为空，请重新输入!", false);
        } else if (!GeneralUtils.isTel(phone)) {
            ToastUtil.makeText(this, "请输入正确格式的手机号码!", false);

        } else if (!GeneralUtils.isNotNullOrZeroLenght(password)) {

            ToastUtil.makeText(this, "密码不能为空，请重新输入!", false);

        } else if (!GeneralUtils.IsPassword(password)) {

            ToastUtil.makeText(this, "密码为6至20位数字、字母、下划线组成!", false);

        } else if (!phoneInputPassword.getText().toString().trim()
            .equals(phoneConfirmPassword.getText().toString().trim())) {
            ToastUtil.makeText(this, "密码不一致!", false);

        } else if (!GeneralUtils.isNotNullOrZeroLenght(code.getText().toString().trim())) {

            ToastUtil.makeText(this, "验证码不能为空，请输入验证码!", false);

        } else if (!cer_cb.isChecked()) {

            ToastUtil.makeText(this, "注册必须同意《用户协议与隐私条款》", false);

        } else {

            Map<String, String> param = new HashMap<String, String>();
            param.put("phone", phone);
            param.put("code", code.getText().toString().trim());
            // Only the phone and code are sent here, to have the code checked before the next
            // step.
            ConnectService.instance()
                .connectServiceReturnResponse(this, param, this, BaseResponse.class, "Ent100601",
                    "none");
        }
    }
/**
 * 接口回调
 * */
    @Override public void netBack(Object ob) {
        // ForgetResponse is tested before BaseResponse, so a ForgetResponse is handled here even
        // if it is also a BaseResponse.
        if (ob != null && ob instanceof ForgetResponse) {
            ForgetResponse forgetResponse = (ForgetResponse) ob;
            if ("000000".equals(forgetResponse.getRetcode())) {
                // The button stays unclickable until MyTime.onFinish turns it back on, which
                // blocks repeat code requests during the countdown.
                get_code_btn.setClickable(false);
                ToastUtil.makeText(this, "验证码已经发送", true);
                // 60000 ms in total, ticking every 1000 ms.
                myTime = new MyTime(60000, 1000);
                myTime.start();
            } else {
                Toast.makeText(this, forgetResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
            }
        } else if (ob != null && ob instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) ob;
            if ("000000".equals(baseResponse.getRetcode())) {//表明注册验证码已经校验通过
                Intent intent = new Intent(this, RegisterBActivity.class);
                intent.putExtra("phone", photoInput.getText().toString().trim());
                intent.putExtra("code", code.getText().toString().trim());
                // The password is passed on already hashed with get32MD5Str.
                intent.putExtra("pwd", SecurityUtils.get32MD5Str(phoneInputPassword.getText().toString().trim()));
                // onActivityResult checks only the result code, not this request code 1.
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, baseResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the next step, keeps this screen open with its
        // inputs.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    // 定义一个倒计时的内部类
    class MyTime extends CountDownTimer {
        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        /**
         * Restores the label, the white text color and clickability after the countdown ends.
         */
        @Override public void onFinish() {
            get_code_btn.setText("获取验证码");
            get_code_btn.setTextColor(getResources().getColor(R.color.white));
            get_code_btn.setClickable(true);
        }

        @Override public void onTick(long millisUntilFinished) {
            get_code_btn.setTextColor(getResources().getColor(R.color.item_click_color));
            // Integer division truncates the remaining time, so 45900 ms left shows "重新获取45".
            get_code_btn.setText("重新获取" + millisUntilFinished / 1000);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the button after the screen is
        // destroyed.
        if (myTime != null) {
            myTime.cancel();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.get_code_btn:
            // Only the phone is needed to request a code, so the other fields are not checked
            // here.
            phone = photoInput.getText().toString().trim();
            if (!GeneralUtils.isNotNullOrZeroLenght(phone)) {
                ToastUtil.makeText(this, "手机号不能为空，请重新输入!", false);
                return;
            }
            if (!GeneralUtils.isTel(phone)) {
                ToastUtil.makeText(this, "请输入正确格式的手机号码!", false);
                return;
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("phone", phone);
            ConnectService.instance()
                .connectServiceReturnResponse(this, param, this, ForgetResponse.class, "Ent100501",
                    "none");
            break;
        case R.id.cer_tv:
            // Tapping the underlined agreement text opens the terms screen.
            Intent intent = new Intent(RegisterAActivity.this, LicenseActivity.class);
            startActivity(intent);
            break;
        case R.id.next_step_btn:
            //下一步按钮的逻辑
            register();
            break;
        }

    }

}
