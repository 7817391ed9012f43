/*
 * Shows a school's details with an auto-advancing image banner and lets the user toggle the school
 * as a favourite. initView sets up the pager and indicator over a shared list and starts a Handler
 * loop that moves the banner every five seconds. initData sends the detail request with the
 * school_code extra. netBack handles two replies: the detail reply fills the texts, refills the
 * banner list and sets isSc, and the collect reply flips isSc and the icon. isSc "2" means the
 * school is a favourite, and saveCollect sends type "2" in that case and type "1" otherwise.
 */
package com.vellara.ying.enterprise.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.PictureBean;
import com.vellara.ying.enterprise.bean.SchoolDetailResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.ui.adapter.HomeImagePagerAdapter;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.vellara.ying.enterprise.view.SecondKillImageView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchoolDetailActivity extends BaseActivity implements UICallBack,View.OnClickListener {
	private Button back_btn;
	private TextView title_tv;
	private ViewPager banner_Pager;
	private UnderlinePageIndicator underline_indicator;
	private final int SKIP_TIME = 5 * 1000;
	private HomeImagePagerAdapter circleImagePagerAdapter;
	/**
	 * Shared list: the pager adapter is built over it, netBack refills it in place, and the
	 * handler reads its size to wrap the banner.
	 */
	private ArrayList<PictureBean> businessPlans = new ArrayList<PictureBean>();

	private TextView xxjj,zyjj;
	private ConnectService netService;
	String school_code = "";
	/**
	 * Empty until the detail reply arrives; "2" means favourited and any other value means not.
	 */
	String isSc="";
	private SharePref pref;
	private ImageView collect;
	private SecondKillImageView default_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_detail);
		initView();
		initData();
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		collect=(ImageView) findViewById(R.id.collect);
		xxjj = (TextView) findViewById(R.id.xxjj);
		zyjj = (TextView) findViewById(R.id.zyjj);
		collect.setVisibility(View.VISIBLE);
		collect.setOnClickListener(this);
		back_btn.setOnClickListener(this);

		banner_Pager = (ViewPager) findViewById(R.id.circlepager);
		underline_indicator = (UnderlinePageIndicator) findViewById(R.id.circleindicator);
		default_img = (SecondKillImageView) findViewById(R.id.default_load_img);
		default_img.setVisibility(View.VISIBLE);
		circleImagePagerAdapter = new HomeImagePagerAdapter(this, businessPlans);
		banner_Pager.setAdapter(circleImagePagerAdapter);
		underline_indicator.setViewPager(banner_Pager);
		underline_indicator.setFades(false);

		// Starts the banner auto-advance. The handler re-posts itself every SKIP_TIME (5 s), until
		// onDestroy removes it.
		handler.sendEmptyMessageDelayed(0, SKIP_TIME);
	}

	public void initData() {
		SharePref pref=new SharePref(this);
		title_tv.setText(getIntent().getStringExtra("school_name"));
		// Also used as schoolCode by saveCollect.
		school_code = getIntent().getStringExtra("school_code");
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("schoolCode",school_code );
			param.put("userId", pref.getuserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ConnectService.instance().connectServiceReturnResponse(this, param, this, SchoolDetailResponse.class, "Ent200501", "none");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.collect:
			// Both branches call saveCollect; the add or remove type is chosen inside it from
			// isSc.
			if(isSc.equals("2")){
				saveCollect();
			}else{
				saveCollect();
			}
			break;
		default:
			break;
		}
	}
	public void saveCollect() {
		pref=new SharePref(this);
        Map<String, String> param = new HashMap<String, String>();
        try {
        	param.put("userId", SecurityUtils.encode2Str(pref.getuserId()) );
        	// Currently favourited ("2") sends type "2" to remove it; any other state sends type
        	// "1" to add it.
        	if(isSc.equals("2")){
        		param.put("type", SecurityUtils.encode2Str("2") );
        	}else{
        		param.put("type", SecurityUtils.encode2Str("1") );
        	}
        	param.put("schoolCode", SecurityUtils.encode2Str(school_code) );
		} catch (Exception e) {
			e.printStackTrace();
		}
        ConnectService.instance().connectServiceReturnResponse(this, param, this, CollectResponse.class, "Ent200901", "none");
	}

	@Override
	protected void onDestroy() {
		// Removing every queued message stops the self-reposting banner loop, so no tick runs
		// against the destroyed activity's views.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 发送一个handler延时刷新UI的操作
			int postion = banner_Pager.getCurrentItem() + 1;
			if (businessPlans != null && businessPlans.size() > 0) {
				banner_Pager.setCurrentItem(postion % businessPlans.size(), true);
			}
			// Reposts even when there are no images, so the loop keeps ticking until onDestroy.
			handler.sendEmptyMessageDelayed(0, SKIP_TIME);
		};

	};

	@Override
	public void netBack(Object ob) {
		if(ob instanceof CollectResponse){
			CollectResponse collectResponse=(CollectResponse)ob;
			if (GeneralUtils.isNotNullOrZeroLenght(collectResponse.getRetcode())) {
				if ("000000".equals(collectResponse.getRetcode())) {
					// After success the state flips, "2" to "1" (removed) and anything else to "2"
					// (added), so the next tap sends the opposite type.
					if(isSc.equals("2")){
						collect.setImageResource(R.drawable.sc);
						ToastUtil.makeText(this, "取消收藏", false);
						isSc="1";
					}else{
						collect.setImageResource(R.drawable.issc);
						ToastUtil.makeText(this, "收藏成功", false);
						isSc="2";
					}
				} else {
					// A null or empty retcode skips this branch, so no toast is shown then.
					ToastUtil.makeText(this, "收藏失败", false);
				}
			}
		}
		if (ob instanceof SchoolDetailResponse) {
			SchoolDetailResponse businessPlanResponse = (SchoolDetailResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(businessPlanResponse.getRetcode())) {
				if ("000000".equals(businessPlanResponse.getRetcode())) {
					xxjj.setText(businessPlanResponse.getSchoolDesc());
					zyjj.setText(businessPlanResponse.getSpecialDesc());
					ArrayList<PictureBean> tempPlans = businessPlanResponse.getImageUrls();
					// Clearing before refilling keeps a repeated detail reply from duplicating
					// images in the shared list.
					businessPlans.clear();
					isSc=businessPlanResponse.getIsSc();
					if(businessPlanResponse.getIsSc().equals("2")){
						collect.setImageResource(R.drawable.issc);
					}else{
						collect.setImageResource(R.drawable.sc);
					}
					if (tempPlans != null && tempPlans.size() > 0) {
						for (int i = 0; i < tempPlans.size(); i++) {
							businessPlans.add(tempPlans.get(i));
						}
						if (businessPlans.size() > 0) {
							int width = super.getResources().getDisplayMetrics().widthPixels;
							// The banner keeps a 27:11 shape, e.g. 1080 px wide gives 1080 * 11 /
							// 27 = 440 px high.
							int height = width * 11 / 27;
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
							banner_Pager.setLayoutParams(params);
							banner_Pager.setVisibility(View.VISIBLE);
							underline_indicator.setVisibility(View.VISIBLE);
							default_img.setVisibility(View.GONE);
							banner_Pager.setCurrentItem(0);
							// Setting the adapter again makes the pager rebuild its pages from the
							// refilled list.
							banner_Pager.setAdapter(circleImagePagerAdapter);
						} else {
							banner_Pager.setVisibility(View.GONE);
							underline_indicator.setVisibility(View.GONE);
							default_img.setVisibility(View.VISIBLE);
						}

					} else {
						banner_Pager.setVisibility(View.GONE);
						underline_indicator.setVisibility(View.GONE);
						default_img.setVisibility(View.VISIBLE);
					}
					// Refreshes the indicator after the page count may have changed, including
					// when the banner is hidden.
					underline_indicator.notifyDataSetChanged();

				}
			}

		}
	}

}
