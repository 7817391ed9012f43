/*
 * Shows the user agreement and privacy terms page in a WebView inside the shared help layout.
 * Links tapped in the page open in the same view, and the back button closes the screen.
 */
package com.vellara.ying.enterprise.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;

/**
 * @category 用户协议与隐私条款
 */
public class LicenseActivity extends BaseActivity {
	private Button back_btn;
	private TextView title_tv;
	private WebView webview;


	@Override public void netBack(Object ob) {

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
	}

	public void initView() {
		title_tv=(TextView) findViewById(R.id.title_tv);
		back_btn=(Button) findViewById(R.id.back_btn);
		
		webview=(WebView) findViewById(R.id.webView);
		webview.loadUrl("http://203.0.113.10:8080/zpol/enterpriseProtocol.html");
		// The client is attached after loadUrl is called, but it still governs link clicks made
		// later inside the page.
		webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Reloading the clicked URL here and returning true marks the navigation as
				// handled, so the page stays inside this WebView.
				view.loadUrl(url);
				return true;
			}


		});
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		title_tv.setText("用户协议与隐私条款");
	}

}
