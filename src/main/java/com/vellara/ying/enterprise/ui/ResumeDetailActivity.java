/*
 * Shows a student's resume, fetched by the resumeId intent extra, and lets the enterprise user
 * mark the student as signed or unsigned for a job. onCreate binds the views first and then sends
 * the resume request. netBack handles both the resume response and the sign/cancel response and
 * tells them apart by type. The qy label text is the signing state: onClick and qy() read it to
 * choose what to send, and netBack flips it after a successful reply. studentId comes only from
 * the resume response, so a sign request sent before the resume loads carries an empty studentId.
 */
package com.vellara.ying.enterprise.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.ImageList;
import com.vellara.ying.enterprise.bean.PictureBean;
import com.vellara.ying.enterprise.bean.ResumeResponse;
import com.vellara.ying.enterprise.callback.DialogCallBack;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.ui.adapter.PhotoAdapter;
import com.vellara.ying.enterprise.util.BitmapUtil;
import com.vellara.ying.enterprise.util.DialogUtil;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.vellara.ying.enterprise.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeDetailActivity extends BaseActivity implements View.OnClickListener,UICallBack{

	private Button back_btn;
	private Button tel;
	private TextView title_tv;
    private ImageView    face;
    private TextView     name;//姓名
    private TextView     sex;//性别
    private TextView     age;//出生年
    private TextView     edu;//学历
    private TextView     qy;//签约
    private TextView     census;//户籍
    private TextView     special;//专业
    private TextView     address;//地址
    private TextView     mail;//邮箱
    private TextView     phone;//电话
    private TextView     schoolName;//学校名称
    private TextView     introduce;//自我介绍
    private TextView     political;//政治面貌
    private MyGridView   repairPicGv;
    private SharePref pref;
    /**
     * Empty until the resume loads, so tapping the call button earlier dials "tel:" with no
     * number.
     */
    private String    tel_call="";
    private NetLoadingDailog netLoadingDailog;
    private List<ImageList> photos;
    private ImageList     imageList;
    /**
     * Read from the "jobId" intent extra; an empty value hides the signing label and is sent as
     * jobId in sign requests.
     */
    private String jobid;
    /**
     * Filled from the resume response in netBack and sent by qy() as the studentId parameter.
     */
    private String studentId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_resumes_detail);
		// Must run before initResume, which uses the loading dialog created here.
		initView();
		initResume();
	}
	public void initView(){
		netLoadingDailog = new NetLoadingDailog(this);
		pref = new SharePref(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		tel=(Button) findViewById(R.id.tel);
		back_btn.setOnClickListener(this);
		tel.setOnClickListener(this);
		jobid=getIntent().getStringExtra("jobId");
        face = (ImageView) findViewById(R.id.face);
        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        edu = (TextView) findViewById(R.id.edu);
        qy = (TextView) findViewById(R.id.qy);
        census = (TextView) findViewById(R.id.census);
        special = (TextView) findViewById(R.id.special);
        address = (TextView) findViewById(R.id.address);
        mail = (TextView) findViewById(R.id.mail);
        phone = (TextView) findViewById(R.id.phone);
        schoolName = (TextView) findViewById(R.id.schoolName);
        introduce = (TextView) findViewById(R.id.introduce);
        repairPicGv=(MyGridView)findViewById(R.id.repair_grid_view);
        title_tv = (TextView) findViewById(R.id.title_tv);
        political = (TextView) findViewById(R.id.political);
        title_tv.setText("个人基本信息");
        qy.setOnClickListener(this);
        // An empty jobId means there is no job to sign against, so the signing label is hidden.
        if(jobid.equals("")){
        	qy.setVisibility(View.GONE);
        }
	}
	public void initResume(){
		pref = new SharePref(this);
        Map<String, String> param = new HashMap<String, String>();
        try {
        	String str=getIntent().getStringExtra("resumeId");
        	// The resumeId is encoded with SecurityUtils.encode2Str; if encoding throws, the map
        	// has no resumeId but the request is still sent.
        	param.put("resumeId", SecurityUtils.encode2Str(getIntent().getStringExtra("resumeId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
        // This dialog is dismissed at the top of netBack, whichever response arrives.
        netLoadingDailog.loading();
        ConnectService.instance().connectServiceReturnResponse(this, param, this, ResumeResponse.class, "Ent201401", "simple");
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qy:
			// Only the labels "签约" and "解约" open a confirm dialog; any other text, such as "已签约"
			// for a student signed by another user, makes the tap do nothing.
			if(qy.getText().toString().equals("签约")){
				DialogUtil.showTwoButtonDialog(this, "确定您已与此学生签约？", "校园招聘是一个严谨诚信的平台，为保证避免双方造成严重损失，引起不必要的纠纷，请务必保证与此学生正式签约后点此标签", new DialogCallBack() {
					@Override
					public void dialogBack() {
						// qy() runs only after the user confirms in the two-button dialog.
						qy();
					}
				});
			}else if(qy.getText().toString().equals("解约")){
				DialogUtil.showTwoButtonDialog(this, "确定您已与此学生解约？", "校园招聘是一个严谨诚信的平台，为保证避免双方造成严重损失，引起不必要的纠纷，请务必保证与此学生正式解约后点此标签", new DialogCallBack() {
					@Override
					public void dialogBack() {
						qy();
					}
				});
			}
			break;
		case R.id.tel:
      	  // ACTION_CALL dials straight away without showing the dialer, which Android allows only
      	  // with the CALL_PHONE permission.
      	  Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+tel_call));
      	  startActivity(intent);
            break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	public void qy(){
		Map<String, String> param = new HashMap<String, String>();
		// The label at call time picks the type: "签约" sends type "1" (sign), any other text sends
		// type "2" (cancel).
		if(qy.getText().toString().equals("签约")){
        try {
        	param.put("studentId", SecurityUtils.encode2Str(studentId));
        	param.put("type", SecurityUtils.encode2Str("1") );
        	param.put("userId", SecurityUtils.encode2Str(pref.getuserId()) );
        	param.put("jobId",SecurityUtils.encode2Str(jobid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else{
		try {
			param.put("studentId", SecurityUtils.encode2Str(studentId));
			param.put("type", SecurityUtils.encode2Str("2") );
        	param.put("userId", SecurityUtils.encode2Str(pref.getuserId()) );
        	// Reads the same intent extra that initView stored in jobid.
        	param.put("jobId",SecurityUtils.encode2Str(getIntent().getStringExtra("jobId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
        netLoadingDailog.loading();
        // The reply comes back to netBack as a CollectResponse.
        ConnectService.instance().connectServiceReturnResponse(this, param, this, CollectResponse.class, "Ent201701", "none");
	}

	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob instanceof CollectResponse) {
			CollectResponse collectResponse = (CollectResponse) ob;
			if (GeneralUtils.isNotNullOrZeroLenght(collectResponse.getRetcode())) {
				// "000000" is treated as success; any other code shows the server's retinfo, and a
				// null or empty code is ignored with no message.
				if ("000000".equals(collectResponse.getRetcode())) {
					// On success the label flips, "签约" to "解约" and anything else to "签约", so the
					// next tap sends the opposite type.
					if(qy.getText().toString().equals("签约")){
						qy.setText("解约");
						ToastUtil.makeText(this, "签约成功", false);
					}else{
						qy.setText("签约");
						ToastUtil.makeText(this, "解约成功", false);
					}
				} else {
					ToastUtil.makeText(this,collectResponse.getRetinfo(), false);
				}
			}
		}
		if(ob instanceof ResumeResponse){
			final ResumeResponse resumeResponse=(ResumeResponse)ob;
			if (GeneralUtils.isNotNullOrZeroLenght(resumeResponse.getRetcode())) {
				if ("000000".equals(resumeResponse.getRetcode())) {
					// Codes "1", "2" and "3" map to party member, league member and masses; any
					// other value leaves the view's text unchanged.
					if(resumeResponse.getPolitical()!=null){
						if(resumeResponse.getPolitical().equals("1")){
							political.setText("党员");
						}else if(resumeResponse.getPolitical().equals("2")){
							political.setText("团员");
						}else if(resumeResponse.getPolitical().equals("3")){
							political.setText("群众");
						}
					}
					// Any value other than "1" is shown as female.
					if(resumeResponse.getSex().equals("1")){
						sex.setText("男");
					}else{
						sex.setText("女");
					}
					studentId=resumeResponse.getStudentId();
					// Codes "1" to "5" map to education levels; an unknown code leaves the
					// layout's text unchanged.
					if(resumeResponse.getEdu().equals("1")){
						edu.setText("专科");
					}else if(resumeResponse.getEdu().equals("2")){
						edu.setText("本科");
					}else if(resumeResponse.getEdu().equals("3")){
						edu.setText("研究生");
					}else if(resumeResponse.getEdu().equals("4")){
						edu.setText("博士生");
					}else if(resumeResponse.getEdu().equals("5")){
						edu.setText("其他");
					}
					// A non-empty signId means the student is signed. If it matches the current
					// user the label becomes "解约" so they can cancel; otherwise it becomes "已签约",
					// which onClick ignores. An empty signId leaves the layout's label.
					if(resumeResponse.getSignId()!=null&&!resumeResponse.getSignId().equals("")){
						if(resumeResponse.getSignId().equals(pref.getuserId())){
							qy.setText("解约");
						}else{
						qy.setText("已签约");
						}
					}
					name.setText(resumeResponse.getName());
					age.setText(resumeResponse.getAge());
					census.setText(resumeResponse.getCensus());
					schoolName.setText(resumeResponse.getSchoolName());
					special.setText(resumeResponse.getSpecial());
					phone.setText(resumeResponse.getPhone());
					introduce.setText(resumeResponse.getIntroduce());
					address.setText(resumeResponse.getAddress());
					mail.setText(resumeResponse.getMail());
					tel_call=resumeResponse.getPhone();
					ArrayList<PictureBean> companyImgList=resumeResponse.getImgUrlList();
					WindowManager wm = this.getWindowManager();
					// Display width minus 180 px is passed to PhotoAdapter, e.g. a 1080 px screen
					// gives 900.
					int width=(wm.getDefaultDisplay().getWidth()-180);
					photos=new ArrayList<ImageList>();
					// The grid adapter is set only when there are images; each image uses the same
					// URL for both its large and small entries.
					if(companyImgList.size()>0){
						for(int i=0;i<companyImgList.size();i++){
							PictureBean pictureBean=companyImgList.get(i);
							imageList=new ImageList();
							imageList.setImageUrlL(pictureBean.getImgUrl());
							imageList.setImageUrlS(pictureBean.getImgUrl());
							photos.add(imageList);
						}
						repairPicGv.setAdapter(new PhotoAdapter(this, photos,width));
					}
					if (GeneralUtils.isNotNullOrZeroLenght(resumeResponse.getHeadUrl())) {
						// BitmapUtil.getBitmap runs on a worker thread, and the result is posted
						// back with runOnUiThread because views may only be changed on the UI
						// thread; a null bitmap falls back to the default drawable.
						new Thread(new Runnable() {
							@Override
							public void run() {
							final Bitmap photo = BitmapUtil.getBitmap(resumeResponse.getHeadUrl(), ResumeDetailActivity.this, String.valueOf(pref.getuserId()), "head");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (photo!=null) {
										face.setImageBitmap(photo);
									} else {
										face.setImageResource(R.drawable.default_load9);
									}
								}
							});
							}
						}).start();
					}
				} else {
					// A non-success code on the resume request shows only a generic failure toast.
					ToastUtil.makeText(this, "失败", false);
				}
			}
		}
		
	}

	

}
