/*
 * One list screen serving two pickers, chosen by the "flag" intent extra: "hj" loads census
 * entries with request Ent201101, and any other value changes the title and loads specialities
 * with Ent201001. netBack fills the list from whichever response type arrives when its retcode is
 * 000000. Tapping a row returns that row's name and id with RESULT_OK; the bx entry returns "不限"
 * with an empty id.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.Hj;
import com.vellara.ying.enterprise.bean.HjResponse;
import com.vellara.ying.enterprise.bean.Specia;
import com.vellara.ying.enterprise.bean.SpeciaResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.util.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv;
	private Button back_btn;
	private ListView listView;
	private DynamicAdapter adapter;
	private TextView bx;
	/**
	 * Read from the launching intent in initData; both netBack's adapter and each row's click
	 * handler branch on it to decide whether data holds Hj or Specia items.
	 */
	private String flag = "";
	private String id = "";
	private String name = "";
	/**
	 * Raw list whose element type depends on flag: Hj for "hj", Specia otherwise.
	 */
	private List lists = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zh);
		this.initView();
		this.initData();
	}

	public void initView() {
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("选择户籍");
		back_btn = (Button) this.findViewById(R.id.back_btn);
		bx = (TextView) this.findViewById(R.id.bx);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ZhActivity.this.finish();
			}
		});

		bx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("name", "不限");
				intent.putExtra("id", "");
				setResult(Activity.RESULT_OK, intent);
				ZhActivity.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.list_view);
	}

	public void initData() {
		flag = this.getIntent().getStringExtra("flag");
		// Any flag other than "hj" selects the speciality picker, not only a specific value.
		if (flag.equals("hj")) {
			queryhj();
		} else {
			title_tv.setText("选择专业");
			queryzy();
		}

	}

	private void queryhj() {
		Map<String, String> param = new HashMap<String, String>();
		// Sends an empty parameter map; the request code alone selects the census list.
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, HjResponse.class, "Ent201101", "none");
	}

	private void queryzy() {
		Map<String, String> param = new HashMap<String, String>();
		ConnectService.instance().connectServiceReturnResponse(this, param,
				this, SpeciaResponse.class, "Ent201001", "none");
	}

	@Override
	public void netBack(Object ob) {
		if (ob instanceof SpeciaResponse) {
			SpeciaResponse speciaResponse = (SpeciaResponse) ob;
			// The retcode must be non-empty and equal to 000000; any other response leaves the
			// list empty.
			if (GeneralUtils.isNotNullOrZeroLenght(speciaResponse.getRetcode())) {
				if ("000000".equals(speciaResponse.getRetcode())) {
					lists = speciaResponse.getDoc();
					adapter = new DynamicAdapter(this, lists);
					listView.setAdapter(adapter);
				}
			}
		}
		// Checked separately rather than with else, so a response of either type is handled on its
		// own.
		if (ob instanceof HjResponse) {
			HjResponse hjResponse = (HjResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(hjResponse.getRetcode())) {
				if ("000000".equals(hjResponse.getRetcode())) {
					lists = hjResponse.getDoc();
					adapter = new DynamicAdapter(this, lists);
					listView.setAdapter(adapter);
				}
			}
		}
	}

	public class DynamicAdapter extends BaseAdapter {
		private Context context;
		private List data;

		public DynamicAdapter(Context context, List data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int i) {
			// getItem and getItemId carry no data; rows read the list directly by position.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zh_item, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Casts each element according to flag, so the list must hold the type the flag
			// selects.
			if (flag.equals("hj")) {
				Hj hj = (Hj) data.get(position);
				viewHolder.name.setText(hj.getCensusName());
				// These fields end up holding the last row bound, not the tapped row, which is why
				// the click handler re-reads data by position.
				id = hj.getCensusId();
				name = hj.getCensusName();
			} else {
				Specia specia = (Specia) data.get(position);
				viewHolder.name.setText(specia.getSpecialName());
				id = specia.getSpecialId();
				name = specia.getSpecialName();
			}
			// The listener is reattached on every bind so a recycled row returns the entry at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (flag.equals("hj")) {
						Hj hj = (Hj) data.get(position);
						intent.putExtra("name", hj.getCensusName());
						intent.putExtra("id", hj.getCensusId());
					} else {
						Specia specia = (Specia) data.get(position);
						intent.putExtra("name", specia.getSpecialName());
						intent.putExtra("id", specia.getSpecialId());
					}
					// RESULT_OK with name and id extras, the same keys the bx entry uses.
					setResult(Activity.RESULT_OK, intent);
					ZhActivity.this.finish();
				}
			});

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {

	}

	class ViewHolder {
		private TextView name;
	}
}
