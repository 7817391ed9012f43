/*
 * Resets a forgotten password in two server calls: one requests an SMS code for a phone number,
 * and the other submits the phone, code and new password. Both go through ConnectService with this
 * activity as callback. netBack tells the replies apart by type: ForgetResponse for the code
 * request and CollectResponse for the reset. A successful code request disables the code button
 * and starts a 60-second MyTime countdown that relabels the button each second and re-enables it
 * at the end; onDestroy cancels that timer.
 */
package com.vellara.ying.enterprise.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.ForgetResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//忘记密码
public class ForgetPwdActivity extends BaseActivity implements OnClickListener {
	private EditText phone, phone_new_password, phone_confirm_password, code_et;
	private Button back_btn, submit_btn, get_code_btn;
	private TextView title_tv;
	/**
	 * Created only after a code request succeeds and null until then, which is why onDestroy
	 * checks it.
	 */
	private MyTime myTime;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_pwd);
		initView();
		setLinstener();
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("忘记密码");
		back_btn = (Button) findViewById(R.id.back_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		get_code_btn = (Button) findViewById(R.id.get_code_btn);

		phone = (EditText) findViewById(R.id.phone);
		code_et = (EditText) findViewById(R.id.code_et);
		phone_new_password = (EditText) findViewById(R.id.phone_new_password);
		phone_confirm_password = (EditText) findViewById(R.id.phone_confirm_password);
	}

	public void setLinstener() {
		back_btn.setOnClickListener(this);
		get_code_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		// 设置新密码:
		case R.id.submit_btn:
			// Checks run in a fixed order. The first one that fails shows a toast and breaks out
			// of the switch, so the request is sent only when every check passes. The password is
			// validated and compared with the confirmation, both trimmed.
			String p = phone.getText().toString().trim();
			String password = phone_new_password.getText().toString().trim();

			if (!GeneralUtils.isNotNullOrZeroLenght(p)) {
				ToastUtil.makeText(ForgetPwdActivity.this, "手机号不能为空，请重新输入!", false);
				break;
			} else if (!GeneralUtils.isTel(p)) {
				ToastUtil.makeText(ForgetPwdActivity.this, "请输入正确格式的手机号码!", false);
				break;
			} else if (!GeneralUtils.isNotNullOrZeroLenght(password)) {
				ToastUtil.makeText(ForgetPwdActivity.this, "密码不能为空，请重新输入!", false);
				break;
			} else if (!GeneralUtils.IsPassword(password)) {
				ToastUtil.makeText(ForgetPwdActivity.this, "密码为6至20位数字、字母、下划线组成!", false);
				break;
			} else if (!phone_new_password.getText().toString().trim().equals(phone_confirm_password.getText().toString().trim())) {
				ToastUtil.makeText(ForgetPwdActivity.this, "密码不一致!", false);
				break;
			} else if (!GeneralUtils.isNotNullOrZeroLenght(code_et.getText().toString().trim())) {
				ToastUtil.makeText(ForgetPwdActivity.this, "验证码不能为空，请输入验证码!", false);
				break;
			}
			Map<String, String> param = new HashMap<String, String>();
			param.put("phone", phone.getText().toString().trim());
			param.put("code", code_et.getText().toString().trim());
			// Only the value returned by SecurityUtils.get32MD5Str is sent, not the typed text; it
			// hashes the same trimmed text that was validated above.
			param.put("newPwd", SecurityUtils.get32MD5Str(phone_new_password.getText().toString().trim()));
			ConnectService.instance().connectServiceReturnResponse(ForgetPwdActivity.this, param, ForgetPwdActivity.this, CollectResponse.class, "Ent100401", "none");

			break;

		case R.id.back_btn:// 返回:
			finish();
			break;

		// 获取验证码:
		case R.id.get_code_btn:
			// Only the phone number is validated here; the code request does not use the password
			// or code fields.
			String phones = phone.getText().toString().trim();
			if (!GeneralUtils.isNotNullOrZeroLenght(phones)) {
				ToastUtil.makeText(ForgetPwdActivity.this, "手机号不能为空，请重新输入!", false);
				break;
			} else if (!GeneralUtils.isTel(phones)) {
				ToastUtil.makeText(ForgetPwdActivity.this, "请输入正确格式的手机号码!", false);
				break;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phones);
			ConnectService.instance().connectServiceReturnResponse(ForgetPwdActivity.this, params, ForgetPwdActivity.this, ForgetResponse.class, "Ent100501", "none");
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
		if (ob != null && ob instanceof ForgetResponse) {
			ForgetResponse response = (ForgetResponse) ob;
			if ("000000".equals(response.getRetcode())) {
				// Disabling the button blocks repeat code requests until MyTime.onFinish makes it
				// clickable again.
				get_code_btn.setClickable(false);
				ToastUtil.makeText(ForgetPwdActivity.this, "验证码已经发送", true);
				// Counts down for 60000 ms and calls onTick every 1000 ms, then calls onFinish.
				myTime = new MyTime(60000, 1000);
				myTime.start();
			} else {
				// Any non-success reply to the code request shows this fixed message, not the
				// server's retinfo.
				Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}

		if (ob != null && ob instanceof CollectResponse) {
			CollectResponse brandResponse = (CollectResponse) ob;
			if ("000000".equals(brandResponse.getRetcode())) {
				Toast.makeText(ForgetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				// RESULT_OK with no data tells the caller the reset succeeded.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(ForgetPwdActivity.this, brandResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// destroyed.
		if (myTime != null)
			myTime.cancel();
	}

	/**
	 * An inner, non-static timer, so it can reach get_code_btn and the activity's resources
	 * through the outer instance.
	 */
	class MyTime extends CountDownTimer {

		public MyTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			get_code_btn.setText("获取验证码");
			get_code_btn.setTextColor(getResources().getColor(R.color.white));
			get_code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_code_btn.setTextColor(getResources().getColor(R.color.item_click_color));
			// Integer division drops the fraction: with 45900 ms left the label reads 重新获取45.
			get_code_btn.setText("重新获取" + millisUntilFinished / 1000);
		}

	}
}
