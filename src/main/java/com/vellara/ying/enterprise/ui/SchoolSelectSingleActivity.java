/*
 * Lets the user pick one school from a server list grouped by letter and returns the choice to the
 * caller as school_code and school_name extras. onCreate builds the views, then initData sends
 * request Ent200401 with an empty searchKey and the stored user id, passing this activity as the
 * callback. netBack, on retcode 000000 with a non-empty doc, runs initIndexer and then setData;
 * the order matters because the section arrays must be filled before MySectionIndexer and the
 * adapter are built from them. Each list row is a letter heading over a grid of schools, and the
 * side letter bar scrolls the list to a letter's row.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.LetterItem;
import com.vellara.ying.enterprise.bean.SchoolItem;
import com.vellara.ying.enterprise.bean.SchoolResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.view.BladeView;
import com.vellara.ying.enterprise.view.CustomGridView;
import com.vellara.ying.enterprise.view.PinnedHeaderListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolSelectSingleActivity extends BaseActivity implements UICallBack, View.OnClickListener {

    private BladeView                mLetterListView; //侧边字母导航条
    private PinnedHeaderListView     mListView;      //学校列表
    /**
     * Holds the empty response created in initData until netBack replaces it with the server's
     * response; the indexer and adapter both read its doc list.
     */
    private SchoolResponse           mItem;
    private BrandLetterAdapter       mAdapter;       //adapter
    private MySectionIndexer         mIndexer;
    /**
     * Parallel to counts: one entry per LetterItem in doc, in list order, filled by initIndexer.
     */
    private String[]                 sections;
    private int[]                    counts;
    /**
     * Every group's eId concatenated in list order and never cleared; the letter bar uses indexOf
     * on it to turn a letter into a section index, e.g. eIds A, B, D give "ABD", so tapping D
     * gives section 2.
     */
    private StringBuilder            ALL_CHARACTER = new StringBuilder ();
    private Button                   back_btn;
    private TextView                 title_tv;
    private ConnectService           netService;
    private NetLoadingDailog         dialog;
    private TextView bx;
    private ImageView search_school;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_school_select1);
        this.initView ();
        this.initData ();
    }

    private void initView () {
    	dialog = new NetLoadingDailog (this);
        back_btn = (Button) this.findViewById (R.id.back_btn);
        title_tv = (TextView) this.findViewById (R.id.title_tv);
        bx = (TextView) this.findViewById (R.id.bx);
        title_tv.setText("选择学校");
        
        // The "不限" entry returns an empty school_code with RESULT_OK, so the caller receives a
        // choice that names no school.
        bx.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View arg0) {
            	Intent intent = new Intent ();
          		intent.putExtra ("school_code", "");
          		intent.putExtra ("school_name", "不限");
          		setResult (Activity.RESULT_OK, intent);
          		SchoolSelectSingleActivity.this.finish ();
            }
        });
        
        // Finishing without setResult leaves the caller with Activity.RESULT_CANCELED and no
        // extras.
        back_btn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View arg0) {
                SchoolSelectSingleActivity.this.finish ();
            }
        });

        mListView = (PinnedHeaderListView) this.findViewById (R.id.brand_lsitview);
        mLetterListView = (BladeView) this.findViewById (R.id.brand_letterlistview);

        mLetterListView.setOnItemClickListener (new BladeView.OnItemClickListener () {
            @Override
            public void onItemClick (String s) {
                // Ignores null letters; otherwise maps letter to section and section to list row.
                if (s != null) {
                    int section = ALL_CHARACTER.indexOf (s);
                    int position = mIndexer.getPositionForSection (section);
                    // A row of -1 means the indexer has no row for that section, so the list stays
                    // where it is.
                    if (position == -1) {
                        return;
                    }
                    mListView.setSelection (position);
                }

            }
        });
    }

    private void initData () {
    	SharePref pref = new SharePref(this);
        mItem = new SchoolResponse ();
        netService = ConnectService.instance ();
        Map<String, String> param = new HashMap<String, String> ();
        param.put("searchKey", "");
        param.put ("userId", pref.getuserId());
        // The loading dialog stays up until netBack dismisses it, which is the first thing netBack
        // does whatever the response holds.
        dialog.loading ();
        netService.connectService (this, param, this, SchoolResponse.class,
        		"Ent200401", "none");

    }

    /**
     * Gives every LetterItem its own section with a count of 1, telling MySectionIndexer that each
     * letter group occupies exactly one list row, so section i is expected to start at row i.
     */
    private void initIndexer () {
        counts = new int[mItem.getDoc().size()];
        sections = new String[mItem.getDoc().size()];
        for (int i = 0; i < mItem.getDoc().size(); i++) {
            ALL_CHARACTER.append (mItem.getDoc().get (i).geteId());
            sections[i] = mItem.getDoc().get (i).geteId();
            counts[i] = 1;
        }
    }
    private void setData () {
        // Requires initIndexer to have run; the letter bar listener also uses mIndexer, and the
        // list and bar are only made visible here, after data exists.
        mIndexer = new MySectionIndexer (sections, counts);
        mAdapter = new BrandLetterAdapter (mItem.getDoc(), mIndexer, this);
        mListView.setAdapter (mAdapter);
        // The adapter doubles as the scroll listener so the pinned header is reconfigured for the
        // first visible row on every scroll.
        mListView.setOnScrollListener (mAdapter);
        mListView.setVisibility (View.VISIBLE);
        mLetterListView.setVisibility (View.VISIBLE);
    }

    @Override
    public void onClick (View v) {

    }

    @Override
    public void netBack (Object ob) {
    	dialog.dismissDialog ();
        if (ob != null && ob instanceof SchoolResponse) {
            mItem = (SchoolResponse) ob;
            // Only retcode 000000 fills the list; 000001 and any other code leave the screen as it
            // was, and so does an empty doc, which would otherwise create zero-length arrays.
            if ("000000".equals (mItem.getRetcode ())) {
                if (mItem.getDoc().size() > 0) {
                    this.initIndexer ();
                    this.setData ();
                }
            } else if ("000001".equals (mItem.getRetcode ())) {

            }
        }
    }

    
    //一下是对学校名称的处理
    class BrandLetterAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

        private Context                             mContext;
        private MySectionIndexer                    mIndexer;
        /**
         * One LetterItem per list row, each carrying its heading eId and its list of schools.
         */
        private List<LetterItem> mList;
        private LayoutInflater                      mInflater;
        /**
         * Row for which getPinnedHeaderState reports the header hidden; it starts at -1 and is
         * reset to -1 on every check that gets past the first test.
         */
        private int                                 mLocationPosition = -1;

        public BrandLetterAdapter (List<LetterItem> mList, MySectionIndexer mIndexer, Context mContext) {
            if (this.mList != null) {
                this.mList.clear ();
            }
            this.mList = mList;
            this.mIndexer = mIndexer;
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from (mContext);
        }

        @Override
        public int getCount () {
            return mList == null ? 0 : mList.size ();
        }

        @Override
        public Object getItem (int position) {
            return mList.get (position);
        }

        @Override
        public long getItemId (int position) {
            return position;
        }

        @Override
        public View getView (final int position, View convertView, ViewGroup parent) {
            // The schools of this row's letter group, shown in the nested grid.
            final List<SchoolItem> mBrandItemList = mList.get (position).getSchools();
            LetterViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate (R.layout.brand_letter_item, null);
                holder = new LetterViewHolder ();
                holder.title = (TextView) convertView.findViewById (R.id.brand_letter_title);
                holder.gridview = (CustomGridView) convertView.findViewById (R.id.brand_letter_gridview);
                convertView.setTag (holder);
            } else {
                holder = (LetterViewHolder) convertView.getTag ();
            }
            int section = mIndexer.getSectionForPosition (position);

            // The heading and grid are filled only when this row is the first row of its section;
            // since each group was given a count of 1, each row is expected to begin its own
            // section.
            if (mIndexer.getPositionForSection (section) == position) {
                holder.title.setVisibility (View.VISIBLE);
                holder.title.setText (mList.get (position).geteId());
                // A fresh BrandChildAdapter is built on every bind, so a recycled row view always
                // shows the schools of the row it is now bound to.
                holder.gridview.setAdapter (new BrandChildAdapter (mContext, mBrandItemList, position));
            } else {
                holder.title.setVisibility (View.GONE);
                // Both the heading and the grid are hidden for rows that do not start a section.
                holder.gridview.setVisibility (View.GONE);
            }

            return convertView;
        }

        @Override
        public void configurePinnedHeader (View header, int position, int alpha) {

        }

        @Override
        public int getPinnedHeaderState (int position) {
            // Returns 0 for a negative position or the stored mLocationPosition, 2 for the last
            // row before the next section starts, else 1. With one row per section, position 0 is
            // in section 0, section 1 starts at row 1, and 0 equals 1 minus 1, so it returns 2.
            int realPosition = position;
            // 0: header hidden, 1: header visible, 2: header pushed up by the next section
            if (realPosition < 0 || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
                return 0;
            }
            mLocationPosition = -1;
            int section = mIndexer.getSectionForPosition (realPosition);
            int nextSectionPosition = mIndexer.getPositionForSection (section + 1);
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only a PinnedHeaderListView can reposition its header, so other list types are
            // ignored.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView (firstVisibleItem);
            }
        }

        public void onScrollStateChanged (AbsListView view, int scrollState) {

        }

    }

	/**
	 * Fills one letter row's grid with school names; tapping a school sets RESULT_OK with its code
	 * and name and finishes the outer activity.
	 */
	class BrandChildAdapter extends BaseAdapter{

		protected Context context;
		protected LayoutInflater inflater;
		protected int pos;
		protected List<SchoolItem> mBrandItemList;

		public BrandChildAdapter(Context context,
				List<SchoolItem> mBrandItemList, int position){
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.mBrandItemList = mBrandItemList;
			this.pos=position;
		}

		public int getCount(){
			return mBrandItemList.size();
		}

		public Object getItem(int position){
			return mBrandItemList.get(position);
		}

		public long getItemId(int position){
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent){
			ChildViewHolder item = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.school_child_item1, null);
				item = new ChildViewHolder();
				item.school_name = (TextView) convertView
						.findViewById(R.id.school_name);
				convertView.setTag(item);
			}else{
				item = (ChildViewHolder) convertView.getTag();
			}

			item.school_name.setText(mBrandItemList.get(position).getSchoolName());
			// The listener is attached on every bind so a recycled cell reports the school at its
			// current position rather than the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					Intent intent = new Intent ();
					intent.putExtra ("school_code", mBrandItemList.get (position).getSchoolCode ());
					intent.putExtra ("school_name", mBrandItemList.get (position).getSchoolName());
					setResult (Activity.RESULT_OK, intent);
					finish ();
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds the heading and grid views of a letter row, stored in the row view's tag so they are
	 * looked up only when the row is first inflated.
	 */
	public static class LetterViewHolder{
		 public TextView title;
		 public CustomGridView gridview;
	}
	public static class ChildViewHolder{
		public TextView school_name;
		public TextView jobTime;
	}
}
