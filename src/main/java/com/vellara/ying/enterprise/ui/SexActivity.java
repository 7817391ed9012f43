/*
 * Three-way choice screen that returns an str_sex extra with RESULT_OK and finishes: "不限" for the
 * my view, "1" for the man view and "2" for the men view. The back button finishes without setting
 * a result.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;

public class SexActivity extends BaseActivity implements View.OnClickListener {
	private Button back_btn;
	private TextView title_tv;
	private TextView my;
	private TextView man;
	private TextView men;
	private String str_sex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_item);
		this.initView();
	}

	public void initView() {
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("选择性别");
		my = (TextView) findViewById(R.id.my);
		man = (TextView) findViewById(R.id.man);
		men = (TextView) findViewById(R.id.men);
		back_btn = (Button) findViewById(R.id.back_btn);
		my.setOnClickListener(this);
		man.setOnClickListener(this);
		men.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	/**
	 * Each option builds its own Intent so that only the tapped option's value is returned;
	 * str_sex is set before the extra is written.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.my:
			Intent intent = new Intent();
			str_sex = "不限";
			intent.putExtra("str_sex", str_sex);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		case R.id.man:
			str_sex = "1";
			Intent intent1 = new Intent();
			intent1.putExtra("str_sex", str_sex);
			setResult(Activity.RESULT_OK, intent1);
			this.finish();
			break;
		case R.id.men:
			str_sex = "2";
			Intent intent2 = new Intent();
			intent2.putExtra("str_sex", str_sex);
			setResult(Activity.RESULT_OK, intent2);
			this.finish();
			break;
		}
	}
}
