/*
 * Shows the user's collected schools grouped under letters and lets them tick schools and remove
 * them from the collection. initData sends request Ent200801 with the encoded user id and search
 * text, and netBack stores the SchoolResponse in mItem, then runs initIndexer and setData in that
 * order to rebuild the sections, reset the selection map and bind BrandLetterAdapter. Each letter
 * row builds a BrandChildAdapter grid, and its tick boxes write into selectedMap, which the
 * all-select box and the clear button also read and write. The clear button joins the ticked codes
 * and clearCollect sends request Ent200901; a "000000" CollectResponse reloads the list. Tapping a
 * letter in the BladeView scrolls to that letter's row through MySectionIndexer.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.LetterItem;
import com.vellara.ying.enterprise.bean.SchoolItem;
import com.vellara.ying.enterprise.bean.SchoolResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.HttpUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.vellara.ying.enterprise.view.BladeView;
import com.vellara.ying.enterprise.view.CustomGridView;
import com.vellara.ying.enterprise.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CollectSchoolActivity extends BaseActivity implements UICallBack , View.OnClickListener{
    private ConnectService netService;
	private BrandChildAdapter childAdapter;
	private BrandLetterAdapter mAdapter;
	private List<SchoolItem> mBrandItemList; //所有子项数据
	private MySectionIndexer mIndexer;
	/**
	 * Rows per section for MySectionIndexer, rebuilt by initIndexer on every load.
	 */
	private int[] counts;
	/**
	 * Every loaded group's eId joined in order; the offset indexOf returns is the section index
	 * only while each eId is one character long.
	 */
	private StringBuilder ALL_CHARACTER = new StringBuilder();
	private String[] sections;
	private PinnedHeaderListView mListView;
	private BladeView mLetterListView;
    private Button back_btn,submit_btn;
    private TextView title_tv;
    private EditText title_tv1;
    private ImageView search_school;
    private CheckBox all_select;
    private SchoolResponse mItem;
    private NetLoadingDailog netLoadingDailog;
    /**
     * Created in setData, so it is null until the first list arrives; only the all-select box adds
     * to it or clears it.
     */
    HashSet<String> delContactsIdSet;
    /**
     * Maps each loaded school code to whether its box is ticked; setData fills it with false for
     * every code, and the tick boxes, the all-select box and the clear button all use it.
     */
    Map<String,Boolean> selectedMap = new HashMap<String, Boolean>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_school_collect);
		initView();
		initData();
	}

    private void initView()
    {
        netLoadingDailog = new NetLoadingDailog(this);
        back_btn = (Button)findViewById(R.id.back_btn);
        title_tv1 = (EditText)findViewById(R.id.title_tv1);
        title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText("收藏的高校");
        search_school = (ImageView)findViewById(R.id.search_school);
        submit_btn = (Button)findViewById(R.id.submit_btn);
        all_select = (CheckBox)findViewById(R.id.all_select);
        submit_btn.setText("清空记录");
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> schoolcodelist = new ArrayList<String>();
                StringBuffer schoolcode = new StringBuffer();
                // Walks mItem rather than the views, so schools in rows that are not on screen are
                // still collected.
                for(int i=0;i<mItem.getDoc().size();i++)
                {
                    for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++)
                    {
                        // setData put every loaded code into the map, so this lookup finds a value
                        // for each school in mItem.
                        boolean f = selectedMap.get(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode());
                        if(f)
                        {
                            schoolcode.append(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode()+",");
                        }
                    }
                }
                // nothing selected: no trailing comma to strip
                if(schoolcode.length() == 0)
                {
                    return;
                }
                // Strips the last comma from the joined codes, for example "A1,B2," becomes
                // "A1,B2".
                clearCollect(schoolcode.toString().substring(0,schoolcode.toString().length()-1));
            }
        });
        all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check also guarantees that setData has run, so mItem holds a loaded
                // list and delContactsIdSet exists.
                if (mAdapter != null){
                    if(all_select.isChecked())
                    {
                        // The adapter holds mItem.getDoc() itself, so getCount is the number of
                        // groups and i indexes the same list.
                        for(int i=0;i<mAdapter.getCount();i++)
                        {
                            for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++)
                            {
                                selectedMap.put(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode(), true);
                                delContactsIdSet.add(String.valueOf(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode()));
                            }
                        }
                        // Ticking everything enables the clear button straight away, with no need
                        // to tick any single box.
                        submit_btn.setEnabled(true);
                    }else
                    {
                        for(int i=0;i<mAdapter.getCount();i++)
                        {
                            for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++)
                            {
                                selectedMap.put(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode(), false);
                            }
                            delContactsIdSet.clear();
                        }
                    }
                    // Rebinding the letter rows builds new grids, which read their tick states
                    // from selectedMap.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectSchoolActivity.this.finish();
            }
        });
        search_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mListView = (PinnedHeaderListView)findViewById(R.id.brand_lsitview);
        mLetterListView = (BladeView)findViewById(R.id.brand_letterlistview);
        mLetterListView.setOnItemClickListener(new BladeView.OnItemClickListener(){
            @Override
            public void onItemClick(String s){
                if(s != null){
                        int section = ALL_CHARACTER.indexOf(s);
                        // Stays -1 for a letter with no known position, so the list does not move.
                        int position = -1;
                        if(mIndexer.getPositionForSection(section) != -1){
                            position = mIndexer.getPositionForSection(section);
                        }
                        if(position != -1){
                            mListView.setSelection(position);
                        }
                }
            }
        });
    }
    
    /**
     * Sends the comma-joined codes with type "2" as request Ent200901; netBack receives the
     * CollectResponse. If encoding throws, the trace is printed and the request is still sent with
     * whichever values were put before the failure.
     */
    public void clearCollect(String school_code)
    {
        SharePref pref = new SharePref(CollectSchoolActivity.this);
        Map<String,String> param = new HashMap<String,String>();
        try {
            param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
            param.put("type", SecurityUtils.encode2Str("2"));
            param.put("schoolCode",SecurityUtils.encode2Str(school_code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectService.instance().connectServiceReturnResponse(this, param, this, CollectResponse.class,
                "Ent200901", "simple");
    }

	/**
	 * Reloads the list, filtered by the trimmed search box text. mItem keeps the shown response
	 * until netBack delivers the new one, so clicks in between act on the list that is shown.
	 */
	private void initData()
	{
        SharePref pref = new SharePref(this);
        if (mItem == null) {
            mItem = new SchoolResponse();
        }
        netService = ConnectService.instance();
        Map<String,String> param = new HashMap<String,String>();
        try {
            param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
            param.put("searchKey",SecurityUtils.encode2Str(title_tv1.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // netBack dismisses this dialog on every reply, whichever response type it gets.
        netLoadingDailog.loading();
        netService.connectService(this,param,this,SchoolResponse.class,
                "Ent200801","simple");
	}

	/**
	 * Each letter group counts as one list row, which is why counts is all 1s. ALL_CHARACTER is
	 * emptied first, so indexOf finds the letter in the list just loaded.
	 */
	private void initIndexer() {
		ALL_CHARACTER.setLength(0);
		// For groups with eIds "A", "B" and "D" this gives ALL_CHARACTER "ABD", sections
		// {"A","B","D"} and counts {1,1,1}, so tapping "D" asks for section 2.
		counts = new int[mItem.getDoc().size()];
		sections = new String[mItem.getDoc().size()];
		for(int i = 0 ; i < mItem.getDoc().size() ; i++){
			ALL_CHARACTER.append(mItem.getDoc().get(i).geteId());
			sections[i] = mItem.getDoc().get(i).geteId();
			counts[i] = 1;
		}
	}

	private void setData()
	{
		// Must run after initIndexer, which fills sections and counts for the list just loaded.
		mIndexer = new MySectionIndexer(sections, counts);
        // A new set is made on every reload, so earlier all-select additions are dropped.
        // selectedMap is emptied too, so it holds the codes of the list just loaded only.
        delContactsIdSet = new HashSet<String>();
        selectedMap.clear();
		for(int i=0;i<mItem.getDoc().size();i++)
        {
            for(int j=0;j<mItem.getDoc().get(i).getSchools().size();j++)
            {
                selectedMap.put(mItem.getDoc().get(i).getSchools().get(j).getSchoolCode(), false);
            }
        }
		// The adapter holds mItem's own list, so the group indices used by the click handlers
		// match the adapter's rows.
		mAdapter = new BrandLetterAdapter(mItem.getDoc(), mIndexer, this);
		mListView.setAdapter(mAdapter);
		// The adapter is also the scroll listener, so every scroll updates the pinned letter
		// header.
		mListView.setOnScrollListener(mAdapter);
		mListView.setVisibility(View.VISIBLE);
		mLetterListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Gives one list row per letter group, each showing the letter and a grid of that group's
	 * schools, and tells PinnedHeaderListView how to draw the header at the top.
	 */
	class BrandLetterAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
			AbsListView.OnScrollListener{
		private List<LetterItem> mList;
		private MySectionIndexer mIndexer;
		private Context mContext;
		private LayoutInflater mInflater;
		private int mLocationPosition = -1;

		public BrandLetterAdapter(List<LetterItem> mList,
				MySectionIndexer indexer, Context context) {
			if(this.mList != null){
				this.mList.clear();
			}
			this.mList = mList;
			this.mIndexer = indexer;
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // Points the activity's mBrandItemList at this group's schools; the grid built below
		    // gets the same list.
		    mBrandItemList = mList.get(position).getSchools();
			View view;
			final LetterViewHolder holder;
			if(convertView != null){
				view = convertView;
				holder = (LetterViewHolder) view.getTag();
			}else{
				view = mInflater.inflate(R.layout.brand_letter_item, null);
				holder = new LetterViewHolder();
				holder.title = (TextView) view.findViewById(R.id.brand_letter_title);
				holder.gridview = (CustomGridView) view.findViewById(R.id.brand_letter_gridview);
				view.setTag(holder);
			}
			int section = mIndexer.getSectionForPosition(position);
			// Only the first row of a section shows its title and grid; any other row hides both.
			if(mIndexer.getPositionForSection(section) == position){
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(mList.get(position).geteId());
				// A new child adapter is built on each bind, so a recycled row's grid shows this
				// row's schools and not those of the row it was reused from.
				childAdapter = new BrandChildAdapter(mContext, mBrandItemList,
						position);
				childAdapter.notifyDataSetChanged();
				holder.gridview.setAdapter(childAdapter);
			}else{
				holder.title.setVisibility(View.GONE);
				holder.gridview.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public void configurePinnedHeader(View header, int position,
				int alpha) {

		}

		// 0: header gone, 1: header visible, 2: header pushed up
		@Override
		public int getPinnedHeaderState(int position) {
			int realPosition = position;
			// State 0 is returned for a negative position.
			if (realPosition < 0	|| (mLocationPosition != -1 && mLocationPosition == realPosition)) {
				return 0;
			}
			mLocationPosition = -1;
			int section = mIndexer.getSectionForPosition(realPosition);
			// The next section's first row is -1 when this is the last section, so the last
			// section never returns 2.
			int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
			// Example: if the next section starts at row 5, row 4 gives state 2 and the header is
			// pushed up by the coming letter.
			if (nextSectionPosition != -1	&& realPosition == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(view instanceof PinnedHeaderListView){
				((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
			}
		}
	
	}


	/**
	 * Gives one grid cell per school in one letter group; it reads and writes the activity's
	 * selectedMap, all_select and submit_btn directly.
	 */
	class  BrandChildAdapter extends BaseAdapter{
		protected List<SchoolItem> mBrandItemList;
		protected int pos;
		protected Context context;
		protected LayoutInflater inflater;

		public BrandChildAdapter( Context context , List<SchoolItem> mBrandItemList , int pos) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.mBrandItemList = mBrandItemList;
			this.pos = pos;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			// The tick listener is attached only when a cell is inflated; selectHolder stays with
			// that view through reuse.
			if(convertView == null){
			    convertView = inflater.inflate(R.layout.school_child_item, null);
                holder = new ChildViewHolder();
                holder.school_name = (TextView)convertView.findViewById(R.id.school_name);
                holder.list_select = (CheckBox)convertView.findViewById(R.id.list_select);
                final ChildViewHolder selectHolder = holder;
                //选中框点击
                holder.list_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cell's current position is read from the box's tag, set on every bind.
                        int position = (Integer) v.getTag();
                        // Clicking a CheckBox toggles it before this listener runs, so toggle()
                        // puts it back and f is the state before the click. Example: an unticked
                        // box is clicked, the widget ticks, toggle unticks it, f is false and the
                        // map stores true, which the rebind below shows as ticked.
                        selectHolder.list_select.toggle();
                        boolean f = selectHolder.list_select.isChecked();
                        if(f)
                        {
                            selectedMap.put(mBrandItemList.get(position).getSchoolCode(), false);
                        }else
                        {
                            selectedMap.put(mBrandItemList.get(position).getSchoolCode(), true);
                        }
                        // The all-select box mirrors whether any entry in the whole map is
                        // unticked.
                        if(selectedMap.containsValue(false))
                        {
                            all_select.setChecked(false);
                        }else
                        {
                            all_select.setChecked(true);
                        }
                        // Rebinding this grid sets every box from selectedMap, including the one
                        // just clicked.
                        BrandChildAdapter.this.notifyDataSetChanged();
                        // The clear button stays enabled only while at least one school anywhere
                        // in the loaded list is ticked.
                        if(selectedMap.containsValue(true))
                        {
                            submit_btn.setEnabled(true);
                        }else
                        {
                            submit_btn.setEnabled(false);
                        }
                    }
                });
                convertView.setTag(holder);
			}else{
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.school_name.setText(mBrandItemList.get(position).getSchoolName());
            // A new listener is attached on every bind because position changes with view reuse;
            // the tick listener above reads it from the box's tag.
            holder.list_select.setTag(position);
            // The box state always comes from selectedMap, so a reused cell never keeps the tick
            // of the school it showed before.
            holder.list_select.setChecked(selectedMap.get(mBrandItemList.get(position).getSchoolCode()));
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CollectSchoolActivity.this, SchoolDetailActivity.class);
                    // Opens the detail screen for this cell's school, passing its code and name as
                    // extras.
                    intent.putExtra("school_code",mBrandItemList.get(position).getSchoolCode());
                    intent.putExtra("school_name", mBrandItemList.get(position).getSchoolName());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	public static class LetterViewHolder {
		public TextView title;
		public CustomGridView gridview;
	}
	public static class ChildViewHolder{
		public TextView school_name;
        public CheckBox list_select;
	}

	public void putData()
    {
        if(HttpUtils.isNetworkConnected(this))
        {
            StringBuffer fid = new StringBuffer();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void netBack(Object ob) {
        // The dialog is dismissed for every reply, null included.
        netLoadingDailog.dismissDialog();
        if(ob!=null)
        {
            if (ob instanceof CollectResponse) {
                CollectResponse collectResponse = (CollectResponse)ob;
                // An empty retcode shows nothing; "000000" disables the clear button and reloads
                // the list, and any other code shows the server's retinfo in a toast.
                if (GeneralUtils.isNotNullOrZeroLenght(collectResponse.getRetcode())) {
                    if("000000".equals(collectResponse.getRetcode())) {
                        submit_btn.setEnabled(false);
                        initData();
                    }else
                    {
                        ToastUtil.makeText(this,collectResponse.getRetinfo(),false);
                    }
                }
            }
				if(ob instanceof SchoolResponse)
				{
					// mItem is replaced before the retcode is checked.
					mItem = (SchoolResponse)ob;
					if("000000".equals(mItem.getRetcode()))
					{
						// An empty result runs both steps too, so the list is rebuilt empty and
						// groups from the previous load disappear.
						if(mItem.getDoc().size()>0)
						{
							initIndexer();
							setData();
						}else
						{
                            initIndexer();
                            setData();
						}
					}else if("000001".equals(mItem.getRetcode()))
					{
						ToastUtil.makeText(CollectSchoolActivity.this,"失败",false);
					}
				}
        }
    }
}
