/*
 * Shows the user agreement and privacy terms. onCreate builds the views and then calls initData,
 * which opens a loading dialog and sends request Ent100301 with an empty parameter map. The
 * activity itself is passed as the callback. The server reply arrives in netBack, which closes the
 * dialog and then either fills the text view or shows a toast.
 */
package com.vellara.ying.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.bean.LicenseResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.util.NetLoadingDailog;

import java.util.HashMap;
import java.util.Map;

public class LicenseActivity extends BaseActivity {

	private Button back_btn;

	private TextView title_tv;

	private TextView tgcontent;

	/**
	 * Created in initData before the request is sent, so it is set by the time netBack runs.
	 */
	private NetLoadingDailog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license);
		initView();
		initData();
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		tgcontent = (TextView) findViewById(R.id.tgcontent);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LicenseActivity.this.finish();
			}
		});
		title_tv.setText("用户协议与隐私条款");
	}

	public void initData() {
		dialog = new NetLoadingDailog(this);
		dialog.loading();
		Map<String, String> param = new HashMap<String, String>();
		ConnectService.instance().connectServiceReturnResponse(this, param, this, LicenseResponse.class, "Ent100301", "none");
	}

	@Override
	public void netBack(Object ob) {
		// The dialog is dismissed first, so it closes on success, on a server error code and on a
		// failed call alike.
		dialog.dismissDialog();
		if (null != ob && ob instanceof LicenseResponse) {
			LicenseResponse brandResponse = (LicenseResponse) ob;
			// Only the code "000000" shows the returned text. Any other code shows the server's
			// retinfo message, and a null or wrongly typed result shows the generic failure toast.
			if ("000000".equals(brandResponse.getRetcode())) {
				tgcontent.setText(brandResponse.getText());
			} else {
				Toast.makeText(this, brandResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
		}
	}

}
