/*
 * Shows the recruiter home screen: a paged list of student résumés under a header with an
 * auto-advancing picture banner and five filter selectors. initView builds the views, and initData
 * then starts the banner and first-page requests through ConnectService. Both replies come back
 * through netBack, which tells them apart by response class. Paging state (page, currentPage,
 * anyMore, isRefreshing) is shared by the scroll listener, the pull-to-refresh callback, the
 * search button and netBack. Filter values chosen in picker activities return through
 * onActivityResult and are sent with the next résumé query.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.BusinessPlanResponse;
import com.vellara.ying.enterprise.bean.PictureBean;
import com.vellara.ying.enterprise.bean.Resume;
import com.vellara.ying.enterprise.bean.ResumeDynamicResponse;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.ui.adapter.HomeImagePagerAdapter;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.vellara.ying.enterprise.view.PullToRefreshView;
import com.vellara.ying.enterprise.view.SecondKillImageView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the header filters, title buttons and dialog items, and as
 * the header-refresh listener of the pull-to-refresh container.
 */
public class MainActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,View.OnClickListener{

	private PullToRefreshView mPullToRefreshView;
	private ViewPager banner_Pager;
	private UnderlinePageIndicator underline_indicator;
	private LinearLayout sex_layout,specialId_layout,edu_layout,censusId_layout,school_layout;
	private TextView sex,specialId,edu,censusId,school_text;
	private ImageView search_big,qyzx;
	private ListView listView;
	private SharePref pref;
	private NetLoadingDailog netLoadingDailog;
	private Button btn_qz,back_btn;
	private TextView title_tv;
	private TextView search_error;
	//每一页默认条数
	private int num = 10;
	//默认显示第几页
	private int page = 1;
	/**
	 * Last page number that loaded successfully; netBack restores page to it when a page-1 request
	 * fails.
	 */
	private int currentPage = 1;
	/**
	 * Cleared when a page comes back empty, which stops the scroll listener from asking for
	 * further pages until a page-1 reply has data again.
	 */
	private boolean anyMore = true;
	/**
	 * Set when a scroll-triggered load starts and cleared only in the page>1 branches of netBack,
	 * so only one load-more request is in flight at a time.
	 */
	private boolean isRefreshing = false;
	private RelativeLayout home_title;
	private LinearLayout loadingMore;
	private View loadingFooterView,headView;
	private ResumeDynamicAdapter adapter;
	/**
	 * Single backing list for the résumé adapter; netBack clears or appends to it in place, then
	 * notifies the adapter.
	 */
	private List<Resume> resumes = new ArrayList<Resume>();
	/**
	 * Backing list for the banner adapter and the auto-advance handler; netBack refills it in
	 * place.
	 */
	private ArrayList<PictureBean> businessPlans = new ArrayList<PictureBean>();
	private SecondKillImageView default_img;
	private HomeImagePagerAdapter circleImagePagerAdapter;
	/**
	 * Delay in milliseconds between banner ticks.
	 */
	private final int SKIP_TIME = 5000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run first: initData uses listView, loadingMore, pref and netLoadingDailog,
		// which initView assigns.
		initView();
		initData();
	}

	public void initView() {
		title_tv =  (TextView) findViewById(R.id.title_tv);
		search_error = (TextView) findViewById(R.id.search_error);
		title_tv.setText("招聘首页");
		qyzx = (ImageView) findViewById(R.id.qyzx);
		search_big = (ImageView) findViewById(R.id.search_big);
		qy  = (ImageView) findViewById(R.id.qy);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.GONE);
		qyzx.setVisibility(View.VISIBLE);
		search_big.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.list_view);
		// Inflated with no parent because it becomes the list header, so it scrolls with the
		// résumé rows.
		headView = LayoutInflater.from(this).inflate(R.layout.main_title, null);
		school_text = (TextView) headView.findViewById(R.id.school_text);
		specialId_layout = (LinearLayout) headView.findViewById(R.id.specialId_layout);
		school_layout =  (LinearLayout) headView.findViewById(R.id.school_layout);
		edu_layout  = (LinearLayout) headView.findViewById(R.id.edu_layout);
		censusId_layout = (LinearLayout) headView.findViewById(R.id.censusId_layout);
		sex_layout = (LinearLayout) headView.findViewById(R.id.sex_layout);
		sex = (TextView) headView.findViewById(R.id.sex);
		specialId = (TextView) headView.findViewById(R.id.specialId);
		edu = (TextView) headView.findViewById(R.id.edu);
		censusId = (TextView) headView.findViewById(R.id.censusId);
		sex_layout.setOnClickListener(this);
		specialId_layout.setOnClickListener(this);
		censusId_layout.setOnClickListener(this);
		edu_layout.setOnClickListener(this);
		qyzx.setOnClickListener(this);
		school_layout.setOnClickListener(this);
		banner_Pager = (ViewPager) headView.findViewById(R.id.circlepager);
		underline_indicator = (UnderlinePageIndicator) headView.findViewById(R.id.circleindicator);
		default_img = (SecondKillImageView) headView.findViewById(R.id.default_load_img);
		btn_qz = (Button) findViewById(R.id.btn_qz);
		btn_qz.setOnClickListener(this);
		
		//填充绑定数据
		circleImagePagerAdapter = new HomeImagePagerAdapter(this, businessPlans);
		// Starts with an empty businessPlans list; the banner fills only after the picture reply
		// arrives in netBack.
		banner_Pager.setAdapter(circleImagePagerAdapter);
		//指定对应ViewPager
		underline_indicator.setViewPager(banner_Pager);
		underline_indicator.setFades(false);
		// First banner tick; each tick re-posts the next, so this one call starts the loop.
		handler.sendEmptyMessageDelayed(0, SKIP_TIME);
		// Header and footer are added here, before initData calls setAdapter on the list.
		listView.addHeaderView(headView);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		loadingFooterView = inflater.inflate(R.layout.loading, null);
		loadingMore = (LinearLayout) loadingFooterView.findViewById(R.id.loading_more);
		// The footer row stays in the list; only its inner loading_more layout is shown or hidden.
		listView.addFooterView(loadingFooterView);
		loadingMore.setVisibility(View.GONE);
		default_img.setVisibility(View.VISIBLE);
		search_big.setOnClickListener(this);
		// pref must exist before initData, because queryResumeDyanmic reads the user id from it.
		netLoadingDailog = new NetLoadingDailog(MainActivity.this);
		pref = new SharePref(this);
	}
	
	public void initData(){
		// Banner and résumé requests are sent back to back; their replies may arrive in either
		// order, and netBack handles each on its own.
		getPicture();
		moneyWindow();
		eduWindow();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 到达最后一页，检查是否还有下一页
					if (anyMore && !isRefreshing && view.getLastVisiblePosition() == view.getCount() - 1) {
						loadingMore.setVisibility(View.VISIBLE);
						isRefreshing = true;
						// page moves ahead before the reply; netBack steps it back if the page is
						// empty or the request fails.
						page++;
						queryResumeDyanmic();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
			
		});
		adapter = new ResumeDynamicAdapter(this, resumes);
		listView.setAdapter(adapter);
		// First page-1 query, using the default empty filters.
		queryResumeDyanmic();
	}
	
	/**
	 * Requests the banner pictures with no parameters; the reply reaches netBack as a
	 * BusinessPlanResponse.
	 */
	private void getPicture(){
		Map<String, String> param = new HashMap<String,String>();
		ConnectService.instance().connectServiceReturnResponse(this, param, this, BusinessPlanResponse.class, "Ent200101", "none");
	}
	
	/**
	 * Filter values sent with every résumé query; an empty string goes out when no choice is set
	 * or after a "no limit" choice.
	 */
	private String str_sex = "",str_special = "",str_edu = "",str_censusId = "",schoolCode = "";
	private boolean flag = true;  //true 未发布招聘信息，禁止筛选
	/**
	 * Set to 1 when a page-1 reply was empty; onActivityResult then reloads page 1 after any
	 * picker returns.
	 */
	private int i_flag = 0;  //1 列表为空  0 列表有数据
	
	/**
	 * Sends the current filters plus page and num; the result is a ResumeDynamicResponse handled
	 * in netBack, which also dismisses the loading dialog shown here.
	 */
	private void queryResumeDyanmic(){
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("userId", pref.getuserId());
			param.put("sex", str_sex);
			param.put("specialId", str_special);
			param.put("edu", str_edu);
			param.put("censusId", str_censusId);
			param.put("schoolCode", schoolCode);
			param.put("page", page + "");
			param.put("num", num + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(MainActivity.this, param, MainActivity.this, ResumeDynamicResponse.class,"Ent200201", "none");
	}

	@Override
	public void netBack(Object response) {
		if(response instanceof BusinessPlanResponse){
			BusinessPlanResponse businessPlanResponse = (BusinessPlanResponse) response;
			if (GeneralUtils.isNotNullOrZeroLenght(businessPlanResponse.getRetcode())) {
				if ("000000".equals(businessPlanResponse.getRetcode())) {
					ArrayList<PictureBean> tempPlans = businessPlanResponse.getDoc();
					// Cleared before copying, so a reply with an empty doc leaves no pictures and
					// the auto-advance ticks stop moving the pager.
					businessPlans.clear();
					if(tempPlans!=null&&tempPlans.size()>0){
						for(int i=0;i<tempPlans.size();i++){
							businessPlans.add(tempPlans.get(i));
						}
						if(businessPlans.size()>0){
							int width = getResources().getDisplayMetrics().widthPixels;
							// Banner height is 13/32 of the screen width in integer math; on a
							// 1080-pixel-wide screen, 1080*13/32 = 438 pixels.
							int height = width*13/32;
							RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(width, height); // 初始化LayoutParams
							banner_Pager.setLayoutParams(params);
							banner_Pager.setVisibility(View.VISIBLE);
							underline_indicator.setVisibility(View.VISIBLE);
							default_img.setVisibility(View.GONE);
							banner_Pager.setCurrentItem(0);
							// The adapter is set again so the pager picks up the refilled list and
							// starts from the first picture.
							banner_Pager.setAdapter(circleImagePagerAdapter);
						}else{
							banner_Pager.setVisibility(View.GONE);
							underline_indicator.setVisibility(View.GONE);
							default_img.setVisibility(View.VISIBLE);
						}
					}else{
						banner_Pager.setVisibility(View.GONE);
						underline_indicator.setVisibility(View.GONE);
						default_img.setVisibility(View.VISIBLE);
					}
					//重新指定indicator
					underline_indicator.notifyDataSetChanged();
				}
			}
		}else if(response instanceof ResumeDynamicResponse){
			if(netLoadingDailog!=null){
				netLoadingDailog.dismissDialog();
			}
			// Ends the pull-down animation and hides the footer spinner for every résumé reply,
			// whatever its retcode.
			mPullToRefreshView.onHeaderRefreshComplete();
			loadingMore.setVisibility(View.GONE);
			ResumeDynamicResponse resumeDynamicResponse = (ResumeDynamicResponse) response;
			if (GeneralUtils.isNotNullOrZeroLenght(resumeDynamicResponse.getRetcode())) {
				if ("000000".equals(resumeDynamicResponse.getRetcode())) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// A page-1 reply replaces the whole list; later pages append to it.
					if (page == 1) {
						if (GeneralUtils.isNotNullOrZeroSize(resumeDynamicResponse.getDoc())) {
							anyMore = true;
						} else {
							anyMore = false;
						}
						resumes.clear();
						// anyMore is false for a null or empty doc, which then shows the empty state.
						if (anyMore) {
							resumes.addAll(resumeDynamicResponse.getDoc());
						}
						if(!anyMore){
							// hasJob picks which message the empty state shows and whether the
							// filter selectors open (flag false) or only show a toast (flag true).
							if(resumeDynamicResponse.getHasJob().equals("1")){
								i_flag = 1;
								search_error.setText("暂无符合您公司职位要求的学生");
								flag = false;
							}else if(resumeDynamicResponse.getHasJob().equals("2")){
								i_flag = 1;
								search_error.setText("您还未向任何高校发布招聘信息，快点击右上角发布按钮去发布吧");
								flag = true;
							}
							search_error.setVisibility(View.VISIBLE);
						} else{
							i_flag = 0;
							flag = false;
							search_error.setVisibility(View.GONE);
						}
						// Records page 1 as the last good page, so a later failed page-1 request
						// rolls back to 1.
						currentPage = page;
						adapter.notifyDataSetChanged();
					} else {
						isRefreshing = false;
						// Example: 10 rows are shown, scrolling asks for page 2, and the reply is
						// empty; page goes back to 1 and anyMore turns false, so scrolling stops
						// requesting.
						if (resumeDynamicResponse.getDoc() != null && resumeDynamicResponse.getDoc().size() != 0) {
							resumes.addAll(resumeDynamicResponse.getDoc());
							currentPage = page;
							adapter.notifyDataSetChanged();
						} else {
							page--;
							anyMore = false;
						}
					}
				} else {
					if (page == 1) {
						// A failed page-1 request (refresh or search) returns page to the last
						// good page, so a later scroll load continues after the rows still shown.
						page = currentPage;
						if (resumes == null || resumes.size() == 0) {
							// The list container is hidden only when there are no rows to show;
							// otherwise the old rows stay without a toast.
							mPullToRefreshView.setVisibility(View.GONE);
							ToastUtil.makeText(MainActivity.this, resumeDynamicResponse.getRetinfo(), false);
						}
					} else {
						page--;
						isRefreshing = false;
					}
				}
			} else {
				// No retcode at all; paging is rolled back the same way as for a failure retcode.
				if (page == 1) {
					page = currentPage;
					if (resumes == null || resumes.size() == 0) {
						ToastUtil.makeText(MainActivity.this, "请求失败，请稍后再试", false);
					}
				} else {
					page--;
					isRefreshing = false;
				}
			}
		}
	}

	/**
	 * Caches one résumé row's child views in the row's tag, so a recycled row skips the
	 * findViewById calls.
	 */
	class ViewHolder {
		private ImageView qy;
		private TextView special;
		private TextView schoolName;
		private TextView name;
		private TextView census;
		private TextView sex;
		private TextView edu;
		private TextView money;
		private TextView time;
		private TextView phone;
	}
	
	/**
	 * Binds résumé rows; data is the activity's resumes list, so changes made in netBack show
	 * after notifyDataSetChanged.
	 */
	public class ResumeDynamicAdapter extends BaseAdapter {
		private Context context;
		private List<Resume> data;
	
		public ResumeDynamicAdapter(Context context, List<Resume> data) {
			this.context = context;
			this.data = data;
		}
	
		@Override
		public int getCount() {
			// A null list gives zero rows instead of an exception.
			return data == null ? 0 : data.size();
		}
	
		@Override
		public Object getItem(int position) {
			return null;
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public int getItemViewType(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// A new row is inflated only when the list has no recycled view to reuse; otherwise
			// the holder comes from its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
	
				convertView = LayoutInflater.from(context).inflate(R.layout.resume_item, null);
	
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.sex = (TextView) convertView.findViewById(R.id.sex);
				viewHolder.special = (TextView) convertView.findViewById(R.id.special);
				viewHolder.schoolName = (TextView) convertView.findViewById(R.id.schoolName);
				viewHolder.edu = (TextView) convertView.findViewById(R.id.edu);
				viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
				viewHolder.money = (TextView) convertView.findViewById(R.id.money);
				viewHolder.census = (TextView) convertView.findViewById(R.id.census);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.qy = (ImageView) convertView.findViewById(R.id.qy);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
	
			final Resume resume = data.get(position);
			viewHolder.name.setText(resume.getName());
			// Any sex code other than "1" shows the second label.
			if (resume.getSex().equals("1")) {
				viewHolder.sex.setText("（男）");
			} else {
				viewHolder.sex.setText("（女）");
			}
			// A sign id counts as set only if it is non-null, non-empty and not the literal text
			// "null".
			if (resume.getSignId() != null && !resume.getSignId().equals("") && !resume.getSignId().equals("null")) {
				viewHolder.qy.setVisibility(View.VISIBLE);
				// The icon chosen depends on whether the sign id matches the logged-in user id
				// from pref.
				if(resume.getSignId().equals(pref.getuserId())){
					viewHolder.qy.setImageResource(R.drawable.nyqy_02);
				}else{
					viewHolder.qy.setImageResource(R.drawable.yqy);
				}
			} else {
				viewHolder.qy.setVisibility(View.GONE);
			}
			viewHolder.special.setText(resume.getSpecial());
			viewHolder.schoolName.setText(resume.getSchoolName());
			// Education codes 1–5 map to labels; an unknown code shows no label.
			if (resume.getEdu().equals("1")) {
				viewHolder.edu.setText("专科");
			} else if (resume.getEdu().equals("2")) {
				viewHolder.edu.setText("本科");
			} else if (resume.getEdu().equals("3")) {
				viewHolder.edu.setText("研究生");
			} else if (resume.getEdu().equals("4")) {
				viewHolder.edu.setText("博士生");
			} else if (resume.getEdu().equals("5")) {
				viewHolder.edu.setText("其他");
			} else {
				viewHolder.edu.setText("");
			}
			viewHolder.phone.setText(resume.getPhone());
			viewHolder.money.setText(resume.getMoney());
			// The raw time value is formatted through GeneralUtils before display.
			viewHolder.time.setText(GeneralUtils.splitToDapengdate(resume.getTime()));
			viewHolder.census.setText(resume.getCensus());
			// The listener is set again on every bind so a recycled row opens the résumé it now
			// shows, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 跳转简历详情
					Intent intent = new Intent(MainActivity.this, ResumeDetailActivity.class);
					// The detail screen gets the résumé id as a string and an empty job id.
					intent.putExtra("resumeId", String.valueOf(resume.getResumeId()));
					intent.putExtra("jobId", "");
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	@Override
	public void onClick(View v) {
		sex_layout.setOnClickListener(this);
		specialId_layout.setOnClickListener(this);
		censusId_layout.setOnClickListener(this);
		edu_layout.setOnClickListener(this);
		// Dispatches by view id; ids with no case here fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.qyzx:
				Intent intentCompny = new Intent(this,CompnyCenterActivity.class);
				startActivity(intentCompny);
				break;
			case R.id.search_big:
				// Search starts again from page 1 with the current filter values; the reply
				// replaces the list.
				page = 1;
				queryResumeDyanmic();
				break;
			case R.id.btn_qz:
				Intent intent = new Intent(MainActivity.this,AdvertisePushActivity.class);
				// Request code 199 has no branch in onActivityResult, but the reload at its end
				// can still run.
				startActivityForResult(intent, 199);
				break;
			case R.id.sex_layout:
				// Each filter selector first checks flag, which netBack sets from the last empty
				// page-1 reply.
				if(flag){
					ToastUtil.makeText(MainActivity.this, "请先发布招聘信息", false);
				}else{
					Intent intentSex = new Intent(this,SexActivity.class);
					startActivityForResult(intentSex, 121);
				}
				break;
			case R.id.edu_layout:
				if(flag){
					ToastUtil.makeText(MainActivity.this, "请先发布招聘信息", false);
				}else{
					Intent intentEdu = new Intent(this,EduActivity.class);
					startActivityForResult(intentEdu, 122);
				}
				break;
			case R.id.specialId_layout:
				if(flag){
					ToastUtil.makeText(MainActivity.this, "请先发布招聘信息", false);
				}else{
					Intent intents = new Intent(this,ZhActivity.class);
					intents.putExtra("flag", "s");
					// Request codes pair each picker with its branch in onActivityResult: 121 sex,
					// 122 education, 113 specialty, 112 census, 123 school.
					startActivityForResult(intents, 113);
				}
				break;
			case R.id.censusId_layout:
				if(flag){
					ToastUtil.makeText(MainActivity.this, "请先发布招聘信息", false);
				}else{
					Intent intenthj = new Intent(this,HjActivity.class);
					intenthj.putExtra("flag", "hj");
					startActivityForResult(intenthj, 112);
				}
				break;
			case R.id.school_layout:
				if(flag){
					ToastUtil.makeText(MainActivity.this, "请先发布招聘信息", false);
				}else{
					Intent intentSchool = new Intent(this, SchoolSelectSingleActivity.class);
					startActivityForResult(intentSchool, 123);
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending banner tick; without it the self-posting loop would keep running
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads page 1 with the current filters.
		page = 1;
		queryResumeDyanmic();
	}
	
	/**
	 * Handler:跳动执行。
	 */
	private Handler handler = new Handler() {
		// Banner auto-advance tick. The next index wraps modulo the picture count, so with 3
		// pictures the pages go 0→1→2→0. Every tick re-posts itself, so the loop runs from
		// initView until onDestroy removes it, even when the list is empty; ticks with no
		// pictures only reschedule.
		public void handleMessage(Message msg) {
			// Index of the next page before wrapping; the wrap happens only when there are
			// pictures.
			int previous = banner_Pager.getCurrentItem() + 1;
			if(businessPlans!=null&&businessPlans.size()>0){
				int new_current = previous % businessPlans.size();
				banner_Pager.setCurrentItem(new_current,true);
			}
			// The next tick is posted whether or not the pager moved.
			handler.sendEmptyMessageDelayed(0, SKIP_TIME);
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data intent changes no filter, but the empty-list reload below
		// still runs.
		if (data != null) {
			if (requestCode == 112) {
				// A "no limit" choice resets the label to its placeholder, while the id is stored
				// exactly as the picker returned it.
				if(data.getStringExtra("name").equals("不限")){
					censusId.setText("按户籍");
				}else{
					censusId.setText(data.getStringExtra("name"));
				}
				str_censusId = data.getStringExtra("id");
	        } else if (requestCode == 113) {
	        	if(data.getStringExtra("name").trim().equals("不限")){
					specialId.setText("按专业");
				}else{
					specialId.setText(data.getStringExtra("name"));
				}
	        	str_special = data.getStringExtra("id");
	        } else if (requestCode == 121) {
	        	// The sex code is cleared to an empty string on "no limit", so the query then
	        	// sends no sex filter.
	        	str_sex = data.getStringExtra("str_sex");
	        	if(str_sex.equals("不限")){
	        		sex.setText("按性别");
	        		str_sex = "";
	        	}else if(str_sex.equals("1")){
	        		sex.setText("男");
	        	}else if(str_sex.equals("2")){
	        		sex.setText("女");
	        	}
	        } else if (requestCode == 122) {
	        	// Same handling as sex: "no limit" becomes an empty string, and the codes 1–5 set
	        	// the label.
	        	str_edu = data.getStringExtra("str_edu");
	        	if(str_edu.equals("不限")){
	        		str_edu = "";
	        		edu.setText("按学历");
	        	}else if(str_edu.equals("3")){
	        		edu.setText("研究生");
	        	}else if(str_edu.equals("4")){
	        		edu.setText("博士");
	        	}else if(str_edu.equals("2")){
	        		edu.setText("本科");
	        	}else if(str_edu.equals("1")){
	        		edu.setText("专科");
	        	}else if(str_edu.equals("5")){
	        		edu.setText("其它");
	        	}
	        } else if (requestCode == 123) {
	        	if(data.getStringExtra("school_name").equals("不限")){
	        		school_text.setText("按学校");
				}else{
					school_text.setText(data.getStringExtra("school_name"));
				}
	        	// The school code is stored as returned, including on a "no limit" choice.
	        	schoolCode = data.getStringExtra("school_code");
	        } 
		}
		// When the last first page came back empty, any returning screen (including publishing
		// with 199) triggers a reload from page 1, with the filter value stored above.
		if(i_flag ==1){
			// The reload runs only when the last page-1 reply was empty; otherwise a new filter
			// takes effect on the next search or refresh.
			page = 1;
			queryResumeDyanmic();
		}
	}
	
	private ImageView qy;
	private Dialog sexSelectDialog;
	private TextView my,man,men;
	/**
	 * Builds a full-width dialog pinned to the bottom of the screen from the sex_item layout, and
	 * sends its three text views' clicks to this activity's onClick; building it does not show it.
	 */
	public void moneyWindow() {
		sexSelectDialog = new Dialog(this, R.style.image_select_dialog);
		sexSelectDialog.setContentView(R.layout.sex_item);
		sexSelectDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		sexSelectDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		sexSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		sexSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
		my = (TextView) sexSelectDialog.findViewById(R.id.my);
		man = (TextView) sexSelectDialog.findViewById(R.id.man);
		men = (TextView) sexSelectDialog.findViewById(R.id.men);
		my.setOnClickListener(this);
		man.setOnClickListener(this);
		men.setOnClickListener(this);
	}
	private Dialog eduSelectDialog;
	private TextView edu_bx,bs,yjs,bk,zk,qt;
	/**
	 * Builds the education dialog the same way from the edu_item layout, sending its six options'
	 * clicks to onClick.
	 */
	public void eduWindow() {
		eduSelectDialog = new Dialog(this, R.style.image_select_dialog);
		eduSelectDialog.setContentView(R.layout.edu_item);
		eduSelectDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		eduSelectDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		eduSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		eduSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
		edu_bx = (TextView) eduSelectDialog.findViewById(R.id.edu_bx);
		bs = (TextView) eduSelectDialog.findViewById(R.id.bs);
		yjs = (TextView) eduSelectDialog.findViewById(R.id.yjs);
		bk = (TextView) eduSelectDialog.findViewById(R.id.bk);
		zk = (TextView) eduSelectDialog.findViewById(R.id.zk);
		qt = (TextView) eduSelectDialog.findViewById(R.id.qt);
		edu_bx.setOnClickListener(this);
		yjs.setOnClickListener(this);
		bs.setOnClickListener(this);
		bk.setOnClickListener(this);
		zk.setOnClickListener(this);
		qt.setOnClickListener(this);
	}

}
