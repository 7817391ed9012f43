/*
 * Loads an existing job posting into an edit form, lets the user change its fields and images, and
 * sends the update. onCreate wires the views and listeners, then initData requests the saved job
 * (Bus200501). netBack fills the form from that reply, puts the server image URLs into paths, and
 * starts a background thread that replaces them with local copies. Camera, gallery and
 * school-picker results return through onActivityResult, and the salary dialog and education
 * buttons set money and quality. Submitting checks the fields, waits while uploadState is 0, and
 * uploads the encoded fields with paths as files (Ent200301). The result comes back to netBack as
 * a CollectResponse.
 */
package com.vellara.ying.enterprise.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.JobDetailResponse;
import com.vellara.ying.enterprise.bean.PictureBean;
import com.vellara.ying.enterprise.bean.PicturePropertiesBean;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.photoview.ViewPagerActivity;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.ui.morephoto.ChoiseMorePhotosListActivity;
import com.vellara.ying.enterprise.ui.morephoto.ImgPicker;
import com.vellara.ying.enterprise.util.BitmapUtil;
import com.vellara.ying.enterprise.util.DisplayUtil;
import com.vellara.ying.enterprise.util.FileSystemManager;
import com.vellara.ying.enterprise.util.GeneralUtils;
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *处理广告的发布
 */
public class AdvertiseUpdateActivity extends BaseActivity implements View.OnClickListener{
	//本类引用页面属性
	private String photoPath;
	/**
	 * Singleton loader. It shows remote images when a local decode fails, and its disc cache is
	 * where the copy thread finds the downloaded server images.
	 */
	private ImageLoader imgLoader;
	/**
	 * Thumbnails keyed by their paths entry. recycleMemory recycles and clears them before each
	 * rebuild of the image grid.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;

	private TextView money;
	private EditText title;
	private EditText needNum;
	private EditText sbfl;
	private EditText qtfl;
	private EditText phone;
	private EditText mail;
	private Button select_school;
	private ImageView select_school_img;
	private Button finish_btn;
	private NetLoadingDailog netLoadingDailog;
	/**
	 * Rebuilt on every thumbnail tap from paths and handed to the full-screen viewer.
	 */
	private ArrayList<String> photoUrls=new ArrayList<String>();
	private Dialog moneySelectDialog;
	/**
	 * Used as both the width and height bound when a camera shot is scaled down to a new file.
	 */
	protected static final float IMG_SCALE = 640;
	private EditText workAddress;
	private EditText desc;
	private RelativeLayout money_layout;
	private TextView my;
	private TextView money1;
	private TextView money2;
	private TextView money3;
	private TextView money4;
	private TextView money5;
	private TextView money6;
	private TextView money7;
	private LinearLayout selectPhoto;
	private TextView imgNum;
	private LinearLayout selectPhotoLayout;
	private LinearLayout selectPhotoLine;
	private RadioButton quality_one_rb;
	private RadioButton quality_two_rb;
	private RadioButton quality_three_rb;
	private RadioButton quality_four_rb;
	private RadioButton quality_five_rb;
	private RadioButton quality_six_rb;
	/**
	 * Education code sent as "edu". The first radio button leaves it empty, and the other five set
	 * "4", "3", "2", "1" and "5" in that order.
	 */
	private String quality="";
	private TextView title_tv;
	private Button back_btn;
	private SharePref pref;
	private String str_money = "";
	private String str_title = "";
	private String str_needNum = "";
	private String str_sbfl = "";
	private String str_qtfl = "";
	private String str_phone = "";
	private String str_mail = "";
	private String str_workAddress = "";
	private String str_desc = "";
	/**
	 * Comma-joined school codes from the school picker. Submitting is refused while it is empty.
	 */
	private String str_school = "";
	private String headPhotoPath;
	private String cerPhotoPath;
	/**
	 * Ordered images, each a local file path or a remote URL. A thumbnail's index is its index
	 * here, delete removes by that index, and every entry is uploaded as a File.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Progress flag set by the background copy thread: 0 while copying, 2 once it has gone
	 * through paths. Submitting waits while it is 0.
	 */
	private int uploadState = 1;
	private String size;
	private String phoneStr;
	private String pwdStr;
	/**
	 * The builder keeps the last value set, so the later cacheInMemory(true) is the one in effect.
	 * Loading, failure and empty URIs all show the same placeholder, and the fade lasts 0 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
			.showImageOnFail(R.drawable.default_load9).showImageOnLoading(R.drawable.default_load9)
			.showImageForEmptyUri(R.drawable.default_load9).cacheOnDisc(true).cacheInMemory(true)
			.considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertise_push);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("填写招聘信息");

		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		imgNum = (TextView) findViewById(R.id.img_txt_num);
		imgLoader = ImageLoader.getInstance();
		selectPhoto = (LinearLayout) findViewById(R.id.select_photo);
		selectPhotoLayout = (LinearLayout) findViewById(R.id.select_photo_layout);
		selectPhotoLine = (LinearLayout) findViewById(R.id.select_photo_line);

		money_layout = (RelativeLayout) findViewById(R.id.money_layout);
		money = (TextView) findViewById(R.id.money);
		title = (EditText) findViewById(R.id.title);
		needNum = (EditText) findViewById(R.id.needNum);
		sbfl = (EditText) findViewById(R.id.sbfl);
		qtfl = (EditText) findViewById(R.id.qtfl);
		phone = (EditText) findViewById(R.id.phone);
		mail = (EditText) findViewById(R.id.mail);
		select_school = (Button) findViewById(R.id.select_school);
		workAddress = (EditText) findViewById(R.id.workAddress);
		netLoadingDailog = new NetLoadingDailog(this);
		desc = (EditText) findViewById(R.id.desc);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		back_btn = (Button) findViewById(R.id.back_btn);
		select_school_img = (ImageView) findViewById(R.id.select_school_img);

		// The dialog must exist before the two listeners below can show it. Its option views send
		// their clicks to this activity's onClick.
		moneyWindow();
		money_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moneySelectDialog.show();
				
			}
		});
		money.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moneySelectDialog.show();
			}
		});
		select_school.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdvertiseUpdateActivity.this,SchoolSelectActivity.class);
				// Request code 3 is handled in onActivityResult, which turns the returned school
				// list into str_school.
				startActivityForResult(intent, 3);
			}
		});
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		selectPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoDiaLog();
			}
		});
		finish_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Field values are read at tap time, so edits made after netBack filled the form
				// are what gets sent.
				pref = new SharePref(AdvertiseUpdateActivity.this);
				str_money = money.getText().toString();
				str_title = title.getText().toString();
				str_needNum = needNum.getText().toString();
				str_sbfl = sbfl.getText().toString();
				str_qtfl = qtfl.getText().toString();
				str_phone = phone.getText().toString();
				str_mail = mail.getText().toString();
				str_workAddress = workAddress.getText().toString();
				str_desc = desc.getText().toString();

				// Checks run in order, and the first failure shows a toast and stops. The mail
				// field is checked for format with isEmail, not only for emptiness. Money and
				// quality are not checked, so quality may be sent empty.
				if(!GeneralUtils.isNotNullOrZeroLenght(str_title))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"聘职位标题不能为空",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_needNum))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"招聘人数不能为空",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_sbfl))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"社保福利不能为空",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_qtfl))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"其他福利不能为空",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_phone))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"电话不能为空",false);
					return;
				}
				if(!GeneralUtils.isEmail(str_mail))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"邮箱格式不正确",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_workAddress))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"工作地点不能为空",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_desc))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"岗位描述不能为空",false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_school))
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"必须选择学校",false);
					return;
				}
				// 0 means the background copy started by netBack is still running. The initial
				// value 1 lets a submit through when no copy thread has run.
				if(uploadState == 0)
				{
					ToastUtil.makeText(AdvertiseUpdateActivity.this,"图片加载中，请稍候",false);
					return;
				}

				// Each value is encoded with SecurityUtils.encode2Str. If one throws, the trace is
				// printed and the request still goes out with the keys put before it.
				netLoadingDailog.loading();
				HashMap<String, String> param = new HashMap<String, String>();
					try {
						param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
						param.put("phone", SecurityUtils.encode2Str(str_phone));
						param.put("schoolCode",SecurityUtils.encode2Str(str_school));
						param.put("money", SecurityUtils.encode2Str(str_money));
						param.put("title", SecurityUtils.encode2Str(str_title));
						param.put("needNum",SecurityUtils.encode2Str(str_needNum));
						param.put("sbfl", SecurityUtils.encode2Str(str_sbfl));
						param.put("qtfl", SecurityUtils.encode2Str(str_qtfl));
						param.put("edu",SecurityUtils.encode2Str(quality));
						param.put("mail", SecurityUtils.encode2Str(str_mail));
						param.put("phone", SecurityUtils.encode2Str(str_phone));
						param.put("workAddress", SecurityUtils.encode2Str(str_workAddress));
						param.put("desc",SecurityUtils.encode2Str(str_desc));
						// The job id from the launching intent tells the server which posting is
						// being updated.
						param.put("jobId", SecurityUtils.encode2Str(getIntent().getStringExtra("jobId")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Every paths entry becomes a File under the single key "file". After the copy
					// thread finishes, server images appear here as their local cached copies.
					Map<String, List<File>> fileParameters = new HashMap<String, List<File>>();
				if (paths != null && paths.size() > 0) {
					ArrayList<File> files = new ArrayList<File>();
					for (String s : paths) {
						File file = new File(s);
						files.add(file);
					}
					fileParameters.put("file", files);
				}
				// The reply arrives in netBack as a CollectResponse, which closes the screen on
				// success.
				ConnectService.instance().connectServiceUploadFile(AdvertiseUpdateActivity.this, param,fileParameters ,AdvertiseUpdateActivity.this,CollectResponse.class, "Ent200301","none");
			}
		});
		quality_one_rb = (RadioButton) findViewById(R.id.quality_one_rb);
		quality_two_rb=(RadioButton) findViewById(R.id.quality_two_rb);
		quality_three_rb=(RadioButton) findViewById(R.id.quality_three_rb);
		quality_four_rb=(RadioButton) findViewById(R.id.quality_four_rb);
		quality_five_rb=(RadioButton) findViewById(R.id.quality_five_rb);
		quality_six_rb=(RadioButton) findViewById(R.id.quality_six_rb);

		quality_one_rb.setOnClickListener(this);
		quality_two_rb.setOnClickListener(this);
		quality_three_rb.setOnClickListener(this);
		quality_four_rb.setOnClickListener(this);
		quality_five_rb.setOnClickListener(this);
		quality_six_rb.setOnClickListener(this);
		initData();
	}

	/**
	 * Fetches the saved job by jobId and userId. Unlike the submit parameters, these values are
	 * sent without encode2Str. The loading dialog shown here is dismissed in netBack.
	 */
	private void initData() {
		pref = new SharePref(this);
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("jobId", getIntent().getStringExtra("jobId"));
			param.put("userId", pref.getuserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		ConnectService.instance().connectServiceReturnResponse(this, param,this, JobDetailResponse.class, "Bus200501", "none");
	}

	/**
	 * Handles the six education radio buttons and the eight salary options from moneyWindow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each education case sets all six buttons explicitly, so only the tapped one stays
		// checked, and then stores its code in quality.
		case R.id.quality_one_rb:
			this.quality_one_rb.setChecked(true);
			this.quality_two_rb.setChecked(false);
			this.quality_three_rb.setChecked(false);
			this.quality_four_rb.setChecked(false);
			this.quality_five_rb.setChecked(false);
			this.quality_six_rb.setChecked(false);
			quality="";
			break;
		case R.id.quality_two_rb:
			this.quality_one_rb.setChecked(false);
			this.quality_two_rb.setChecked(true);
			this.quality_three_rb.setChecked(false);
			this.quality_four_rb.setChecked(false);
			this.quality_five_rb.setChecked(false);
			this.quality_six_rb.setChecked(false);
			quality="4";
			break;
		case R.id.quality_three_rb:
			this.quality_one_rb.setChecked(false);
			this.quality_two_rb.setChecked(false);
			this.quality_three_rb.setChecked(true);
			this.quality_four_rb.setChecked(false);
			this.quality_five_rb.setChecked(false);
			this.quality_six_rb.setChecked(false);
			quality="3";
			break;
		case R.id.quality_four_rb:
			this.quality_one_rb.setChecked(false);
			this.quality_two_rb.setChecked(false);
			this.quality_three_rb.setChecked(false);
			this.quality_four_rb.setChecked(true);
			this.quality_five_rb.setChecked(false);
			this.quality_six_rb.setChecked(false);
			quality="2";
			break;
		case R.id.quality_five_rb:
			this.quality_one_rb.setChecked(false);
			this.quality_two_rb.setChecked(false);
			this.quality_three_rb.setChecked(false);
			this.quality_four_rb.setChecked(false);
			this.quality_six_rb.setChecked(false);
			this.quality_five_rb.setChecked(true);
			quality="1";
			break;
		case R.id.quality_six_rb:
			this.quality_one_rb.setChecked(false);
			this.quality_two_rb.setChecked(false);
			this.quality_three_rb.setChecked(false);
			this.quality_four_rb.setChecked(false);
			this.quality_six_rb.setChecked(true);
			this.quality_five_rb.setChecked(false);
			quality="5";
			break;

		// Each salary option writes its label into money and closes the dialog. That label text is
		// exactly what submit sends as "money".
		case R.id.my:
			money.setText("面议");
			moneySelectDialog.dismiss();
			break;
		case R.id.money1:
			money.setText("1000以下");
			moneySelectDialog.dismiss();
			break;
		case R.id.money2:
			money.setText("1000~3000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money3:
			money.setText("3000~5000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money4:
			money.setText("5000~8000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money5:
			money.setText("8000~12000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money6:
			money.setText("12000~20000");
			moneySelectDialog.dismiss();
			break;
		case R.id.money7:
			money.setText("20000以上");
			moneySelectDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
		// The loading dialog is dismissed first for every reply, including null.
		if(netLoadingDailog!=null)
		{
			netLoadingDailog.dismissDialog();
		}
		if(ob instanceof JobDetailResponse)
		{
			JobDetailResponse jobDetailResponse = (JobDetailResponse) ob;
			if(GeneralUtils.isNotNullOrZeroLenght(jobDetailResponse.getRetcode()))
			{
				// "000000" is the success code. Any other non-empty code shows the server's
				// retinfo.
				if("000000".equals(jobDetailResponse.getRetcode())){

					// The text fields are filled from the saved job; money keeps the stored value,
					// which submit sends back as it is.
					money.setText(jobDetailResponse.getMoney());
					title.setText(jobDetailResponse.getTitle());
					needNum.setText(jobDetailResponse.getNeedNum());
					sbfl.setText(jobDetailResponse.getSbfl());
					qtfl.setText(jobDetailResponse.getQtfl());
					phone.setText(jobDetailResponse.getPhone());
					mail.setText(jobDetailResponse.getEmail());
					workAddress.setText(jobDetailResponse.getWorkAddress());
					desc.setText(jobDetailResponse.getDes());

					ArrayList<PictureBean> list1 = jobDetailResponse.getImgUrlList();

					ArrayList<ImgPicker> list = new ArrayList<ImgPicker>();
					for(int i=0;i<list1.size();i++){
						PictureBean bean = list1.get(i);
						// The URL is passed as both of the first two arguments, and only thumb is
						// read below.
						ImgPicker imgPicker = new ImgPicker(bean.getImgUrl(),bean.getImgUrl(),1);
						list.add(imgPicker);
					}

					// Server URLs are appended to paths. Passing true starts the thread that swaps
					// them for disc-cache copies.
					if (list != null && list.size() > 0) {
						for (ImgPicker path : list) {
							paths.add(path.thumb);
						}
						refreshImageView(true);
					}
				}else{
					Toast.makeText(this, jobDetailResponse.getRetinfo(),Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(ob!=null&&ob instanceof CollectResponse)
		{
			CollectResponse brandResponse=(CollectResponse)ob;
			// On success the screen returns RESULT_OK to its caller and closes. Otherwise the
			// server message is shown and the form stays open.
			if("000000".equals(brandResponse.getRetcode())){
				Toast.makeText(this, "发布成功",Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			}else{
				Toast.makeText(this, brandResponse.getRetinfo(),Toast.LENGTH_SHORT).show();
			}
		}else if(!(ob instanceof JobDetailResponse)){
			Toast.makeText(this, "发布失败",Toast.LENGTH_SHORT).show();
		}
	}

	private void showPhotoDiaLog() {
		// Only a file name at this point. The camera branch prefixes the temporary directory
		// before launching.
		photoPath = System.currentTimeMillis() + ".jpg";
		final Dialog imageSelectDialog = new Dialog(AdvertiseUpdateActivity.this, R.style.image_select_dialog);
		imageSelectDialog.setContentView(R.layout.image_select_dialog);
		imageSelectDialog.getWindow().getAttributes().width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		imageSelectDialog.getWindow().getAttributes().height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		imageSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		imageSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
		Button camera = (Button) imageSelectDialog.findViewById(R.id.camera);
		Button gallery = (Button) imageSelectDialog.findViewById(R.id.gallery);
		Button cancel = (Button) imageSelectDialog.findViewById(R.id.cancel);

		imageSelectDialog.show();
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageSelectDialog.dismiss();
				Intent photoI = new Intent(AdvertiseUpdateActivity.this, ChoiseMorePhotosListActivity.class);
				// Passes the caller's class name and how many images are already chosen. The
				// picker's reply arrives with request code 2.
				photoI.putExtra("class", AdvertiseUpdateActivity.class.getName());
				photoI.putExtra("haveCount", paths.size());
				startActivityForResult(photoI, 2);
			}
		});
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				// The camera needs mounted external storage. Otherwise a toast is shown and
				// nothing is launched.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						photoPath = FileSystemManager.getTemporaryPath(AdvertiseUpdateActivity.this) + photoPath;
						File picture = new File(photoPath);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 保存在文件中
						Uri imageFileUri = Uri.fromFile(picture);
						// EXTRA_OUTPUT makes the camera write the full image to photoPath. The
						// request-1 branch in onActivityResult reads that file, not the returned
						// intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException e) {
						ToastUtil.makeText(AdvertiseUpdateActivity.this, "没有找到储存目录", false);
					}
				} else {
					ToastUtil.makeText(AdvertiseUpdateActivity.this, "没有储存卡", false);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageSelectDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: a copy bounded by IMG_SCALE on both sides is written to a new timestamped
		// file. That copy, not the original shot, is added to paths.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			String zoomPath = FileSystemManager.getTemporaryPath(AdvertiseUpdateActivity.this) + System.currentTimeMillis() + ".jpg";
			BitmapUtil.getImageScaleByPath(new PicturePropertiesBean(photoPath, zoomPath, IMG_SCALE, IMG_SCALE), AdvertiseUpdateActivity.this);
			paths.add(zoomPath);
			refreshImageView(false);
		}

		// The gallery picker answers with result code 112 rather than RESULT_OK. Each picked
		// item's thumb is appended, and false means no copy thread is started.
		if (resultCode == 112 && data != null) {
			if (requestCode == 2) {
				ArrayList<ImgPicker> list = data.getParcelableArrayListExtra("imgUrlList");
				if (list != null && list.size() > 0) {
					for (ImgPicker path : list) {
						paths.add(path.thumb);
					}
					refreshImageView(false);
				}
			}
		}
		// School result. Null data resets the button to its prompt and grey text (0xff555555,
		// opaque).
		if(requestCode==3)
		{
			if(data==null)
			{
				str_school="";
				select_school.setText("选择高校");
				select_school.setTextColor(0xff555555);
			}
			switch(resultCode)
			{
				case RESULT_OK:
					List<Map<String, String>> list=(List<Map<String, String>>) data.getSerializableExtra("list");
					StringBuffer sb=new StringBuffer();
					if(list.size()>0)
					{
						select_school.setText("已选");
					}else{
						str_school="";
						select_school.setText("选择高校");
					}
					for(int i=0;i<list.size();i++)
					{
						Map<String,String> map=list.get(i);
						// For codes A and B the buffer becomes "A,B,", and the trim below gives
						// "A,B". A single code "A" gives "A," (length 2), which trims to "A". An
						// empty list leaves "".
						sb.append(map.get("schoolCode")+",");
					}
					str_school=sb.toString();
					if(sb.toString().length()>1)
					{
						str_school=str_school.substring(0,str_school.length()-1);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Launches a square 1:1 crop of 180 by 180 pixels, asking for the bitmap in the returned data
	 * under request code 5.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any existing file. Open or write errors
	 * are only printed.
	 */
	public void saveMyBitmap(String pathName, Bitmap b) {
		try {
			File file = new File(pathName);
			FileOutputStream fOut = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole image grid from paths on each call. When flag is true, it also starts the
	 * thread that replaces entries with copies from the loader's disc cache.
	 */
	private void refreshImageView(boolean flag) {
		LinearLayout selectPhotoOne = null;
		LinearLayout selectPhotoTwo = null;
		LinearLayout selectPhotoThree = null;
		if (paths.size() > 0) {
			// Recycles the cached thumbnails before the old rows are removed just below.
			recycleMemory();
			selectPhoto.setVisibility(View.GONE);
			selectPhotoLayout.setVisibility(LinearLayout.VISIBLE);
			selectPhotoLine.removeAllViews();
			// Shows the count against 6, for example "4/6".
			imgNum.setText(paths.size() + "/6");
			for (int i = 0; i < paths.size(); i++) {
				final int currentItem = i;
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(AdvertiseUpdateActivity.this).inflate(R.layout.community_post_image, null);
				ImageView pic = (ImageView) picItem.findViewById(R.id.circle_post_img);
				ImageView delete = (ImageView) picItem.findViewById(R.id.circle_post_img_del);
				delete.setVisibility(View.VISIBLE);
				// Row containers are created at indices 0, 2 and 3, while items are placed by
				// index: 0–2 in the first, 3–5 in the second, 6 and up in the third. With 4
				// images, row one holds 0–2, row two holds 3 plus the add tile, and row three
				// stays empty.
				if (i == 0) {
					selectPhotoOne = new LinearLayout(AdvertiseUpdateActivity.this);
					selectPhotoOne.setPadding(DisplayUtil.dip2px(AdvertiseUpdateActivity.this, 15), DisplayUtil.dip2px(AdvertiseUpdateActivity.this, 10), DisplayUtil.dip2px(AdvertiseUpdateActivity.this, 15), DisplayUtil.dip2px(AdvertiseUpdateActivity.this, 10));
					selectPhotoLine.addView(selectPhotoOne);
				}
				if (i == 2) {
					selectPhotoTwo = new LinearLayout(AdvertiseUpdateActivity.this);
					selectPhotoTwo.setPadding(DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoTwo);
				}
				if (i == 3) {
					selectPhotoThree = new LinearLayout(AdvertiseUpdateActivity.this);
					selectPhotoThree.setPadding(DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoThree);
				}
				if (i < 3) {
					selectPhotoOne.addView(picItem);
				} else if (i < 6) {
					selectPhotoTwo.addView(picItem);
				} else {
					selectPhotoThree.addView(picItem);
				}
				if (i != 2 || i != 5) {
					resizeView(picItem);
				}
				// Decodes the file at full size, then crops a centred square with side (screen
				// width − 100dp)/3 and recycles the full decode. On a 1080 px screen at density 3
				// that is (1080 − 300)/3 = 260 px. A URL decodes to null, so the image loader
				// shows it instead.
				Bitmap nowBitmap = zoomPhoto(BitmapFactory.decodeFile(paths.get(i)), (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 100)) / 3);
				if (nowBitmap != null) {
					// Cached so the next rebuild's recycleMemory can free it.
					imageCache.put(paths.get(i), new SoftReference<Bitmap>(nowBitmap));
					pic.setImageBitmap(imageCache.get(paths.get(i)).get());
				} else {
					imgLoader.displayImage(paths.get(i), pic, options);
				}
				picItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						photoUrls.clear();
						for (String path : paths) {
							photoUrls.add(path.startsWith("http") ? path : "file://" + path);
						}
						Intent intent = new Intent(AdvertiseUpdateActivity.this, ViewPagerActivity.class);
						intent.putExtra("currentItem", currentItem);
						intent.putStringArrayListExtra("photoUrls", photoUrls);
						startActivity(intent);
					}
				});
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// currentItem is the index captured when this tile was built. The rebuild
						// that follows gives every remaining tile a fresh index.
						paths.remove(currentItem);
						refreshImageView(false);
					}
				});
			}
			// Adds a tile that opens the image-source dialog, in the row after the last image. At
			// 9 or more images no tile is added.
			if (paths.size() < 3) {
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.community_post_image, null);
				selectPhotoOne.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showPhotoDiaLog();
					}
				});

			} else if (paths.size() < 6) {
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.community_post_image, null);
				selectPhotoTwo.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showPhotoDiaLog();
					}
				});

			} else if (paths.size() < 9) {
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.community_post_image, null);
				selectPhotoThree.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showPhotoDiaLog();
					}
				});

			}
		} else {
			// With no images, only the single select button is shown.
			selectPhoto.setVisibility(LinearLayout.VISIBLE);
			selectPhotoLayout.setVisibility(LinearLayout.GONE);
		}
		if (flag) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sets uploadState to 0, waits 3 seconds, then looks up each entry in the
					// loader's disc cache by its key.
					if (paths.size() > 0) {
						try {
							uploadState = 0;
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// uploadState is 0 while the copy runs and becomes 2 once the loop has
						// gone through paths.
						for (int j = 0; j < paths.size(); j++) {
							File file = imgLoader.getDiscCache().get(paths.get(j));
							try {
								File f = new File(file.getPath());
								if (f.exists()) {
									// The cached file is copied next to itself with ".jpg"
									// appended. The entry is replaced with the copy's path when
									// that copy exists, so the upload sends a .jpg file.
									testCopy(file.getPath(), file.getPath() + ".jpg");
									if (j == paths.size() - 1) {
										uploadState = 2;
									} else {
										uploadState = 0;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							File f1 = new File(file.getPath() + ".jpg");
							if (f1.exists()) {
								paths.set(j, file.getPath() + ".jpg");
							}
						}
						// Reached after the loop whatever the copies did, which lets submit
						// proceed again.
						uploadState = 2;
					}
				}
			}).start();
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. The target is created or overwritten.
	 */
	public void testCopy(String start, String end) throws IOException {
		FileInputStream fin = new FileInputStream(new File(start));
		FileOutputStream fout = new FileOutputStream(new File(end));
		byte[] buf = new byte[4096];
		int bytesRead;
		while ((bytesRead = fin.read(buf)) != -1) {
			fout.write(buf, 0, bytesRead);
		}
		fout.flush();
		fout.close();
		fin.close();
	}

	/**
	 * Recycles each cached bitmap not already recycled, then empties the map. Entries whose soft
	 * reference was cleared are skipped because get returns null.
	 */
	public void recycleMemory() {
		Iterator<String> iter = imageCache.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			SoftReference<Bitmap> softReference = imageCache.get(key);
			Bitmap bitmap = softReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		imageCache.clear();
	}

	/**
	 * Must run after addView. Inflating with a null root leaves no layout params, and
	 * LinearLayout.addView supplies LinearLayout.LayoutParams for the cast. Sets a square with the
	 * same side zoomPhoto uses and a 10dp right margin.
	 */
	private void resizeView(View view) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		linearParams.width = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 100)) / 3;
		linearParams.height = linearParams.width;
		linearParams.setMargins(0, 0, DisplayUtil.dip2px(this, 10), 0);
		view.setLayoutParams(linearParams);
	}

	private Bitmap zoomPhoto(Bitmap nowPhoto, int width) {
		// Crops a centred width-by-width square and recycles the input bitmap. A null input gives
		// null.
		return ThumbnailUtils.extractThumbnail(nowPhoto, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	/**
	 * Built once in onCreate as a full-width dialog anchored to the bottom. Its eight option views
	 * send their clicks to onClick, which sets money and dismisses the dialog.
	 */
	public void moneyWindow(){
		moneySelectDialog = new Dialog(this, R.style.image_select_dialog);
		moneySelectDialog.setContentView(R.layout.money_item);
		moneySelectDialog.getWindow().getAttributes().width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		moneySelectDialog.getWindow().getAttributes().height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		moneySelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		moneySelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);
		my = (TextView)moneySelectDialog.findViewById(R.id.my);
		money1 = (TextView)moneySelectDialog.findViewById(R.id.money1);
		money2 = (TextView)moneySelectDialog.findViewById(R.id.money2);
		money3 = (TextView)moneySelectDialog.findViewById(R.id.money3);
		money4 = (TextView)moneySelectDialog.findViewById(R.id.money4);
		money5 = (TextView)moneySelectDialog.findViewById(R.id.money5);
		money6 = (TextView)moneySelectDialog.findViewById(R.id.money6);
		money7 = (TextView)moneySelectDialog.findViewById(R.id.money7);
		my.setOnClickListener(this);
		money1.setOnClickListener(this);
		money2.setOnClickListener(this);
		money3.setOnClickListener(this);
		money4.setOnClickListener(this);
		money5.setOnClickListener(this);
		money6.setOnClickListener(this);
		money7.setOnClickListener(this);
	}

}
