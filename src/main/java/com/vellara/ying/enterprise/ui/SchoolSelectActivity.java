/*
 * Lets the user pick schools from a server-side search, grouped under letter headers, and returns
 * the ticked ones to the caller. initData sends the search key to ConnectService; netBack receives
 * the SchoolResponse, then initIndexer builds the letter sections and setData seeds the selection
 * map and installs the outer adapter. Each outer row holds a grid whose BrandChildAdapter reads
 * and writes the shared selectedMap, keyed by school code. The all-select box, the row boxes and
 * the submit button all work on that map together with mItem, so mItem and selectedMap must
 * describe the same load.
 */
package com.vellara.ying.enterprise.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.LetterItem;
import com.vellara.ying.enterprise.bean.SchoolItem;
import com.vellara.ying.enterprise.bean.SchoolResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.HttpUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.view.BladeView;
import com.vellara.ying.enterprise.view.BladeView.OnItemClickListener;
import com.vellara.ying.enterprise.view.CustomGridView;
import com.vellara.ying.enterprise.view.PinnedHeaderListView;
import com.vellara.ying.enterprise.view.PinnedHeaderListView.PinnedHeaderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SchoolSelectActivity extends BaseActivity implements UICallBack,
		OnClickListener {

	private PinnedHeaderListView mListView;// 品牌列表
	private CheckBox all_select;
	private BrandChildAdapter childAdapter;// 品牌子列表
	private List<SchoolItem> mBrandItemList;
	/**
	 * Rows per section, parallel to sections; initIndexer sets every entry to 1, so each doc entry
	 * forms its own section.
	 */
	private int[] counts;
	private String[] sections;
	/**
	 * The section ids concatenated in doc order; the letter bar finds a section by the character's
	 * index in this string.
	 */
	private StringBuilder ALL_CHARACTER = new StringBuilder();
	private MySectionIndexer mIndexer;// 自定排序内容
	private BladeView mLetterListView;
	private BrandLetterAdapter mAdapter;
	private Button back_btn;
	private EditText title_tv;
	private TextView  search_school;
	private Button submit_btn;
	private NetLoadingDailog netLoadingDailog;
	private SchoolResponse mItem;
	private ConnectService netService;
	/**
	 * School code to ticked state for the current load; setData fills it with false for every
	 * school before any handler reads it.
	 */
	Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	/**
	 * Codes ticked through the all-select box, cleared when it is unticked and recreated by each
	 * setData.
	 */
	HashSet<String> delContactsIdSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_select);
		initView();
		initData();
	}

	private void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		title_tv = (EditText) findViewById(R.id.title_tv);
		search_school = (TextView) findViewById(R.id.search_school);
		
		submit_btn = (Button) findViewById(R.id.submit_btn);
		all_select = (CheckBox) findViewById(R.id.all_select);
		submit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks every school of every section in mItem and keeps those whose code maps to
				// true, as code/name pairs.
				List<Map<String, String>> list = new ArrayList<Map<String,String>>();
				for(int i=0;i<mItem.getDoc().size();i++){
					for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++){
						boolean flag = selectedMap.get(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode());
						if(flag){
							Map<String, String> map = new HashMap<String, String>();
							map.put("schoolCode",mItem.getDoc().get(i).getSchools().get(j).getSchoolCode());
							map.put("schoolName",mItem.getDoc().get(i).getSchools().get(j).getSchoolName());
							list.add(map);
						}
					}
				}
				Intent intent = new Intent();
				// The ArrayList of HashMaps is passed as a Serializable extra under "list"; the
				// caller reads it from the RESULT_OK intent.
				intent.putExtra("list", (Serializable) list);
				SchoolSelectActivity.this.setResult(Activity.RESULT_OK,
						intent);
				SchoolSelectActivity.this.finish();
			}

		});
		all_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mAdapter and delContactsIdSet are created only in setData after a successful
				// response; before that there is nothing to tick.
				if (mAdapter == null) {
					return;
				}
				if (all_select.isChecked()) {
					// mAdapter.getCount() equals mItem.getDoc().size(), since the adapter was
					// built over that list.
					for(int i=0;i<mAdapter.getCount();i++){
						for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++){
							// Runs over every section the adapter shows.
							selectedMap.put(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode(), true); 
							delContactsIdSet.add(mItem.getDoc().get(i)
									.getSchools().get(j).getSchoolCode() + "");
						}
					}
					// Submit is enabled here because every school is now ticked.
					submit_btn.setEnabled(true);
				} else {
					for(int i=0;i<mAdapter.getCount();i++){
						for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++){
							selectedMap.put(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode(), false); 
						}
						delContactsIdSet.clear();
					}
				}
				// Redraws the outer rows, which rebuild their grids and read each box state back
				// from selectedMap.
				mAdapter.notifyDataSetChanged();
			}
		});
		// 返回按钮
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SchoolSelectActivity.this.finish();
			}
		});
		search_school.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-runs the search with the current text of title_tv; the result arrives in
				// netBack.
				initData();
			}
		});

		mListView = (PinnedHeaderListView) findViewById(R.id.brand_lsitview);
		mLetterListView = (BladeView) findViewById(R.id.brand_letterlistview);
		mLetterListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				if (s != null) {
					// With one-character section ids, the index in ALL_CHARACTER is the section
					// number: ids "A", "C", "F" give "ACF", and tapping "C" gives section 1.
					int section = ALL_CHARACTER.indexOf(s);
					int position = mIndexer.getPositionForSection(section);
					// A position of -1 means the indexer has no row for that section, so the list
					// is not moved.
					if (position == -1) {
						return;
					}
					mListView.setSelection(position);
				}
			}
		});

	}

	// 初始化数据
	private void initData() {
		// A new search keeps the shown response in mItem until netBack replaces it, so the submit
		// and all-select handlers work on the list that is shown.
		new SharePref(this);
		if (mItem == null) {
			mItem = new SchoolResponse();
		}
		netService = ConnectService.instance();
		Map<String, String> map = new HashMap<String, String>();
		// The search box text is the only request parameter; an empty box still sends a request.
		map.put("searchKey", title_tv.getText().toString());
		netLoadingDailog.loading();
		// Request code "Ent200401"; the response is parsed into SchoolResponse and delivered to
		// this activity's netBack.
		netService.connectService(SchoolSelectActivity.this, map,
				SchoolSelectActivity.this, SchoolResponse.class, "Ent200401", "none");
	}

	private void initIndexer() {
		// Reset so that a second search does not append its ids to the previous ones.
		ALL_CHARACTER.setLength(0);
		counts = new int[mItem.getDoc().size()];
		sections = new String[mItem.getDoc().size()];
		for (int i = 0; i < mItem.getDoc().size(); i++) {
			ALL_CHARACTER.append(mItem.getDoc().get(i).geteId());
			sections[i] = mItem.getDoc().get(i).geteId();
			counts[i] = 1;
		}
	}

	/**
	 * Every school code is seeded as false, because the submit and row handlers unbox selectedMap
	 * values and need an entry per school. Codes of earlier loads are dropped first.
	 */
	private void setData() {
		// Built from the arrays initIndexer just filled, so initIndexer must run first.
		mIndexer = new MySectionIndexer(sections, counts);
		delContactsIdSet = new HashSet<String>();
		selectedMap.clear();
		for(int i=0;i<mItem.getDoc().size();i++){
			for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++){
				selectedMap.put(
						mItem.getDoc().get(i).getSchools().get(j).getSchoolCode(), false);
			}
		}
		// The adapter doubles as the scroll listener so the pinned header follows the first
		// visible row.
		mAdapter = new BrandLetterAdapter(mItem.getDoc(), mIndexer, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(mAdapter);
		mListView.setVisibility(View.VISIBLE);
		mLetterListView.setVisibility(View.VISIBLE);
	}


	public void putData() {
		if (HttpUtils.isNetworkConnected(this)) {
			StringBuffer stringBuffer = new StringBuffer();
		}
	}

	// 品牌一级列表的内容
	class BrandLetterAdapter extends BaseAdapter implements PinnedHeaderAdapter,
			OnScrollListener {

		/**
		 * The doc list of the current response, used as is, not copied.
		 */
		private List<LetterItem> mList;
		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * Compared in getPinnedHeaderState to suppress the header; reset to -1 on each call there.
		 */
		private int mLocationPosition = -1;
		private MySectionIndexer mIndexer;

		public BrandLetterAdapter(List<LetterItem> list,
				MySectionIndexer indexer, Context context) {
			if (mList != null) {
				mList.clear();
			}
			this.mList = list;
			this.mIndexer = indexer;
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LetterViewHolder holder = null;
			// Stores this row's schools in the activity field so the grid adapter created below
			// receives them.
			mBrandItemList = mList.get(position).getSchools();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.brand_letter_item,
						null);
				holder = new LetterViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.brand_letter_title);
				holder.gridview = (CustomGridView) convertView
						.findViewById(R.id.brand_letter_gridview);
				convertView.setTag(holder);
			} else {
				holder = (LetterViewHolder) convertView.getTag();
			}
			int section = mIndexer.getSectionForPosition(position);
			// A row shows its title and grid only when it is the first row of its section; with a
			// count of 1 per section every row qualifies.
			if (mIndexer.getPositionForSection(section) == position) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(mList.get(position).geteId());
				// A new child adapter is made for each bind, so a recycled row always shows the
				// schools of its current position.
				childAdapter = new BrandChildAdapter(mContext, mBrandItemList,
						position);
				childAdapter.notifyDataSetChanged();
				holder.gridview.setAdapter(childAdapter);
			} else {
				holder.title.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * 根据数据的ListPosition决定是否显示Section
		 * 返回值: 0 隐藏, 1 显示, 2 被推上去
		 */
		public int getPinnedHeaderState(int position) {
			// Example: if row 3 is in a section and the next section starts at row 4, row 3 is its
			// last row and the result is 2, the header being pushed up; a row with no following
			// section, where the indexer returns -1, gives 1.
			int realPosition = position;
			if (realPosition < 0
					|| (mLocationPosition != -1 && mLocationPosition == realPosition)) {
				return 0;
			}
			mLocationPosition = -1;
			int section = mIndexer.getSectionForPosition(realPosition);
			int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
			if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
				return 2;
			}

			return 1;
		}

		public void configurePinnedHeader(View header, int position, int alpha) {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Lets the list reposition its pinned header for the new first visible row on every
			// scroll event.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
			}
		}
	}

	public static class LetterViewHolder {
		public TextView title;
		public CustomGridView gridview;
	}

	// 品牌二级列表的内容的Adapter
	class BrandChildAdapter extends BaseAdapter {

		protected LayoutInflater inflater;

		protected Context context;
		protected List<SchoolItem> mBrandItemList;
		/**
		 * The outer row position this grid belongs to.
		 */
		protected int pos;

		public BrandChildAdapter(Context context,
				List<SchoolItem> mBrandItemList, int position) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.mBrandItemList = mBrandItemList;
			this.pos = position;
		}

		@Override
		public int getCount() {
			return mBrandItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBrandItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.school_child_item, null);
				holder = new ChildViewHolder();
				holder.school_name = (TextView) convertView.findViewById(R.id.school_name);
				holder.list_select = (CheckBox) convertView
						.findViewById(R.id.list_select);
				// This listener is attached only when the row is inflated, so it reads the
				// row's current position from the box's tag, set on every bind.
				final ChildViewHolder viewHolder = holder;
				holder.list_select.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The row's current index, written to the box's tag on every bind.
						int position = (Integer) v.getTag();
						// The click has already flipped the box, so toggle() flips it back and
						// isChecked then reports the state before the click; the map stores the
						// opposite, which is the new selection.
						viewHolder.list_select.toggle();
						boolean flag = viewHolder.list_select.isChecked();
						if (flag) {
							selectedMap.put(mBrandItemList.get(position)
									.getSchoolCode(), false);
						} else {
							selectedMap.put(mBrandItemList.get(position)
									.getSchoolCode(), true);
						}

						// selectedMap holds the codes of the list just loaded only.
						if (selectedMap.containsValue(false)) {
							all_select.setChecked(false);
						} else {
							all_select.setChecked(true);
						}
						// Rebinds the cells so the box is set again from the map rather than left
						// as toggled here.
						notifyDataSetChanged();
						// Submit stays enabled while at least one school is ticked.
						if (selectedMap.containsValue(true)) {
							submit_btn.setEnabled(true);
						} else {
							submit_btn.setEnabled(false);
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.school_name.setText(mBrandItemList.get(position)
					.getSchoolName());
			// Must precede setChecked and the listener's use, since the listener reads the
			// position from this tag.
			holder.list_select.setTag(position);
			// Unboxing needs an entry for the code, which setData guarantees for every school of
			// the loaded response.
			holder.list_select.setChecked(selectedMap.get(mBrandItemList.get(
					position).getSchoolCode()));
			// Replaced on each bind so a tap on the cell opens the details of the school now shown
			// at this position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
	        		Intent intent = new Intent(SchoolSelectActivity.this,SchoolDetailActivity.class);
	        		intent.putExtra("school_code", mBrandItemList.get(position).getSchoolCode());
	        		intent.putExtra("school_name", mBrandItemList.get(position).getSchoolName());
	        		SchoolSelectActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	public static class ChildViewHolder {
		public TextView school_name;
		public CheckBox list_select;
	}
	
	@Override
	public void onClick(View view) {

	}

	@Override
	public void netBack(Object object) {
		if(netLoadingDailog!=null){
			netLoadingDailog.dismissDialog();
		}
		// Other object types and null are ignored after the loading dialog is dismissed.
		if(object!=null&&object instanceof SchoolResponse){
			mItem = (SchoolResponse) object;
			// "000000" marks a usable result; only then are the sections and adapters rebuilt.
			if("000000".equals(mItem.getRetcode())){
				// An empty doc list gives zero-length arrays and an empty adapter, so the list shows
				// the empty result.
				initIndexer();
				setData();
			}else if("000001".equals(mItem.getRetcode())){
				
			}
		}
	}

}
