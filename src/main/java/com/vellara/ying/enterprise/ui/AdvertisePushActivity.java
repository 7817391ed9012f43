/*
 * Collects a job posting form (title, head count, salary range, education code, contact details,
 * work address, description, chosen schools and photos) and uploads it with the photos as
 * multipart files. onCreate binds the views and listeners. The salary dialog built by moneyWindow
 * and the six education radio buttons both send their clicks to onClick, which records the choice
 * in the money text or the quality field. Photos return through onActivityResult from the camera
 * (request 1) or the multi-picker (request 2) and collect in paths, which refreshImageView draws
 * as a thumbnail grid; schools return on request 3 into str_school. Submitting validates, encodes
 * each field with SecurityUtils and hands off to ConnectService, whose reply arrives in netBack.
 */
package com.vellara.ying.enterprise.ui;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.BaseResponse;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AdvertisePushActivity extends BaseActivity implements OnClickListener {
	/**
	 * When checked, the head count is open: the needNum field is cleared and disabled, and the
	 * submit handler sends -1 instead of its text.
	 */
	private CheckBox select_number;
	private TextView title_tv;
	/**
	 * Pixel bound passed as both width and height to BitmapUtil when a camera shot is scaled down
	 * before it is added to paths.
	 */
	protected static final float IMG_SCALE = 640f;
	private LinearLayout selectPhoto;
	private LinearLayout selectPhotoLayout;
	private LinearLayout selectPhotoLine;
	private RelativeLayout money_layout;
	private TextView money;
	/**
	 * Thumbnails keyed by file path; refreshImageView recycles and empties it before each rebuild,
	 * so it only holds bitmaps for the grid currently shown.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private ArrayList<String> photoUrls = new ArrayList<String>();
	private TextView imgNum;
	private Button select_school;
	private EditText title;
	private EditText needNum;
	private EditText sbfl;
	private EditText qtfl;
	private RadioButton quality_one_rb;
	private RadioButton quality_two_rb;
	private RadioButton quality_three_rb;
	private RadioButton quality_four_rb;
	private RadioButton quality_five_rb;
	private RadioButton quality_six_rb;
	/**
	 * Education code sent as "edu"; it stays empty until a radio button is tapped, and the first
	 * button sets it back to empty.
	 */
	private String quality="";
	private EditText phone;
	private EditText mail;
	private EditText workAddress;
	private EditText desc;
	private Button back_btn;
	private Button finish_btn;
	
	/**
	 * The str_ fields hold a snapshot of the form text taken in the submit handler, except
	 * str_school, which onActivityResult fills from the school picker.
	 */
	private String str_title="";
	private String str_needNum="";
	private String str_sbfl="";
	private String str_qtfl="";
	private String str_phone="";
	private String str_mail="";
	private String str_money="";
	/**
	 * Comma-separated school codes from the last school selection; empty means none chosen and
	 * blocks submission.
	 */
	private String str_school="";
	private String str_workAddress="";
	private String str_desc="";
	private ImageView select_school_img;
	private SharePref pref;
	private NetLoadingDailog netLoadingDailog;
	/**
	 * Local file paths of the chosen photos in display order; a photo's index here is the position
	 * its delete button removes.
	 */
	private ArrayList<String> paths=new ArrayList<String>();
	private TextView my;
	private TextView money1;
	private TextView money2;
	private TextView money3;
	private TextView money4;
	private TextView money5;
	private TextView money6;
	private TextView money7;
	/**
	 * Built once by moneyWindow in onCreate and reused for every salary pick.
	 */
	private Dialog moneySelectDialog;
	private String size;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.advertise_push);
		
		
		title_tv=(TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("填写招聘信息");
		select_number=(CheckBox) this.findViewById(R.id.select_number);
		imageCache=new HashMap<String, SoftReference<Bitmap>>();
		imgNum=(TextView) this.findViewById(R.id.img_txt_num);
		selectPhoto=(LinearLayout) this.findViewById(R.id.select_photo);
		selectPhotoLayout=(LinearLayout) this.findViewById(R.id.select_photo_layout);
		selectPhotoLine=(LinearLayout) this.findViewById(R.id.select_photo_line);
		money_layout=(RelativeLayout) this.findViewById(R.id.money_layout);
		money=(TextView) this.findViewById(R.id.money);
		
		title=(EditText) this.findViewById(R.id.title);
		needNum=(EditText) this.findViewById(R.id.needNum);
		sbfl=(EditText) this.findViewById(R.id.sbfl);
		qtfl=(EditText) this.findViewById(R.id.qtfl);
		
		phone=(EditText) this.findViewById(R.id.phone);
		mail=(EditText) this.findViewById(R.id.mail);
		
		select_school=(Button) this.findViewById(R.id.select_school);
		workAddress=(EditText) this.findViewById(R.id.workAddress);
		netLoadingDailog=new NetLoadingDailog(this);
		desc=(EditText) this.findViewById(R.id.desc);
		finish_btn=(Button) this.findViewById(R.id.finish_btn);
		
		back_btn=(Button) this.findViewById(R.id.back_btn);
		select_school_img=(ImageView) this.findViewById(R.id.select_school_img);
		// Must run before the money listeners are set, since they show moneySelectDialog without a
		// null check.
		moneyWindow();
		
		// Both the salary row and its text open the same dialog; the label chosen there lands in
		// the money view.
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
				Intent intent = new Intent(AdvertisePushActivity.this,
						SchoolSelectActivity.class);
				// Request code 3 routes the result to the school branch of onActivityResult.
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
				pref=new SharePref(AdvertisePushActivity.this);
				// The salary is sent as the displayed label, either the layout's initial text or
				// one of the range labels set in onClick.
				str_money=money.getText().toString();
				str_title=title.getText().toString();
				str_needNum=needNum.getText().toString();
				str_sbfl=sbfl.getText().toString();
				str_qtfl=qtfl.getText().toString();
				str_phone=phone.getText().toString();
				str_mail=mail.getText().toString();
				str_workAddress=workAddress.getText().toString();
				str_desc=desc.getText().toString();
				// Checks run in order and the first empty required field shows a toast and returns
				// before the loading dialog appears; sbfl, qtfl, mail and money may be empty.
				if(!GeneralUtils.isNotNullOrZeroLenght(str_title)){
					ToastUtil.makeText(AdvertisePushActivity.this, "聘职位标题不能为空", false);
					return;
				}
				// The head count is required only when the open-count box is unchecked.
				if(!select_number.isChecked()){
					if(!GeneralUtils.isNotNullOrZeroLenght(str_needNum)){
						ToastUtil.makeText(AdvertisePushActivity.this, "招聘人数不能为空", false);
						return;
					}
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_phone)){
					ToastUtil.makeText(AdvertisePushActivity.this, "电话不能为空", false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_workAddress)){
					ToastUtil.makeText(AdvertisePushActivity.this, "工作地点不能为空", false);
					return;
				}
				if(!GeneralUtils.isNotNullOrZeroLenght(str_desc)){
					ToastUtil.makeText(AdvertisePushActivity.this, "岗位描述不能为空", false);
					return;
				}
				// str_school stays empty until the school picker returns at least one school.
				if(!GeneralUtils.isNotNullOrZeroLenght(str_school)){
					ToastUtil.makeText(AdvertisePushActivity.this, "必须选择学校", false);
					return;
				}
				// Dismissed in netBack when the upload reply arrives.
				netLoadingDailog.loading();
				HashMap<String, String> param=new HashMap<String, String>();
				// an open recruit count is sent as -1
				if(select_number.isChecked()==true){
					str_needNum="-1";
				}
				// If any encoding throws, the stack trace is printed and the request still goes
				// out with the keys put before the failure.
				try {
					param.put("userId", SecurityUtils.encode2Str(pref.getuserId()));
					param.put("phone", SecurityUtils.encode2Str(str_phone));
					param.put("schoolCode", SecurityUtils.encode2Str(str_school));
					param.put("money", SecurityUtils.encode2Str(str_money));
					param.put("title", SecurityUtils.encode2Str(str_title));
					param.put("needNum", SecurityUtils.encode2Str(str_needNum));
					param.put("sbfl", SecurityUtils.encode2Str(str_sbfl));
					param.put("qtfl", SecurityUtils.encode2Str(str_qtfl));
					param.put("edu", SecurityUtils.encode2Str(quality));
					param.put("mail", SecurityUtils.encode2Str(str_mail));
					param.put("phone", SecurityUtils.encode2Str(str_phone));
					param.put("workAddress", SecurityUtils.encode2Str(str_workAddress));
					param.put("desc", SecurityUtils.encode2Str(str_desc));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every path becomes a File under the single "file" part; with no photos the file
				// map stays empty.
				Map<String,List<File>> fileParameters = new HashMap<String,List<File>>();
				if(paths!=null && paths.size()>0){
					ArrayList<File> files=new ArrayList<File>();
					for (String s : paths) {
						File file=new File(s);
						files.add(file);
					}
					fileParameters.put("file", files);
				}
				// Passes this activity both as the context and as the callback whose netBack
				// receives the reply parsed as BaseResponse.
				ConnectService.instance().connectServiceUploadFile(
						AdvertisePushActivity.this, param, fileParameters,
						AdvertisePushActivity.this, BaseResponse.class,
						"Ent200301", "none");
				
				
			}
		});
		

		
		// Unchecking only re-enables the field; text cleared on checking is not restored.
		select_number.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					needNum.setText("");
					needNum.setEnabled(false);
				}else{
					needNum.setEnabled(true);
				}
				
			}
		});
		
		// The buttons are unchecked and checked by hand in onClick, so exactly one shows as
		// selected after any tap.
		quality_one_rb = (RadioButton) this.findViewById(R.id.quality_one_rb);
		quality_two_rb = (RadioButton) this.findViewById(R.id.quality_two_rb);
		quality_three_rb = (RadioButton) this.findViewById(R.id.quality_three_rb);
		quality_four_rb = (RadioButton) this.findViewById(R.id.quality_four_rb);
		quality_five_rb = (RadioButton) this.findViewById(R.id.quality_five_rb);
		quality_six_rb = (RadioButton) this.findViewById(R.id.quality_six_rb);
		
		quality_one_rb.setOnClickListener(this);
		quality_two_rb.setOnClickListener(this);
		quality_three_rb.setOnClickListener(this);
		quality_four_rb.setOnClickListener(this);
		quality_five_rb.setOnClickListener(this);
		quality_six_rb.setOnClickListener(this);
	}

	/**
	 * Shared handler for the six education buttons and the eight salary labels. An education case
	 * checks its own button, unchecks the other five and stores its code; e.g. tapping
	 * quality_three_rb leaves only it checked and sets quality to "3". A salary case writes its
	 * label into money and closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quality_one_rb:
			quality_one_rb.setChecked(true);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality="";
			break;
		case R.id.quality_two_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(true);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality="4";
			break;
		case R.id.quality_three_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(true);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality="3";
			break;
		case R.id.quality_four_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(true);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality="2";
			break;
		case R.id.quality_five_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality_five_rb.setChecked(true);
			quality="1";
			break;
		case R.id.quality_six_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_six_rb.setChecked(true);
			quality_five_rb.setChecked(false);
			quality="5";
			break;
		// The salary labels need no separate value: the text written here is what submission reads
		// back from money.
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

	/**
	 * Dismisses the loading dialog first in every case. A BaseResponse with retcode "000000" shows
	 * a success toast, returns RESULT_OK to the caller and closes the screen; any other retcode
	 * shows the server's retinfo; a null or other reply shows a generic failure toast. On failure
	 * the form stays filled so the user can resubmit.
	 */
	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob != null && ob instanceof BaseResponse) {
			BaseResponse brandResponse = (BaseResponse) ob;
			if ("000000".equals(brandResponse.getRetcode())) {
				Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				return;
			} else {
				Toast.makeText(this, brandResponse.getRetinfo(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds only a timestamped file name until the camera button prefixes the temp directory;
	 * onActivityResult reads it for request 1.
	 */
	private String photoPath;
	private String headPhotoPath;
	private String cerPhotoPath;

	private void showPhotoDiaLog() {
		// A fresh name is made each time the dialog opens, so the camera prefix is never added
		// twice to the same value.
		photoPath = System.currentTimeMillis() + ".jpg";
		final Dialog imageSelectDialog = new Dialog(AdvertisePushActivity.this,
				R.style.image_select_dialog);
		imageSelectDialog.setContentView(R.layout.image_select_dialog);
		// Full-width dialog anchored to the bottom of the screen, sized to its content.
		imageSelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		imageSelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		imageSelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		imageSelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);

		Button mCamera = (Button) imageSelectDialog.findViewById(R.id.camera);
		Button mGallery = (Button) imageSelectDialog.findViewById(R.id.gallery);
		Button mCancel = (Button) imageSelectDialog.findViewById(R.id.cancel);
		imageSelectDialog.show();
		mGallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				Intent photoI=new Intent(AdvertisePushActivity.this,ChoiseMorePhotosListActivity.class);
				// The picker gets the calling class name and how many photos are already held; its
				// result comes back on request code 2.
				photoI.putExtra("class", AdvertisePushActivity.class.getName());
				photoI.putExtra("haveCount", paths.size());
				startActivityForResult(photoI,2);
			}
		});
		mCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				// The camera runs only when external storage is mounted; the shot is written to
				// the file Uri given as EXTRA_OUTPUT, so the result intent's data is not read for
				// it.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {

						photoPath = FileSystemManager
								.getTemporaryPath(AdvertisePushActivity.this)
								+ photoPath;
						File picture = new File(photoPath);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageFileUri = Uri.fromFile(picture);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException e) {
						ToastUtil.makeText(AdvertisePushActivity.this,
								"没有找到储存目录", false);
					}
				} else {
					ToastUtil.makeText(AdvertisePushActivity.this,"没有储存卡",
							false);
				}

			}
		});
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageSelectDialog.dismiss();

			}
		});
	}


	/**
	 * Three independent checks: request 1 needs RESULT_OK, request 2 needs result code 112 and
	 * non-null data, and request 3 is handled for any result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// The full camera file at photoPath is scaled into a new timestamped temp file
				// within 640 by 640, and only that scaled copy's path is kept.
				String zoomPath = FileSystemManager.getTemporaryPath(this)+System.currentTimeMillis()+".jpg";
				
				BitmapUtil
				.getImageScaleByPath(new PicturePropertiesBean(photoPath,zoomPath,IMG_SCALE,IMG_SCALE),
						this);
				paths.add(zoomPath);
				refreshImageView();
			}
		}
		if((resultCode==112)&&data!=null&&requestCode==2){
			// Each picked image contributes its thumb path; an empty or missing list leaves paths
			// and the grid unchanged.
			ArrayList<ImgPicker> list=data.getParcelableArrayListExtra("imgUrlList");
			if(list!=null&&list.size()>0){
				for (ImgPicker picker : list) {
					paths.add(picker.thumb);
				}
				refreshImageView();
			}
		}
		// A cancelled or empty return resets the school selection and the button's text and
		// colour.
		if (requestCode ==3) {
				if(data==null){
					str_school="";
					select_school.setText("选择高校");
					select_school.setTextColor(0xFF555555);
				}
			switch (resultCode) {
			case RESULT_OK:
				List<Map<String, String>> list = (List<Map<String, String>>) data.getSerializableExtra("list");
				// Joins the codes with commas and then drops the trailing one: codes A and B give
				// "A,B," and then "A,B". An empty list leaves str_school empty.
				StringBuffer sb=new StringBuffer();
				if(list.size()>0){
					select_school.setText("已选");
				}else{
					str_school="";
					select_school.setText("选择高校");
				}
				for (int i=0;i<list.size();i++) {
					Map<String, String> map=list.get(i);
					sb.append(map.get("schoolCode")+",");
				}
				str_school = sb.toString();
				if(sb.toString().length()>1){
					str_school=str_school.substring(0,str_school.length()-1);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the system crop activity for a square 180 by 180 crop returned inline as data, under
	 * request code 5.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, 5);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100; file and IO errors are printed and not passed
	 * on.
	 */
	public void saveMyBitmap(String pathName, Bitmap bitmap) {
		File file = new File(pathName);
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the whole photo grid from paths on every change. Cached bitmaps are recycled, the
	 * rows are cleared and the counter shows "n/9". Rows are created on reaching index 0, 2 and 3,
	 * so each exists before its first item; items go by index, 0 to 2 into the first row, 3 to 5
	 * into the second and 6 onward into the third.
	 */
	private void refreshImageView() {
		if (paths.size() > 0) {
			recycleMemory();
			selectPhoto.setVisibility(View.GONE);
			selectPhotoLayout.setVisibility(View.VISIBLE);
			selectPhotoLine.removeAllViews();
			imgNum.setText(paths.size() + "/9");
			LinearLayout selectPhotoOne = null;
			LinearLayout selectPhotoTwo = null;
			LinearLayout selectPhotoThree = null;
			FrameLayout picItem;
			ImageView pic;
			ImageView delete;
			for (int i = 0; i < paths.size(); i++) {
				final int currentItem = i;
				picItem = (FrameLayout) LayoutInflater.from(this).inflate(
						R.layout.community_post_image, null);
				pic = (ImageView) picItem.findViewById(R.id.circle_post_img);
				delete = (ImageView) picItem
						.findViewById(R.id.circle_post_img_del);
				delete.setVisibility(View.VISIBLE);
				if (i == 0) {
					selectPhotoOne = new LinearLayout(this);
					selectPhotoOne.setPadding(DisplayUtil.dip2px(this, 15),
							DisplayUtil.dip2px(this, 10),
							DisplayUtil.dip2px(this, 15),
							DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoOne);
				}
				if (i == 2) {
					selectPhotoTwo = new LinearLayout(this);
					selectPhotoTwo.setPadding(DisplayUtil.dip2px(this, 15), 0,
							DisplayUtil.dip2px(this, 15),
							DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoTwo);
				}
				if (i == 3) {
					selectPhotoThree = new LinearLayout(this);
					selectPhotoThree.setPadding(DisplayUtil.dip2px(this, 15),
							0, DisplayUtil.dip2px(this, 15),
							DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoThree);
				}
				if (i < 3) {
					selectPhotoOne.addView(picItem);
				} else if (i < 6) {
					selectPhotoTwo.addView(picItem);
				} else {
					selectPhotoThree.addView(picItem);
				}
				if (i != 2 || i != 5)
					resizeView(picItem);
				// Decodes the full file, then centre-crops it to a square whose side is one third
				// of the screen width minus 100dp; e.g. on a 1080px screen where dip2px gives 300
				// for 100dp, the side is (1080 - 300) / 3 = 260px.
				Bitmap nowBitmap = zoomPhoto(
						BitmapFactory.decodeFile(paths.get(i)),
						(getResources().getDisplayMetrics().widthPixels - DisplayUtil
								.dip2px(this, 100)) / 3);
				// When decoding or thumbnailing gives no bitmap, a default image is shown and
				// nothing is cached.
				if (nowBitmap != null) {
					imageCache.put(paths.get(i),
							new SoftReference<Bitmap>(nowBitmap));
					pic.setImageBitmap(imageCache.get(paths.get(i)).get());
				} else {
					pic.setImageResource(R.drawable.community_default);
				}
				// Opens the viewer on all selected photos, starting at the tapped one's index.
				picItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						photoUrls.clear();
						for (String str : paths) {
							photoUrls.add("file://" + str);
						}
						Intent intent = new Intent(AdvertisePushActivity.this,
								ViewPagerActivity.class);
						intent.putExtra("currentItem", currentItem);
						intent.putStringArrayListExtra("photoUrls", photoUrls);
						startActivity(intent);

					}
				});
				// Removes by the index captured for this tile, then rebuilds, so every new
				// listener's index matches the shortened list.
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						paths.remove(currentItem);
						refreshImageView();
					}
				});
			}

			// trailing "add photo" tile in the first row that still has room
			if (paths.size() < 3) {
				// The add tile goes into the row holding the next free slot: with 4 photos it
				// becomes the fifth item in row two, and with 9 no tile is added.
				picItem = (FrameLayout) LayoutInflater.from(this).inflate(
						R.layout.community_post_image, null);
				selectPhotoOne.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPhotoDiaLog();
					}
				});
			} else if (paths.size() < 6) {
				picItem = (FrameLayout) LayoutInflater.from(this).inflate(
						R.layout.community_post_image, null);
				selectPhotoTwo.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPhotoDiaLog();
					}
				});
			} else if (paths.size() < 9) {
				picItem = (FrameLayout) LayoutInflater.from(this).inflate(
						R.layout.community_post_image, null);
				selectPhotoThree.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPhotoDiaLog();
					}
				});
			}
		} else {
			// With no photos the grid is hidden and the standalone add button shows again.
			selectPhoto.setVisibility(View.VISIBLE);
			selectPhotoLayout.setVisibility(View.GONE);
		}

	}
	/**
	 * Recycles every cached bitmap that is still reachable and not yet recycled, then empties the
	 * cache; refreshImageView calls it before removing the old views.
	 */
	public void recycleMemory() {
		Iterator<String> iter = imageCache.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			SoftReference<Bitmap> softReference = imageCache.get(key);
			// The soft reference may already have been cleared by the garbage collector, giving
			// null, which is skipped.
			Bitmap bitmap = softReference.get();
			if (null != bitmap && !bitmap.isRecycled())
			{
				bitmap.recycle();
			
			}
		}
		imageCache.clear();
	}

	/**
	 * Reads the params as LinearLayout.LayoutParams, which the item only has after it is added to
	 * a row, so it must be called after addView. The size matches the thumbnail side computed in
	 * refreshImageView.
	 */
	private void resizeView(View view) {
		LayoutParams linearParams = (LayoutParams) view.getLayoutParams();
		linearParams.width = (getResources().getDisplayMetrics().widthPixels - DisplayUtil
				.dip2px(this, 100)) / 3;
		linearParams.height = linearParams.width;
		// A 10dp right margin separates tiles in a row.
		linearParams.setMargins(0, 0, DisplayUtil.dip2px(this, 10), 0);
		view.setLayoutParams(linearParams);
	}

	/**
	 * Centre-crops to a width by width square; OPTIONS_RECYCLE_INPUT frees the decoded source
	 * bitmap.
	 */
	private Bitmap zoomPhoto(Bitmap nowPhoto, int width) {
		return ThumbnailUtils.extractThumbnail(nowPhoto, width, width,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	/**
	 * Builds the bottom salary dialog and points all eight labels at onClick, which writes the
	 * label and dismisses the dialog.
	 */
	public void moneyWindow(){
		moneySelectDialog = new Dialog(AdvertisePushActivity.this,
				R.style.image_select_dialog);
		moneySelectDialog.setContentView(R.layout.money_item);
		moneySelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		moneySelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		moneySelectDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		moneySelectDialog.getWindow().setWindowAnimations(R.style.dialog_style);

		my = (TextView) moneySelectDialog.findViewById(R.id.my);
		money1 = (TextView) moneySelectDialog.findViewById(R.id.money1);
		money2 = (TextView) moneySelectDialog.findViewById(R.id.money2);
		money3 = (TextView) moneySelectDialog.findViewById(R.id.money3);
		money4 = (TextView) moneySelectDialog.findViewById(R.id.money4);
		money5 = (TextView) moneySelectDialog.findViewById(R.id.money5);
		money6 = (TextView) moneySelectDialog.findViewById(R.id.money6);
		money7 = (TextView) moneySelectDialog.findViewById(R.id.money7);
		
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
