/*
 * Checks that the company name is not blank, then sends it, encoded by SecurityUtils.encode2Str,
 * with the phone, code and pwd extras as request Ent100701 while a loading dialog shows. netBack
 * closes the dialog. On retcode 000000 it returns RESULT_OK and closes; another code shows the
 * server's message; a null or other reply shows a generic failure toast.
 */
package com.vellara.ying.enterprise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.BaseResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Second registration step: the company name. Creates the account with the phone, code and pwd
 * (MD5) passed on by RegisterAActivity.
 */
public class RegisterBActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv;
	private Button back_btn;
	private Button finish_btn;
	private EditText company_name_et;
	private NetLoadingDailog netLoadingDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_b);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("注册");
		back_btn = (Button) findViewById(R.id.back_btn);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		company_name_et = (EditText) findViewById(R.id.company_name_et);
		back_btn.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
		netLoadingDailog = new NetLoadingDailog(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_btn) {
			finish();
		} else if (v == finish_btn) {
			register();
		}
	}

	private void register() {
		String name = company_name_et.getText().toString().trim();
		// Checked after trim, so a name made only of spaces counts as empty and no request is
		// sent.
		if (!GeneralUtils.isNotNullOrZeroLenght(name)) {
			ToastUtil.makeText(this, "公司名称不能为空", false);
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		// The extras are passed through unchanged. A missing one gives a null value, which the
		// form body writes as the text null for that key.
		param.put("phone", getIntent().getStringExtra("phone"));
		param.put("code", getIntent().getStringExtra("code"));
		param.put("pwd", getIntent().getStringExtra("pwd"));
		// If encoding throws, the name key is left out and the request still goes out without it.
		try {
			param.put("name", SecurityUtils.encode2Str(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shown before the request starts, so netBack's dismissDialog always has a dialog to
		// close.
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(this, param, this, BaseResponse.class, "Ent100701", "none");
	}

	@Override
	public void netBack(Object ob) {
		netLoadingDailog.dismissDialog();
		// instanceof also rejects the null that ConnectService delivers on any failure, sending it
		// to the generic failure toast.
		if (ob instanceof BaseResponse) {
			BaseResponse response = (BaseResponse) ob;
			if ("000000".equals(response.getRetcode())) {
				ToastUtil.makeText(this, "注册成功", false);
				// Lets the activity that started this one react in onActivityResult.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.makeText(this, response.getRetinfo(), false);
			}
		} else {
			ToastUtil.makeText(this, "注册失败", false);
		}
	}
}
