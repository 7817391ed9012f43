/*
 * Shows a paged list of received job applications fetched from a remote service, and lets the user
 * tick rows and clear the ticked ones with a second service call. onCreate runs initView and then
 * initData, which sets up scrolling and the adapter and calls initResume for page 1. Both the list
 * request and the clear request answer through netBack, which dismisses the loading dialog and
 * branches on the response type. State shared across these methods includes the resumes list
 * (handed to the adapter by reference), selectedMap, and the paging flags page, currentPage,
 * anyMore and isRefreshing. A successful clear or a pull-down refresh resets to page 1 and
 * reloads.
 */
package com.vellara.ying.enterprise.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.Resume;
import com.vellara.ying.enterprise.bean.ResumesResponse;
import com.vellara.ying.enterprise.callback.DialogCallBack;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.DialogUtil;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.vellara.ying.enterprise.view.PullToRefreshView;
import com.vellara.ying.enterprise.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, pull-down refresh and network callback, so every request passes this
 * activity as the UICallBack that netBack serves.
 */
public class ResumeActivity extends BaseActivity implements OnClickListener,
		OnHeaderRefreshListener, UICallBack {
	/** 对话框 */
	private NetLoadingDailog netLoadingDailog;
	/** 下拉刷新View */
	private PullToRefreshView mPullToRefreshView;
	/** 上拉刷新loading */
	private LinearLayout loadingMore;
	private View loadingFooterView;
	/** 返回按钮 */
	private Button back_btn;
	private ListView listView;
	private CheckBox all_select;
	private SharePref pref;

	/**
	 * Reads the resumes list itself, so changing resumes and calling notifyDataSetChanged is
	 * enough to redraw.
	 */
	private ResumeDynamicAdapter adapter;
	/**
	 * Key is String.valueOf(getJobId() + getResumeId()) for a row, and the value is whether that
	 * row is ticked. netBack adds an entry for every loaded row, and the unboxing reads in onClick
	 * and getView need that entry to exist.
	 */
	private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	/** 清除按钮 */
	private Button clear;
	/** 每页显示数量是10个 */
	private int num = 10;
	/** 当前页数 */
	private int page = 1;

	/**
	 * Last page that loaded successfully. A failed page-1 reload copies it back into page.
	 */
	private int currentPage = 1;
	/** 是否还有更多数据 */
	private boolean anyMore = true;
	/** 是否正在刷新 */
	private boolean isRefreshing = false;
	private String type = "1";
	/** 标题 */
	private TextView title_tv;
	private String companyId = "";
	/** 简历信息集合 */
	private List<Resume> resumes = new ArrayList<Resume>();

	/**
	 * initView must run before initData, because initData uses listView and loadingMore and then
	 * starts the first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_resumes);
		initView();
		initData();
	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(ResumeActivity.this);
		clear = (Button) findViewById(R.id.clear);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("收到的申请");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.storehome_main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingFooterView = mInflater.inflate(R.layout.loading, null);
		loadingMore = (LinearLayout) loadingFooterView
				.findViewById(R.id.loading_more);

		listView = (ListView) findViewById(R.id.list_view);
		all_select = (CheckBox) findViewById(R.id.all_select);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		clear.setOnClickListener(this);
		all_select.setOnClickListener(this);

	}

	/**
	 * Sets pref, which getView and the clear path read later. If encoding throws, the trace is
	 * printed and the request still goes out with whatever entries were already put.
	 */
	public void initResume() {
		pref = new SharePref(ResumeActivity.this);
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
			param.put("page", SecurityUtils.encode2Str(page + ""));
			param.put("num", SecurityUtils.encode2Str(num + ""));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissed in netBack when the response of service "Ent201201" arrives as a
		// ResumesResponse.
		netLoadingDailog.loading();
		ConnectService.instance()
				.connectServiceReturnResponse(ResumeActivity.this, param, this,
						ResumesResponse.class, "Ent201201", "simple");
	}

	private void initData() {
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops, more data is expected and no page
				// load is pending. For example, with 10 rows the last visible position must be 9
				// to request page 2.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& anyMore && !isRefreshing) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 设置标记
						loadingMore.setVisibility(View.VISIBLE);
						// Set before the request so that further idle events cannot start a second
						// load. netBack clears it for page-2-and-later responses that carry a
						// return code.
						isRefreshing = true;
						page++;
						initResume();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		adapter = new ResumeDynamicAdapter(ResumeActivity.this, resumes);
		listView.setAdapter(adapter);
		initResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Writes the select-all state into every listed row's key, then redraws so each row
		// checkbox follows the map.
		case R.id.all_select:// 全选
			if (all_select.isChecked()) {
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedMap.put(String.valueOf(resumes.get(i).getJobId()
							+ resumes.get(i).getResumeId()), true);
				}
				clear.setEnabled(true);
			} else {
				for (int i = 0; i < adapter.getCount(); i++) {
					selectedMap.put(String.valueOf(resumes.get(i).getJobId()
							+ resumes.get(i).getResumeId()), false);

				}
				clear.setEnabled(false);
			}
			adapter.notifyDataSetChanged();
			break;
		// If any ticked row is signed with the current user's id, a confirm dialog is shown and
		// the method returns. Its callback then builds and sends the same request as the direct
		// path below.
		case R.id.clear:
			// 选中的简历里有本企业已签约的，先弹框确认再清除
			int j = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				j = i;
				if (resumes.get(i).getSignId() != null
						&& !resumes.get(i).getSignId().equals("null")
						&& !resumes.get(i).getSignId().equals("")
						&& selectedMap.get(String.valueOf(resumes.get(i)
								.getJobId() + resumes.get(i).getResumeId()))
						&& resumes.get(i).getSignId().equals(pref.getuserId())) {
					DialogUtil.showTwoButtonDialog2(ResumeActivity.this,
							new DialogCallBack() {

								@Override
								public void dialogBack() {
									// Payload is "resumeId,jobId;" per ticked row with the last
									// ";" cut off. For example, rows (5,7) and (6,7) give
									// "5,7;6,7". If nothing is ticked, the buffer is empty and a
									// toast is shown instead.
									StringBuffer sb = new StringBuffer();
									for (int n = 0; n < adapter.getCount(); n++) {
										if (selectedMap.get(String.valueOf(resumes
												.get(n).getJobId()
												+ resumes.get(n)
														.getResumeId()))) {
											sb.append(String.valueOf(resumes
													.get(n).getResumeId())
													+ ","
													+ resumes.get(n)
															.getJobId()
													+ ";");
										}
									}
									if (sb != null
											&& sb.toString().length() > 1) {
										String reId = sb.toString()
												.substring(
														0,
														sb.toString()
																.length() - 1);
										pref = new SharePref(
												ResumeActivity.this);
										Map<String, String> param = new HashMap<String, String>();
										try {
											param.put("userId",
													SecurityUtils
															.encode2Str(pref
																	.getuserId()));
											param.put("resumeId",
													SecurityUtils
															.encode2Str(reId));
										} catch (Exception e) {
											e.printStackTrace();
										}
										netLoadingDailog.loading();
										// Service "Ent201301" answers as a CollectResponse, which
										// netBack handles by reloading page 1.
										ConnectService
												.instance()
												.connectServiceReturnResponse(
														ResumeActivity.this,
														param,
														ResumeActivity.this,
														CollectResponse.class,
														"Ent201301",
														"simple");

									} else {
										ToastUtil.makeText(
												ResumeActivity.this,
												"您没有选择简历", false);
									}
								}
							});
					return;
				}
			}
			// With a non-empty list, the loop leaves j at getCount() - 1, so this runs. With an
			// empty list, j stays 0 against a count of 0, and nothing is sent or shown.
			if (j + 1 == adapter.getCount()) {
				StringBuffer sb = new StringBuffer();
				for (int n = 0; n < adapter.getCount(); n++) {
					if (selectedMap.get(String.valueOf(resumes.get(n)
							.getJobId() + resumes.get(n).getResumeId()))) {
						sb.append(String.valueOf(resumes.get(n)
								.getResumeId())
								+ "," + resumes.get(n).getJobId() + ";");
					}
				}
				if (sb != null && sb.toString().length() > 1) {
					String reId = sb.toString().substring(0,
							sb.toString().length() - 1);
					pref = new SharePref(ResumeActivity.this);
					Map<String, String> param = new HashMap<String, String>();
					try {
						param.put("userId",
								SecurityUtils.encode2Str(pref.getuserId()));
						param.put("resumeId",
								SecurityUtils.encode2Str(reId));
					} catch (Exception e) {
						e.printStackTrace();
					}
					netLoadingDailog.loading();
					ConnectService.instance()
							.connectServiceReturnResponse(
									ResumeActivity.this, param, this,
									CollectResponse.class,
									"Ent201301", "simple");

				} else {
					ToastUtil.makeText(ResumeActivity.this, "您没有选择简历",
							false);
				}
			}

			break;

		case R.id.back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Called for every request of this screen. The loading dialog is closed first, whichever
	 * response type arrived.
	 */
	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob instanceof CollectResponse) {
			CollectResponse collectResponse = (CollectResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(collectResponse.getRetcode())) {
				// "000000" means success. The list is reloaded from page 1 and the select-all box
				// is unticked.
				if ("000000".equals(collectResponse.getRetcode())) {
					ToastUtil.makeText(ResumeActivity.this, "清除成功", false);
					all_select.setChecked(false);
					page = 1;
					initResume();
				} else {
					ToastUtil.makeText(ResumeActivity.this,
							collectResponse.getRetinfo(), false);
				}
			} else {
				ToastUtil.makeText(ResumeActivity.this,
						collectResponse.getRetinfo(), false);
			}
		}
		if (ob instanceof ResumesResponse) {
			mPullToRefreshView.onHeaderRefreshComplete();
			ResumesResponse resumeResponse = (ResumesResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(resumeResponse.getRetcode())) {
				if ("000000".equals(resumeResponse.getRetcode())) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					// Page 1 replaces the list. anyMore is reset here, so a refresh restarts
					// paging after an earlier empty page had stopped it.
					if (page == 1) {
						if (GeneralUtils.isNotNullOrZeroSize(resumeResponse
								.getDoc())) {
							anyMore = true;
						} else {
							anyMore = false;
						}
						resumes.clear();
						// anyMore is false for a null or empty doc, which leaves the list empty.
						if (anyMore) {
							resumes.addAll(resumeResponse.getDoc());
						}

						// New rows start unselected, so every shown row has a map entry, and
						// entries of rows no longer listed are dropped.
						selectedMap.clear();
						// The anyMore guard stops the loop from calling size() on a null doc.
						for (int i = 0; anyMore && i < resumeResponse.getDoc().size(); i++) {
							selectedMap.put(String.valueOf(resumeResponse
									.getDoc().get(i).getJobId()
									+ resumeResponse.getDoc().get(i)
											.getResumeId()), false);
						}

						currentPage = page;
						adapter.notifyDataSetChanged();
					} else {
						// An empty later page rolls page back, for example from 3 to 2, and sets
						// anyMore to false. This stops scroll loading until a page-1 reload.
						isRefreshing = false;
						// 追加记录
						if (resumeResponse.getDoc() == null
								|| resumeResponse.getDoc().size() == 0) {
							page--;
							anyMore = false;
						} else {
							resumes.addAll(resumeResponse.getDoc());
							for (int i = 0; i < resumeResponse.getDoc().size(); i++) {
								selectedMap.put(
										String.valueOf(resumeResponse.getDoc()
												.get(i).getJobId()
												+ resumeResponse.getDoc()
														.get(i).getResumeId()),
										false);
							}

							currentPage = page;
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// On a failed page-1 reload, page goes back to the last loaded page and the
					// current rows stay. The error text is shown only when there are no rows.
					if (page == 1) {
						page = currentPage;
						if (resumes == null || resumes.size() == 0) {
							ToastUtil.makeText(ResumeActivity.this,
									resumeResponse.getRetinfo(), false);
						}
					} else {
						// A failed later page is rolled back so the next scroll retries the same
						// page number.
						page--;
						isRefreshing = false;
					}

				}

			}
		}

	}

	/**
	 * Unticks select-all and reloads page 1. The page-1 response then rebuilds resumes and
	 * selectedMap from scratch.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		all_select.setChecked(false);
		page = 1;
		initResume();
	}

	/**
	 * Binds each Resume to a row and keeps the row checkboxes, the select-all box and the clear
	 * button in step with selectedMap.
	 */
	public class ResumeDynamicAdapter extends BaseAdapter {

		private Context context;
		private List<Resume> data;

		/** 初始化 */
		public ResumeDynamicAdapter(Context context, List<Resume> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			// Size of the shared resumes list, or 0 when no list was given.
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

			// Views are looked up once per inflated row and kept in a ViewHolder in the view's
			// tag. Recycled rows reuse them.
			final Resume resume = data.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.resumes_item, null);
				viewHolder.list_select = (CheckBox) convertView
						.findViewById(R.id.list_select);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.sex = (TextView) convertView.findViewById(R.id.sex);
				viewHolder.census = (TextView) convertView
						.findViewById(R.id.census);
				viewHolder.schoolName = (TextView) convertView
						.findViewById(R.id.schoolName);
				viewHolder.special = (TextView) convertView
						.findViewById(R.id.special);
				viewHolder.edu = (TextView) convertView.findViewById(R.id.edu);
				viewHolder.phone = (TextView) convertView
						.findViewById(R.id.phone);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.money);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.jobTime = (TextView) convertView
						.findViewById(R.id.jobTime);
				viewHolder.id = (TextView) convertView.findViewById(R.id.ids);
				viewHolder.zw = (TextView) convertView.findViewById(R.id.zw);
				viewHolder.qy = (ImageView) convertView.findViewById(R.id.qy);
				// The listener is attached only when a row is inflated. It reads the key from
				// holder.id, which is rewritten on every bind, so a recycled row acts on the
				// resume it currently shows.
				ViewHolder holder = viewHolder;
				viewHolder.list_select.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A CheckBox click has already toggled the box. toggle() undoes that, so f
						// is the state before the click, and the map stores the opposite. The
						// redraw then sets the box from the map.
						holder.list_select.toggle();
						boolean f = holder.list_select.isChecked();
						String jobid = holder.id.getText().toString();

						if (f) {
							selectedMap.put(jobid, false);
						} else {
							selectedMap.put(jobid, true);
						}
						// Select-all is ticked only when no row in the map is unticked.
						if (selectedMap.containsValue(false)) {
							all_select.setChecked(false);

						} else {
							all_select.setChecked(true);
						}
						adapter.notifyDataSetChanged();
						ResumeDynamicAdapter.this.notifyDataSetChanged();

						// Clear is enabled while at least one row is ticked.
						if (selectedMap.containsValue(true)) {
							clear.setEnabled(true);
						} else {
							clear.setEnabled(false);
						}
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A signId other than null, "" or "null" shows the signed badge. Its image depends on
			// whether the signId equals the stored user id, the same test that makes clear ask for
			// confirmation.
			if (resume.getSignId() != null && !resume.getSignId().equals("")
					&& !resume.getSignId().equals("null")) {
				viewHolder.qy.setVisibility(View.VISIBLE);
				if (resume.getSignId().equals(pref.getuserId())) {
					viewHolder.qy.setImageResource(R.drawable.nyqy_02);
				} else {
					viewHolder.qy.setImageResource(R.drawable.yqy);
				}

			} else {
				viewHolder.qy.setVisibility(View.GONE);
			}

			// The hidden id text holds this row's selectedMap key. The next line and the checkbox
			// listener read it back.
			viewHolder.id.setText(String.valueOf(resume.getJobId()
					+ resume.getResumeId()));
			viewHolder.list_select.setChecked(selectedMap.get(viewHolder.id
					.getText().toString()));
			viewHolder.name.setText(resume.getStudentName());
			viewHolder.jobTime.setText(GeneralUtils.splitToDapengdate(resume
					.getJobTime()));
			viewHolder.money.setText("￥" + resume.getJobMoney());

			// "1" shows the male label, and any other value shows the female one.
			if (resume.getSex().equals("1")) {
				viewHolder.sex.setText("（男）");
			} else {
				viewHolder.sex.setText("（女）");
			}
			viewHolder.special.setText(resume.getSpecial());
			viewHolder.schoolName.setText(resume.getSchoolName());
			// Education codes 1 to 5 map to labels. Other codes show no label.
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
			viewHolder.zw.setText("投递职位——" + resume.getJobName());
			viewHolder.phone.setText(resume.getPhone());
			viewHolder.time.setText(GeneralUtils.splitToDapengdate(resume
					.getJobTime()));
			viewHolder.census.setText(resume.getCensus());

			// Set on every bind, so the click opens the detail screen for the resume this row
			// currently shows, passing resumeId as a string and jobId as returned.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ResumeActivity.this,
							ResumeDetailActivity.class);
					intent.putExtra("resumeId",
							String.valueOf(resume.getResumeId()));
					intent.putExtra("jobId", resume.getJobId());
					startActivity(intent);

				}
			});

			return convertView;
		}

	}

	/**
	 * Holds the views of one inflated row so that getView does not look them up again.
	 */
	class ViewHolder {
		/** 每一项的id */
		private TextView id;
		/** 选择框 */
		private CheckBox list_select;
		private TextView money_i;
		/** 职位 */
		private TextView zw;
		/** 薪资 */
		private TextView money;
		/** 手机 */
		private TextView phone;
		/**
		 * Shows the same formatted getJobTime() value as jobTime.
		 */
		private TextView time;
		/** 应聘时间 */
		private TextView jobTime;
		/** 专业 */
		private TextView special;
		/** 学历 */
		private TextView edu;
		/** 学校 */
		private TextView schoolName;
		/** 性别 */
		private TextView sex;
		/** 名字 */
		private TextView name;
		/** 籍贯 */
		private TextView census;
		/** 是否签约 */
		private ImageView qy;

	}

}
