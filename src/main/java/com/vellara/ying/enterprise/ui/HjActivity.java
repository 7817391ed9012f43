/*
 * Lets the user pick one entry from a list served by the server, either household-registration
 * places or specialties depending on the launching Intent's "flag" extra, and returns it as a
 * result. initData reads the flag and sends one query. netBack receives the list, wraps it in a
 * DynamicAdapter and sets it on the grid. Tapping a cell returns its name and id with RESULT_OK,
 * while the no-limit view returns the name "不限" with an empty id.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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

//选择户籍
public class HjActivity extends BaseActivity implements OnClickListener {
	private Button back_btn;
	private TextView title_tv,bx;
	private DynamicAdapter adapter;
	private GridView listView;
	/**
	 * Read from the Intent in initData and checked again by the adapter for every cell, so it
	 * decides both which query runs and how elements are cast.
	 */
	private String flag="";
	private String id="";
	private String name="";
	/**
	 * A raw list that holds Hj objects when flag is "hj" and Specia objects otherwise; the adapter
	 * casts each element by the same flag.
	 */
	private  List lists=new ArrayList();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hj);
		initView();
		initData();
	}
	public void initView() {
		title_tv=(TextView)findViewById(R.id.title_tv);
		bx=(TextView)findViewById(R.id.bx);
		title_tv.setText("选择户籍");
		back_btn=(Button)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() { //返回
			
			public void onClick(View v) {
				finish();
				
			}
		});
		bx.setOnClickListener(new OnClickListener() { //不限
			
			public void onClick(View v) {
				Intent intent1 = new Intent();
				intent1.putExtra("name", "不限");
				intent1.putExtra("id", "");
				setResult(RESULT_OK, intent1);
				finish();
				
			}
		});
		listView=(GridView)findViewById(R.id.list_view);
		
	}
	public void initData() {
		// The Intent is expected to carry "flag". The value "hj" loads registrations, and any
		// other value changes the title and loads specialties.
		flag=this.getIntent().getStringExtra("flag");
		if(flag.equals("hj")){
			queryhj();  //查询户籍
		}else{
			title_tv.setText("选择专业");
			queryzy(); //查询专业	
		}
		
	}
	private void queryhj() {
		// Both queries send an empty parameter map; only the service code and the expected
		// response class differ.
		Map<String, String> param = new HashMap<String, String>();
		ConnectService.instance().connectServiceReturnResponse(HjActivity.this, param, this, HjResponse.class, "Ent201101", "none");
	
	}
	private void queryzy() {
		Map<String, String> param = new HashMap<String, String>();
		ConnectService.instance().connectServiceReturnResponse(HjActivity.this, param, this, SpeciaResponse.class, "Ent201001", "none");
		
	}
	public void netBack(Object ob) {
		// Each branch replaces lists and builds a new adapter only when retcode is non-empty and
		// equals the success code; any other reply leaves the grid unchanged.
		if (ob instanceof SpeciaResponse) {
			SpeciaResponse speciaResponse = (SpeciaResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(speciaResponse.getRetcode())) {
				if ("000000".equals(speciaResponse.getRetcode())) { // 结果显示
					lists = speciaResponse.getDoc();
					adapter = new DynamicAdapter(this, lists);
					listView.setAdapter(adapter);
				} 
			} 
		}
		if (ob instanceof HjResponse) {
			HjResponse speciaResponse = (HjResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(speciaResponse.getRetcode())) {
				if ("000000".equals(speciaResponse.getRetcode())) { // 结果显示
					lists = speciaResponse.getDoc();
					adapter = new DynamicAdapter(this, lists);
					listView.setAdapter(adapter);
				} 
			} 
		}
		
	}
	public void onClick(View v) {
	
	}
	public class DynamicAdapter extends BaseAdapter {
		private Context context;
		private List data;
		
		public DynamicAdapter(Context context, List data) {
			this.context = context;
			this.data = data;
		}
		/**
		 * A null list yields zero cells.
		 */
		public int getCount() {
			return data == null ? 0 : data.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public int getItemViewType(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder viewHolder = null;

			// The first time, this inflates a zh_item cell and caches its name TextView in a
			// ViewHolder stored as the view's tag. Recycled views reuse that tag and skip
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.zh_item, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The element type is chosen by flag: with flag "hj", the element at position 2 is
			// cast to Hj and shows getCensusName. The activity's id and name fields are
			// overwritten by each cell as it is drawn.
			if (HjActivity.this.flag.equals("hj")) { //显示户籍
				Hj specia=(Hj)data.get(position);
				viewHolder.name.setText(specia.getCensusName());
				HjActivity.this.id=specia.getCensusId();
				HjActivity.this.name=specia.getCensusName();
			}else{//显示专业
				Specia specia=(Specia)data.get(position);
				viewHolder.name.setText(specia.getSpecialName());
				HjActivity.this.id=specia.getSpecialId();
				HjActivity.this.name=specia.getSpecialName();
			}
			// A new listener is set on every bind, so a recycled view returns the entry at its
			// current position. The click reads the element again rather than using the id and
			// name fields.
			convertView.setOnClickListener(new OnClickListener() { //选择其中一个
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							if (HjActivity.this.flag.equals("hj")) {
								Hj specia = (Hj) data.get(position);
								intent.putExtra("name", specia.getCensusName());
								intent.putExtra("id", specia.getCensusId());
							} else {
								Specia specia = (Specia) data.get(position);
								intent.putExtra("name", specia.getSpecialName());
								intent.putExtra("id", specia.getSpecialId());
							}
							setResult(RESULT_OK, intent);
							finish();
						}
					});

			return convertView;
		}
	}
	/**
	 * Caches the single TextView each grid cell needs.
	 */
	class ViewHolder{
		private TextView name;
	}

}
