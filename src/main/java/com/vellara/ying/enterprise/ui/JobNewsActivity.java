/*
 * Lists the jobs the user has posted, a page of num rows at a time, with pull-down refresh from
 * page 1 and a next-page request when scrolling stops at the last row. Each row has a checkbox
 * whose state lives in selectedMap, keyed by job id and shared between the activity and its
 * adapter. A select-all box and a delete button act on that map; the delete request sends the
 * chosen ids comma-joined and reloads page 1 on success. netBack keeps page, currentPage, anyMore
 * and isRefreshing consistent so that a failed or empty page is rolled back and can be retried.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.Job;
import com.vellara.ying.enterprise.bean.JobResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.vellara.ying.enterprise.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobNewsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, UICallBack {
	private PullToRefreshView mPullToRefreshView;
	private Button back_btn, tdjl;
	private TextView title_tv;
	private NetLoadingDailog netLoadingDailog;
	private JobDynamicAdapter adapter;
	private ListView listView;
	private LinearLayout loadingMore;
	private View loadingFooterView;
	private String type = "1";
	private CheckBox all_select;
	/**
	 * Every job added to jobs gets a false entry in netBack, and getView and the delete button
	 * rely on that entry existing when they unbox get().
	 */
	private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	private int num = 10;
	/**
	 * page is the page being requested. currentPage is the last page loaded successfully and is
	 * used to restore page when a first-page reload fails.
	 */
	private int page = 1;
	private int currentPage = 1;
	/**
	 * anyMore turns false once a page comes back empty and stops scroll paging until page 1 is
	 * reloaded; isRefreshing blocks a second page request while one is pending.
	 */
	private boolean anyMore = true;
	private boolean isRefreshing = false;

	private String companyId = "";
	/**
	 * The adapter reads this same list instance, so changes show after notifyDataSetChanged.
	 */
	private List<Job> jobs = new ArrayList<Job>();
	private SharePref pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_news);
		initView();
		initData();
	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("发布的职位");
		back_btn = (Button) findViewById(R.id.back_btn);
		tdjl = (Button) findViewById(R.id.tdjl);
		tdjl.setText("清除记录");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		loadingFooterView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.loading, null);
		loadingMore = (LinearLayout) loadingFooterView.findViewById(R.id.loading_more);
		listView = (ListView) findViewById(R.id.list_view);
		all_select = (CheckBox) findViewById(R.id.all_select);
		tdjl.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		all_select.setOnClickListener(this);
	}

	/**
	 * Requests the page held in page with num rows. The caller sets page first, and netBack uses
	 * that value to decide whether to replace the list or append to it.
	 */
	public void initJob() {
		pref = new SharePref(this);
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
			param.put("page", SecurityUtils.encode2Str(page + ""));
			param.put("num", SecurityUtils.encode2Str(num + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(this, param, this, JobResponse.class,
				"Ent201501", "simple");
	}

	private void initData() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// AbsListView view:当前加载ListView组件的AbsListView 对象
			// int scrollState:当前AbsListView 的状态值，它会有以下三个值，分别是:
			// SCROLL_STATE_IDLE、SCROLL_STATE_TOUCH_SCROLL、SCROLL_STATE_FLING

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 10 rows loaded, a last visible position of 9 equals count - 1,
				// so page goes from 1 to 2 and the next batch is requested.
				if (scrollState == SCROLL_STATE_IDLE && anyMore && !isRefreshing
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadingMore.setVisibility(View.VISIBLE);
					isRefreshing = true;
					page++;
					initJob();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});
		adapter = new JobDynamicAdapter(this, jobs);
		listView.setAdapter(adapter);
		initJob();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_select:
			// Select-all writes the new state for every listed job. Checking it enables the delete
			// button, but unchecking it does not disable the button.
			if (all_select.isChecked()) {
				// 全选
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedMap.put(jobs.get(i).getJobId(), true);
				}
				tdjl.setEnabled(true);
			} else {
				// 反选
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedMap.put(jobs.get(i).getJobId(), false);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.tdjl:
			StringBuffer sb = new StringBuffer();
			// Collects checked ids as "a,b,", and the trailing comma is cut off below to give
			// "a,b".
			for (int i = 0; i < adapter.getCount(); i++) {
				if (selectedMap.get(jobs.get(i).getJobId())) {
					sb.append(jobs.get(i).getJobId() + ",");
				}
			}
			// With nothing selected the buffer is empty, so a prompt is shown instead of sending a
			// request.
			if (sb == null || sb.toString().length() <= 1) {
				ToastUtil.makeText(JobNewsActivity.this, "您没有选择职位", false);
			} else {
				String jobId = sb.toString().substring(0, sb.toString().length() - 1);
				pref = new SharePref(this);
				Map<String, String> param = new HashMap<String, String>();
				try {
					param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
					param.put("jobId", SecurityUtils.encode2Str(jobId));
				} catch (Exception e) {
					e.printStackTrace();
				}
				netLoadingDailog.loading();
				// The deletion reply comes back as a CollectResponse, which netBack handles by
				// reloading from page 1 on success.
				ConnectService.instance().connectServiceReturnResponse(this, param, this, CollectResponse.class,
						"Ent201601", "none");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
		netLoadingDailog.dismissDialog();
		if (ob instanceof CollectResponse) {
			CollectResponse collectResponse = (CollectResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(collectResponse.getRetcode())) {
				if ("000000".equals(collectResponse.getRetcode())) {
					// After a successful deletion the list is reloaded from the first page. A
					// failed deletion reply matches neither branch and is ignored.
					page = 1;
					initJob();
					return;
				}
			}
		}
		if (ob instanceof JobResponse) {
			// The pull header is closed for every job reply, including page loads triggered by
			// scrolling.
			mPullToRefreshView.onHeaderRefreshComplete();
			JobResponse jobResponse = (JobResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(jobResponse.getRetcode())) {
				if ("000000".equals(jobResponse.getRetcode())) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// A first-page reply replaces both the list and the selection map, so jobs
					// that are no longer listed leave no stale entries.
					if (page == 1) {
						if (GeneralUtils.isNotNullOrZeroSize(jobResponse.getDoc())) {
							anyMore = true;
						} else {
							anyMore = false;
						}
						jobs.clear();
						// anyMore is false for a null or empty doc, which leaves the list empty.
						if (anyMore) {
							jobs.addAll(jobResponse.getDoc());
						}
						// Entries of jobs no longer listed are dropped.
						selectedMap.clear();
						for (int i = 0; anyMore && i < jobResponse.getDoc().size(); i++) {
							selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
						}
						currentPage = page;
						adapter.notifyDataSetChanged();
						return;
					} else {
						// For later pages, an empty reply undoes the increment and stops paging;
						// for example, an empty page 3 sets page back to 2. A non-empty reply is
						// appended with unselected entries.
						isRefreshing = false;
						if (jobResponse.getDoc() == null || jobResponse.getDoc().size() == 0) {
							page--;
							anyMore = false;
						} else {
							jobs.addAll(jobResponse.getDoc());
							for (int i = 0; i < jobResponse.getDoc().size(); i++) {
								selectedMap.put(jobResponse.getDoc().get(i).getJobId(), false);
							}
							currentPage = page;
							adapter.notifyDataSetChanged();
							return;
						}
					}
				} else {
					// A first-page error restores page to currentPage, so the next scroll asks for
					// the page after the last one loaded, and the message is shown only if the
					// list is empty. A later-page error undoes the increment so that the same page
					// is asked for again.
					if (page == 1) {
						page = currentPage;
						if (jobs == null || jobs.size() == 0) {
							ToastUtil.makeText(JobNewsActivity.this, jobResponse.getRetinfo(), false);
						}
					} else {
						page--;
						isRefreshing = false;
					}
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always restarts at page 1, and netBack then replaces the list.
		page = 1;
		initJob();
	}

	/**
	 * Binds each Job in the activity's jobs list to a row, taking each checkbox's state from
	 * selectedMap.
	 */
	public class JobDynamicAdapter extends BaseAdapter {
		private List<Job> data;
		private Context context;

		public JobDynamicAdapter(Context context, List<Job> data) {
			super();
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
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
			final Job job = data.get(position);
			final ViewHolder holder;
			// Row views are inflated once and cached in a ViewHolder tagged on the view, then
			// rebound on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.job_news_item, null);
				holder.list_select = (CheckBox) convertView.findViewById(R.id.list_select);
				holder.jobName = (TextView) convertView.findViewById(R.id.jobName);
				holder.jobMoney = (TextView) convertView.findViewById(R.id.jobMoney);
				holder.jobNum = (TextView) convertView.findViewById(R.id.jobNum);
				holder.jobTime = (TextView) convertView.findViewById(R.id.jobTime);
				holder.edu = (TextView) convertView.findViewById(R.id.edu);
				holder.remainNum = (TextView) convertView.findViewById(R.id.remainNum);
				holder.workAddress = (TextView) convertView.findViewById(R.id.workAddress);
				holder.id = (TextView) convertView.findViewById(R.id.id);
				holder.edu = (TextView) convertView.findViewById(R.id.edu);
				holder.remainNum = (TextView) convertView.findViewById(R.id.remainNum);
				// A CheckBox toggles itself before this listener runs, so toggle() restores the
				// state from before the click, and the map stores its opposite, which is the state
				// the user chose. The id is read from holder.id, not captured, because a recycled
				// row may since be bound to another job.
				holder.list_select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.list_select.toggle();
						boolean f = holder.list_select.isChecked();
						if (f) {
							selectedMap.put(holder.id.getText().toString(), false);
						} else {
							selectedMap.put(holder.id.getText().toString(), true);
						}
						// Select-all is checked only when no listed job is unselected, and the
						// delete button is enabled only when at least one job is selected.
						if (selectedMap.containsValue(false)) {
							all_select.setChecked(false);
						} else {
							all_select.setChecked(true);
						}
						JobDynamicAdapter.this.notifyDataSetChanged();
						if (selectedMap.containsValue(true)) {
							tdjl.setEnabled(true);
						} else {
							tdjl.setEnabled(false);
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// holder.id must be set before the checkbox, because the map lookup reads the id from
			// it.
			holder.id.setText(job.getJobId());
			holder.list_select.setChecked(selectedMap.get(holder.id.getText().toString()));
			holder.jobName.setText(job.getJobName());
			holder.jobMoney.setText(job.getJobMoney());
			// A negotiable salary ("面议") gets no monthly suffix; any other value gets "/月".
			if (job.getJobMoney().equals("面议")) {
				holder.jobMoney.setText("￥" + job.getJobMoney());
			} else {
				holder.jobMoney.setText("￥" + job.getJobMoney() + "/月");
			}
			holder.jobNum.setText("招聘" + job.getJobNum() + "人");
			holder.jobTime.setText(GeneralUtils.splitToDapengdate(job.getJobTime()));
			holder.workAddress.setText(job.getWorkAddress());
			holder.remainNum.setText("剩余名额" + job.getRemainNum() + "人");
			holder.edu.setText(job.getEdu());
			// Codes 1 to 6 become the same degree labels as on the detail screen, and any other
			// code stays as received.
			if (job.getEdu().equals("1")) {
				holder.edu.setText("专科");
			} else if (job.getEdu().equals("2")) {
				holder.edu.setText("本科");
			} else if (job.getEdu().equals("3")) {
				holder.edu.setText("研究生");
			} else if (job.getEdu().equals("4")) {
				holder.edu.setText("博士生");
			} else if (job.getEdu().equals("5")) {
				holder.edu.setText("其他");
			} else if (job.getEdu().equals("6")) {
				holder.edu.setText("学历不限");
			}
			// A new listener is attached on each bind and captures this position's job, so tapping
			// the row opens that job's details.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(JobNewsActivity.this, JobDetailActivity.class);
					intent.putExtra("jobId", job.getJobId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		private CheckBox list_select;
		private TextView jobName;
		private TextView jobMoney;
		private TextView jobNum;
		private TextView jobTime;
		private TextView workAddress;
		private TextView remainNum;
		private TextView id;
		private TextView edu;
	}
}
