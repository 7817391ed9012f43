/*
 * Shows one job posting: the job id passed in the starting intent is sent with the stored user id
 * to the service, and netBack fills the text views and photo grid from the JobDetailResponse. The
 * activity also handles taps on the back, edit, dial and sign-up buttons. Sign-up sends an encoded
 * request whose ZwResponse result is reported with a toast. netBack tells the two replies apart by
 * their class, and the loading dialog started before each request is dismissed when any reply
 * arrives.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseFragmentActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.ImageList;
import com.vellara.ying.enterprise.bean.JobDetailResponse;
import com.vellara.ying.enterprise.bean.PictureBean;
import com.vellara.ying.enterprise.bean.ZwResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.ui.adapter.PhotoAdapter;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobDetailActivity extends BaseFragmentActivity implements UICallBack, View.OnClickListener {
	private Button back_btn, update, bddh, wybm;
	private TextView title_tv;
	/**
	 * Id of the job shown; it is read from the "jobId" intent extra in initView and reused by the
	 * detail request and the edit-screen intent.
	 */
	private String jobId = "";
	private NetLoadingDailog netLoadingDailog;
	private TextView title, money, time, workAddress,needNum, signNum,syNum,edu, sbfl,qtfl,phone, desc, address;
	private List<ImageList> photos;
	private SharePref pref;
	private MyGridView repair_grid_view;
	private ImageList imageList;
	/**
	 * Number dialled by the dial button, sent as a tel: URI.
	 */
	private String str_phone = "";
	private boolean isCompany = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_detail);
		initView();
		// initView must run first, because initData reads jobId and starts netLoadingDailog, which
		// are both set there.
		initData();
	}

	public void initView() {
		netLoadingDailog = new NetLoadingDailog(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("职位详情");
		back_btn = (Button) findViewById(R.id.back_btn);
		update = (Button) findViewById(R.id.update);
		back_btn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		money = (TextView) findViewById(R.id.money);
		time = (TextView) findViewById(R.id.time);
		workAddress = (TextView) findViewById(R.id.workAddress);
		needNum = (TextView) findViewById(R.id.needNum);
		signNum = (TextView) findViewById(R.id.signNum);
		syNum = (TextView) findViewById(R.id.syNum);
		edu = (TextView) findViewById(R.id.edu);
		sbfl = (TextView) findViewById(R.id.sbfl);
		qtfl = (TextView) findViewById(R.id.qtfl);
		phone = (TextView) findViewById(R.id.phone);
		desc = (TextView) findViewById(R.id.desc);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		repair_grid_view = (MyGridView) findViewById(R.id.repair_grid_view);
		// getStringExtra gives null when the starting intent has no "jobId" extra, replacing the
		// empty default.
		jobId = getIntent().getStringExtra("jobId");
		update.setOnClickListener(this);
	}

	private void initData() {
		pref = new SharePref(this);
		Map<String, String> param = new HashMap<String, String>();
		try {
			// Unlike the sign-up request, the detail request sends jobId and userId without
			// SecurityUtils encoding.
			param.put("jobId", jobId);
			param.put("userId", pref.getuserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		// The reply arrives through netBack on this activity, which is passed as the callback.
		ConnectService.instance().connectServiceReturnResponse(this, param, JobDetailActivity.this, JobDetailResponse.class, "Bus200501", "none");// 获取公司招聘信息
	}

	@Override
	public void onClick(View v) {
		if (v == back_btn) {
			finish();
		}
		if (v == update) {
			Intent intent = new Intent(this, AdvertiseUpdateActivity.class);
			intent.putExtra("jobId", jobId);
			// The edit screen receives the same job id plus the stored user id.
			intent.putExtra("userId", pref.getuserId());
			startActivity(intent);
		}
		if (v == bddh) {
			// 跳转系统拨号
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str_phone));
			startActivity(intent);
		}
		// 我要报名
		if (v == wybm) {
			pref = new SharePref(this);
			Map<String, String> param = new HashMap<String, String>();
			try {
				// Each sign-up value, including the fixed type "1", is encoded before sending; if
				// encoding throws, the map is sent with only the entries added before the
				// exception.
				param.put("jobId", SecurityUtils.encode2Str(jobId));
				param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
				param.put("type", SecurityUtils.encode2Str("1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			netLoadingDailog.loading();
			// Asking for ZwResponse as the result class is what routes this reply to the sign-up
			// branch of netBack.
			ConnectService.instance().connectServiceReturnResponse(this, param, JobDetailActivity.this,
					ZwResponse.class, "Bus200501", "none");// 我要报名
		}
	}

	@Override
	public void netBack(Object ob) {
		// The dialog is closed first for both reply types, whether the request succeeded or not.
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		// 我要报名
		if (ob instanceof ZwResponse) {
			ZwResponse zwResponse = (ZwResponse) ob;
			// A null or empty retcode ends handling with no message; "000000" means success, and
			// any other code shows retinfo as a toast.
			if (GeneralUtils.isNotNullOrZeroLenght(zwResponse.getRetcode())) {
				if ("000000".equals(zwResponse.getRetcode())) {
					// 报名成功
					Toast.makeText(JobDetailActivity.this, "已报名", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(JobDetailActivity.this, zwResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (ob instanceof JobDetailResponse) {
			JobDetailResponse jobDetailResponse = (JobDetailResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(jobDetailResponse.getRetcode())) {
				if ("000000".equals(jobDetailResponse.getRetcode())) {
					time.setText("发布时间   " + GeneralUtils.splitdateToCard(jobDetailResponse.getTime()));
					// A negotiable salary ("面议") is shown without the monthly suffix, while a
					// figure such as 5000 becomes "￥5000/月".
					if (jobDetailResponse.getMoney().equals("面议")) {
						money.setText("￥" + jobDetailResponse.getMoney());
					} else {
						money.setText("￥" + jobDetailResponse.getMoney() + "/月");
					}
					workAddress.setText(jobDetailResponse.getWorkAddress());
					needNum.setText(jobDetailResponse.getNeedNum()+"人");
					signNum.setText(jobDetailResponse.getSignNum()+"人");
					edu.setText(jobDetailResponse.getEdu());
					sbfl.setText(jobDetailResponse.getSbfl());
					qtfl.setText(jobDetailResponse.getQtfl());
					desc.setText(jobDetailResponse.getDes());
					title.setText(jobDetailResponse.getTitle());
					syNum.setText(jobDetailResponse.getRemainNum()+"人");
					phone.setText(jobDetailResponse.getPhone());
					address.setText(jobDetailResponse.getCompanyName());

					// Each picture URL is used for both the large and the small image. The grid
					// adapter, given the screen width, is set only when at least one picture came
					// back.
					photos = new ArrayList<ImageList>();
					ArrayList<PictureBean> jobImgList = jobDetailResponse.getImgUrlList();
					WindowManager wm = this.getWindowManager();
					int width = wm.getDefaultDisplay().getWidth();
					if (jobImgList.size() > 0) {
						for (int i = 0; i < jobImgList.size(); i++) {
							PictureBean pictureBean = jobImgList.get(i);
							imageList = new ImageList();
							imageList.setImageUrlL(pictureBean.getImgUrl());
							imageList.setImageUrlS(pictureBean.getImgUrl());
							photos.add(imageList);
						}
						repair_grid_view.setAdapter(new PhotoAdapter(this, photos, width));
					}
					// edu first shows the raw value. Codes 1 to 6 are then replaced with degree
					// labels (junior college, bachelor, graduate, doctoral, other, no
					// requirement), and any other value stays as received.
					if ("1".equals(jobDetailResponse.getEdu())) {
						edu.setText("专科");
					} else if ("2".equals(jobDetailResponse.getEdu())) {
						edu.setText("本科");
					} else if ("3".equals(jobDetailResponse.getEdu())) {
						edu.setText("研究生");
					} else if ("4".equals(jobDetailResponse.getEdu())) {
						edu.setText("博士生");
					} else if ("5".equals(jobDetailResponse.getEdu())) {
						edu.setText("其他");
					} else if ("6".equals(jobDetailResponse.getEdu())) {
						edu.setText("学历不限");
					}
				} else {
					Toast.makeText(JobDetailActivity.this, jobDetailResponse.getRetinfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
