/*
 * Collects free-text feedback and submits it to the server, closing the screen on success. The
 * send button checks only that the text is non-empty. initData then shows a loading dialog and
 * posts the encoded user id and text through ConnectService, with this activity as the callback.
 * netBack dismisses the dialog and shows the server's message.
 */
package com.vellara.ying.enterprise.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.BaseResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	private EditText tgcontent;
	private Button send;
	private Button back_btn;
	private TextView title_tv;
	/**
	 * Shown when initData starts a request and dismissed at the top of netBack, whatever the
	 * reply.
	 */
	private NetLoadingDailog netLoadingDailog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		initView();

	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tgcontent = (EditText) findViewById(R.id.content);
		back_btn = (Button) findViewById(R.id.back_btn);

		send = (Button) findViewById(R.id.register_btn);
		send.setText("发送");
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(new OnClickListener() { // 意见反馈提交
			public void onClick(View v) {
				// Whitespace counts as content: a text of two spaces has length 2 and passes this
				// check.
				if (tgcontent.getText().toString().length() < 1) {
					Toast.makeText(FeedBackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					initData();
				}
			}
		});
		// 返回
		back_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("意见反馈");
	}

	public void initData() {
		SharePref sharePref = new SharePref(this);
		// 加载进度
		netLoadingDailog.loading();
		Map<String, String> param = new HashMap<String, String>();
		// If encoding throws, the exception is swallowed and the request still goes out with only
		// the parameters added before the failure.
		try {
			param.put("userId", SecurityUtils.encode2Str(sharePref.getuserId()));
			param.put("text", SecurityUtils.encode2Str(tgcontent.getText().toString()));

		} catch (Exception e) {
		}
		// Passing this activity as the callback routes the reply to netBack below, parsed as
		// BaseResponse.
		ConnectService.instance().connectServiceReturnResponse(this, param, this, BaseResponse.class, "Ent300101", "simple");

	}

	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null)
			netLoadingDailog.dismissDialog();
		// A null or non-BaseResponse result is treated as a network or data failure and gets a
		// fixed message.
		if (ob != null && ob instanceof BaseResponse) {// 意见反馈提交
			BaseResponse brandResponse = (BaseResponse) ob;
			// On the success code the text box is cleared and the activity finishes. Otherwise the
			// server's retinfo is shown and the text is kept so it can be resent.
			if ("000000".equals(brandResponse.getRetcode())) {
				Toast.makeText(FeedBackActivity.this, brandResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
				tgcontent.setText("");
				finish();
			} else {
				Toast.makeText(FeedBackActivity.this, brandResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		} else {// 网络错误或数据异常
			Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}

}
