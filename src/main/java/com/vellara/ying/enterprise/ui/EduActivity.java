/*
 * Shows a fixed list of education levels and returns the tapped one to the caller as an activity
 * result. Each option's click sets a string code, puts it in an Intent under the key "str_edu",
 * sets RESULT_OK and finishes. The back button finishes without setting a result.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;

//选择学历
public class EduActivity extends BaseActivity implements OnClickListener {
	private Button back_btn;
	private TextView title_tv;
	private TextView bs,yjs,bk,zk,qt,edu_bx;
	/**
	 * Holds the code for the option being returned; each branch overwrites it before putting it
	 * into its Intent.
	 */
	private String str_edu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edu_item);
		initView();
	}
	public void initView() {
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("选择学历");
		edu_bx=(TextView) findViewById(R.id.edu_bx);
		bs=(TextView)findViewById(R.id.bs);
		yjs=(TextView)findViewById(R.id.yjs);
		bk=(TextView)findViewById(R.id.bk);
		zk=(TextView)findViewById(R.id.zk);
		qt=(TextView)findViewById(R.id.qt);
		back_btn=(Button)findViewById(R.id.back_btn);
		// This activity is the single listener for all seven views, and onClick dispatches on the
		// clicked view's id.
		edu_bx.setOnClickListener(this);
		yjs.setOnClickListener(this);
		bs.setOnClickListener(this);
		bk.setOnClickListener(this);
		zk.setOnClickListener(this);
		qt.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:  //返回
			finish();
			break;
		// The no-limit option returns the literal text "不限" rather than a digit like the other
		// options, so the receiver must accept both forms.
		case R.id.edu_bx: //不限
			Intent edu_bx=new Intent();
		     str_edu="不限";
		     edu_bx.putExtra("str_edu", str_edu);
			setResult(RESULT_OK, edu_bx);
			finish();
			break;
		// The codes do not follow the option order on screen: bs gives "4", yjs "3", bk "2", zk
		// "1" and qt "5".
		case R.id.bs: //博士
			str_edu="4";
			Intent intent = new Intent();
			intent.putExtra("str_edu", str_edu);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.yjs: //研究生
			str_edu="3";
			Intent edu_yjs = new Intent();
			edu_yjs.putExtra("str_edu", str_edu);
			setResult(RESULT_OK, edu_yjs);
			finish();
			break;
		case R.id.bk: //本科
			str_edu="2";
			Intent edu_bk = new Intent();
			edu_bk.putExtra("str_edu", str_edu);
			setResult(RESULT_OK, edu_bk);
			finish();
			break;
		case R.id.zk: //专科
			str_edu="1";
			Intent edu_zk = new Intent();
			edu_zk.putExtra("str_edu", str_edu);
			setResult(RESULT_OK, edu_zk);
			finish();
			break;
		case R.id.qt: //其他
			str_edu="5";
			Intent edu_qt = new Intent();
			edu_qt.putExtra("str_edu", str_edu);
			setResult(RESULT_OK, edu_qt);
			finish();
			break;
		}
	}

}
