/*
 * Help screen that loads the page at URLUtil.URL_Ent366666 in a WebView and keeps link navigation
 * inside it; the back button closes the screen.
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
import com.vellara.ying.enterprise.constant.URLUtil;

/**
 * @category 帮助
 */
public class HelpActivity extends BaseActivity {
	private Button back_btn;
	private TextView title_tv;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_btn = (Button) findViewById(R.id.back_btn);
		webview = (WebView) findViewById(R.id.webView);
		webview.loadUrl(URLUtil.URL_Ent366666);
		// Loading the URL in the same view and returning true keeps tapped links in this WebView
		// rather than handing them to another app.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
		title_tv.setText("帮助");
	}
}
