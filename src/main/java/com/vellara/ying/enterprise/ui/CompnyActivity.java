/*
 * Lets a logged-in user view and edit a company profile. On creation it requests the stored
 * profile (service code Ent200601) and fills the text fields, the quality and size button groups,
 * the logo and the company photo grid from the reply. On save it checks the form and uploads the
 * fields with the chosen images (Ent200701). Both replies arrive in netBack, which tells them
 * apart by response class. Logo images go from camera or gallery through a 1:1 crop into a local
 * JPEG, while company photos collect in the shared paths list that refreshImageView draws as rows
 * of square tiles. Photos loaded from the server start as URLs until a background thread swaps in
 * local copies from the disc cache, and uploadState makes saving wait while it runs.
 */
package com.vellara.ying.enterprise.ui;

import static com.vellara.ying.enterprise.util.GeneralUtils.isEmail;
import static com.vellara.ying.enterprise.util.GeneralUtils.isNotNullOrZeroLenght;
import static com.vellara.ying.enterprise.util.SecurityUtils.encode2Str;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vellara.ying.enterprise.BaseActivity;
import com.vellara.ying.enterprise.CCApplication;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.CompnyResponse;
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
import com.vellara.ying.enterprise.util.NetLoadingDailog;
import com.vellara.ying.enterprise.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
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

public class CompnyActivity extends BaseActivity implements OnClickListener {

	private SharePref pref;
	private EditText company_name_et;
	private EditText company_address_et;
	private EditText company_tel_et;
	private EditText company_mail_et;
	private EditText company_trade_et;
	private EditText company_des_et;
	private RadioButton quality_one_rb;
	private RadioButton quality_two_rb;
	private RadioButton quality_three_rb;
	private RadioButton quality_four_rb;
	private RadioButton quality_five_rb;
	private RadioButton quality_six_rb;
	private RadioButton size_one_rb;
	private RadioButton size_two_rb;
	private RadioButton size_three_rb;
	private RadioButton size_four_rb;
	/**
	 * A bare time-stamped file name is made whenever a photo sheet opens. The company-photo camera
	 * path turns it into the full temporary-directory path before capture. The logo camera path
	 * leaves it bare and adds the directory again when the capture returns.
	 */
	private String photoPath;
	/**
	 * Holds the cropped logo bitmap from request 5 while it is read from the extras, saved to a
	 * file and shown.
	 */
	private SoftReference<Bitmap> photoReference;
	private ArrayList<String> photoUrls = new ArrayList<String>();
	/**
	 * Local JPEG of the cropped logo. It stays empty until a crop returns, and save adds a headImg
	 * file part only when it is not empty.
	 */
	private String headPhotoPath = "";
	private ImageView head_img;
	/**
	 * String codes "1" to "4" from the size buttons or the loaded profile, and "1" to "6" for
	 * quality below. Both are null until set, and save rejects null or empty.
	 */
	private String size;
	private String quality;
	private String cerPhotoPath;
	private SoftReference<Bitmap> cerReference;
	private Button finish_btn;
	/**
	 * Snapshots of the text fields, taken when save is pressed; they start empty.
	 */
	private String company_name = "";
	private String company_address = "";
	private String company_tel = "";
	private String company_mail = "";
	private String company_trade = "";
	private String company_des = "";
	/**
	 * Starts at 1. The disc-cache copy thread sets it to 0 while copying and to 2 once it has
	 * gone through paths. Saving waits while it is 0.
	 */
	private int uploadState = 1;
	private Button back_btn;
	private TextView title_tv;
	private NetLoadingDailog netLoadingDailog;
	/**
	 * Options for images that cannot be decoded from a local file. The later cacheInMemory(true)
	 * replaces the earlier false, and cacheOnDisc(true) keeps downloads in the disc cache, which
	 * the copy thread in refreshImageView reads back.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			// 设置加载失败时的图片
			.showImageOnFail(R.drawable.default_load9)
			// 设置加载图片时的图片
			.showImageOnLoading(R.drawable.default_load9)
			// 设置空图片
			.showImageForEmptyUri(R.drawable.default_load9)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisc(true)
			// 设置是否在内存中缓存
			.cacheInMemory(true)
			// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(0))// 是否图片加载好后渐入的动画时间
			.build();
	private TextView imgNum;
	/**
	 * Decoded thumbnails keyed by path. recycleMemory recycles and clears them before each redraw
	 * of the grid.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private ImageLoader imgLoader;
	/**
	 * Company photo sources in display order, each a local file path or, right after loading, a
	 * server URL. Both the UI thread and the disc-cache copy thread read and write it, and save
	 * uploads it as companyImg.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	private LinearLayout selectPhoto;
	private LinearLayout selectPhotoLayout;
	private LinearLayout selectPhotoLine;
	private String phoneStr;
	private String pwdStr;

	/**
	 * Binds views and listeners, then calls initData last, so the profile request starts only
	 * after every view its reply fills in has been found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compny_news);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("企业基本信息");
		phoneStr = getIntent().getStringExtra("phone");
		pwdStr = getIntent().getStringExtra("pwd");
		// Created before any grid refresh, since recycleMemory iterates it on every redraw.
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		imgNum = (TextView) findViewById(R.id.img_txt_num);
		selectPhoto = (LinearLayout) findViewById(R.id.select_photo);
		selectPhotoLayout = (LinearLayout) findViewById(R.id.select_photo_layout);
		selectPhotoLine = (LinearLayout) findViewById(R.id.select_photo_line);
		imgLoader = ImageLoader.getInstance();
		company_name_et = (EditText) findViewById(R.id.company_name_et);
		company_address_et = (EditText) findViewById(R.id.company_address_et);
		company_tel_et = (EditText) findViewById(R.id.company_tel_et);
		company_mail_et = (EditText) findViewById(R.id.company_mail_et);
		company_trade_et = (EditText) findViewById(R.id.company_trade_et);
		company_des_et = (EditText) findViewById(R.id.company_des_et);
		netLoadingDailog = new NetLoadingDailog(this);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		head_img = (ImageView) findViewById(R.id.head_img);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The logo opens the crop sheet, while the empty-state button and the add tiles open the
		// company-photo sheet, whose results accumulate in paths.
		head_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoDiaLog2();
			}
		});
		selectPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoDiaLog();
			}
		});
		// Reads every field, then checks them in a fixed order and toasts only the first failure.
		// For example, an empty name hides a bad mail. The request goes out only when all checks
		// pass and uploadState is not 0.
		finish_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				company_name = company_name_et.getText().toString();
				company_address = company_address_et.getText().toString();
				company_tel = company_tel_et.getText().toString();
				company_mail = company_mail_et.getText().toString();
				company_trade = company_trade_et.getText().toString();
				company_des = company_des_et.getText().toString();
				if (!isNotNullOrZeroLenght(company_name)) {
					ToastUtil.makeText(CompnyActivity.this, "公司名称不能为空", false);
				} else if (!isNotNullOrZeroLenght(company_address)) {
					ToastUtil.makeText(CompnyActivity.this, "公司地址不能为空", false);
				} else if (!isNotNullOrZeroLenght(company_tel)) {
					ToastUtil.makeText(CompnyActivity.this, "公司电话不能为空", false);
				} else if (!isNotNullOrZeroLenght(company_mail)) {
					ToastUtil.makeText(CompnyActivity.this, "公司邮箱不能为空", false);
				} else if (!isEmail(company_mail)) {
					ToastUtil.makeText(CompnyActivity.this, "邮箱格式不正确", false);
				} else if (!isNotNullOrZeroLenght(company_trade)) {
					ToastUtil.makeText(CompnyActivity.this, "公司行业不能为空", false);
				} else if (!isNotNullOrZeroLenght(company_des)) {
					ToastUtil.makeText(CompnyActivity.this, "公司简介不能为空", false);
				} else if (quality == null || "".equals(quality)) {
					ToastUtil.makeText(CompnyActivity.this, "请选择公司性质", false);
				} else if (size == null || "".equals(size)) {
					ToastUtil.makeText(CompnyActivity.this, "请选择企业规模", false);
				} else if (uploadState == 0) {
					ToastUtil.makeText(CompnyActivity.this, "图片加载中，请稍候", false);
				} else {
					netLoadingDailog.loading();
					HashMap<String, String> param = new HashMap<String, String>();
					// Each value passes through encode2Str. If one throws, the stack trace is
					// printed and the request still goes out with the parameters put before the
					// failure.
					try {
						param.put("userId",
								encode2Str(pref.getuserId()));
						param.put("name", encode2Str(company_name));
						param.put("address", encode2Str(company_address));
						param.put("tel", encode2Str(company_tel));
						param.put("mail", encode2Str(company_mail));
						param.put("trade", encode2Str(company_trade));
						param.put("quality", encode2Str(quality));
						param.put("size", encode2Str(size));
						param.put("des", encode2Str(company_des));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Files travel in a separate map keyed by part name, and each key holds a list
					// so companyImg can carry several photos.
					Map<String, List<File>> fileParameters = new HashMap<String, List<File>>();
					// headImg is added only when a crop produced a local file in this session; a
					// logo loaded from the server is not sent back.
					if (!"".equals(headPhotoPath)) {
						File file = new File(headPhotoPath);
						ArrayList<File> files = new ArrayList<File>();
						files.add(file);
						fileParameters.put("headImg", files);
					}
					// Entries rewritten by the copy thread point at the local .jpg copies made
					// from the disc cache.
					if (paths != null && paths.size() > 0) {
						ArrayList<File> files = new ArrayList<File>();
						for (String item : paths) {
							File file = new File(item);
							files.add(file);
						}
						fileParameters.put("companyImg", files);
					}
					// The reply comes back to netBack as a CollectResponse.
					ConnectService.instance()
							.connectServiceUploadFile(CompnyActivity.this, param, fileParameters,
									CompnyActivity.this, CollectResponse.class, "Ent200701", "none");
				}
			}
		});
		// The radio buttons share this activity as their click listener, and onClick keeps each
		// group exclusive by hand.
		quality_one_rb = (RadioButton) findViewById(R.id.quality_one_rb);
		quality_two_rb = (RadioButton) findViewById(R.id.quality_two_rb);
		quality_three_rb = (RadioButton) findViewById(R.id.quality_three_rb);
		quality_four_rb = (RadioButton) findViewById(R.id.quality_four_rb);
		quality_five_rb = (RadioButton) findViewById(R.id.quality_five_rb);
		quality_six_rb = (RadioButton) findViewById(R.id.quality_six_rb);
		quality_one_rb.setOnClickListener(this);
		quality_two_rb.setOnClickListener(this);
		quality_three_rb.setOnClickListener(this);
		quality_four_rb.setOnClickListener(this);
		quality_five_rb.setOnClickListener(this);
		quality_six_rb.setOnClickListener(this);

		size_one_rb = (RadioButton) findViewById(R.id.size_one_rb);
		size_two_rb = (RadioButton) findViewById(R.id.size_two_rb);
		size_three_rb = (RadioButton) findViewById(R.id.size_three_rb);
		size_four_rb = (RadioButton) findViewById(R.id.size_four_rb);
		size_one_rb.setOnClickListener(this);
		size_two_rb.setOnClickListener(this);
		size_three_rb.setOnClickListener(this);
		size_four_rb.setOnClickListener(this);
		initData();
	}

	/**
	 * Creates pref, which save also uses, and requests the current profile by the encoded user id.
	 * The loading dialog shown here is dismissed in netBack, which receives a CompnyResponse.
	 */
	public void initData() {
		pref = new SharePref(this);
		Map<String, String> param = new HashMap<String, String>();
		try {
			param.put("userId", encode2Str(pref.getuserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		netLoadingDailog.loading();
		ConnectService
				.instance()
				.connectServiceReturnResponse(this, param, this, CompnyResponse.class, "Ent200601", "none");
	}

	/**
	 * Handles the quality and size buttons. The clicked one is checked, the rest of its own group
	 * are unchecked, and its position is stored as a string code; for example, clicking
	 * size_three_rb sets size to "3". The other group is left untouched.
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
			quality = "1";
			break;
		case R.id.quality_two_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(true);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality = "2";
			break;
		case R.id.quality_three_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(true);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality = "3";
			break;
		case R.id.quality_four_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(true);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality = "4";
			break;
		case R.id.quality_five_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(true);
			quality_six_rb.setChecked(false);
			quality = "5";
			break;
		case R.id.quality_six_rb:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(true);
			quality = "6";
			break;
		case R.id.size_one_rb:
			size_one_rb.setChecked(true);
			size_two_rb.setChecked(false);
			size_three_rb.setChecked(false);
			size_four_rb.setChecked(false);
			size = "1";
			break;
		case R.id.size_two_rb:
			size_one_rb.setChecked(false);
			size_two_rb.setChecked(true);
			size_three_rb.setChecked(false);
			size_four_rb.setChecked(false);
			size = "2";
			break;
		case R.id.size_three_rb:
			size_one_rb.setChecked(false);
			size_two_rb.setChecked(false);
			size_three_rb.setChecked(true);
			size_four_rb.setChecked(false);
			size = "3";
			break;
		case R.id.size_four_rb:
			size_one_rb.setChecked(false);
			size_two_rb.setChecked(false);
			size_three_rb.setChecked(false);
			size_four_rb.setChecked(true);
			size = "4";
			break;

		default:
			break;
		}
	}

	/**
	 * Applies a size code from the server to the buttons and the size field, as a click would. A
	 * value outside 1 to 4 falls to default and changes nothing, so size keeps its earlier value.
	 */
	public void size(int id) {
		switch (id) {

		case 1:
			size_one_rb.setChecked(true);
			size_two_rb.setChecked(false);
			size_three_rb.setChecked(false);
			size_four_rb.setChecked(false);
			size = "1";
			break;
		case 2:
			size_one_rb.setChecked(false);
			size_two_rb.setChecked(true);
			size_three_rb.setChecked(false);
			size_four_rb.setChecked(false);
			size = "2";
			break;
		case 3:
			size_one_rb.setChecked(false);
			size_two_rb.setChecked(false);
			size_three_rb.setChecked(true);
			size_four_rb.setChecked(false);
			size = "3";
			break;
		case 4:
			size_one_rb.setChecked(false);
			size_two_rb.setChecked(false);
			size_three_rb.setChecked(false);
			size_four_rb.setChecked(true);
			size = "4";
			break;

		default:
			break;
		}
	}

	/**
	 * Applies a quality code from the server the same way. Only 1 to 6 select a button; any other
	 * value leaves quality unchanged.
	 */
	public void quality(int id) {
		switch (id) {
		case 1:
			quality_one_rb.setChecked(true);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "1";
			break;
		case 2:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(true);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "2";
			break;
		case 3:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(true);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(false);
			quality = "3";
			break;
		case 4:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(true);
			quality_six_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality = "4";
			break;
		case 5:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(true);
			quality_six_rb.setChecked(false);
			quality = "5";
			break;
		case 6:
			quality_one_rb.setChecked(false);
			quality_two_rb.setChecked(false);
			quality_three_rb.setChecked(false);
			quality_four_rb.setChecked(false);
			quality_five_rb.setChecked(false);
			quality_six_rb.setChecked(true);
			quality = "6";
			break;

		default:
			break;
		}
	}

	/**
	 * Receives both server replies and dismisses the dialog first, whatever the type. A
	 * CollectResponse is the save result and a CompnyResponse is the profile load. In both, a
	 * retcode of "000000" means success and any other code shows the server's retinfo.
	 */
	@Override
	public void netBack(Object ob) {
		if (netLoadingDailog != null) {
			netLoadingDailog.dismissDialog();
		}
		if (ob != null && ob instanceof CollectResponse) {
			CollectResponse brandResponse = (CollectResponse) ob;
			if ("000000".equals(brandResponse.getRetcode())) {
				Toast toast = Toast.makeText(CompnyActivity.this, "修改成功", Toast.LENGTH_SHORT);
				toast.show();
				// RESULT_OK tells the caller the profile changed before this screen closes.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast toast = Toast.makeText(CompnyActivity.this, brandResponse.getRetinfo(), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		if (ob instanceof CompnyResponse) {
			final CompnyResponse compnyResponse = (CompnyResponse) ob;
			// A reply with a null or empty retcode changes nothing on screen.
			if (isNotNullOrZeroLenght(compnyResponse.getRetcode())) {
				if ("000000".equals(compnyResponse.getRetcode())) {

					ArrayList<PictureBean> list1 = compnyResponse.getCompanyImgList();
					ArrayList<ImgPicker> list = new ArrayList<ImgPicker>();
					// Each server picture becomes an ImgPicker with its URL in both slots. Only
					// its thumb goes into paths, so paths holds URLs until the copy thread
					// rewrites them.
					for (int i = 0;i<list1.size();i++) {
						PictureBean bean = list1.get(i);
						ImgPicker imgPicker = new ImgPicker(bean.getImgUrl(), bean.getImgUrl(), 1);
						list.add(imgPicker);
					}
					if (list != null && list.size() > 0) {
						for (ImgPicker path : list) {
							paths.add(path.thumb);
						}
						// Passing true makes refreshImageView start the thread that copies these
						// downloads out of the disc cache.
						refreshImageView(true);
					}
					// A size or quality not yet set (null or empty) leaves its buttons unchosen.
					if (isNotNullOrZeroLenght(compnyResponse.getSize())) {
						// parseInt throws NumberFormatException for a non-numeric code. Numbers
						// outside the button range are ignored by size() and quality().
						size(Integer.parseInt(compnyResponse.getSize()));
					}
					if (isNotNullOrZeroLenght(compnyResponse.getQuality())) {
						quality(Integer.parseInt(compnyResponse.getQuality()));
					}
					company_name_et.setText(compnyResponse.getName());
					company_address_et.setText(compnyResponse.getAddress());
					company_tel_et.setText(compnyResponse.getTel());
					company_mail_et.setText(compnyResponse.getMail());
					company_trade_et.setText(compnyResponse.getTrade());
					company_des_et.setText(compnyResponse.getDes());

					if (isNotNullOrZeroLenght(compnyResponse.getHeadImg())) {
						// The logo is fetched off the UI thread with the user id and "head" as
						// extra arguments. The result is set on the UI thread, falling back to the
						// default drawable when it is null.
						new Thread(new Runnable() {
							@Override
							public void run() {
								final Bitmap photo = BitmapUtil.getBitmap(compnyResponse.getHeadImg(),
										CompnyActivity.this, String.valueOf(pref.getuserId()), "head");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (photo != null) {
											head_img.setImageBitmap(photo);
										} else {
											head_img.setImageResource(R.drawable.default_load9);
										}
									}
								});
							}
						}).start();
					}
				} else {
					Toast toast = Toast.makeText(CompnyActivity.this, compnyResponse.getRetinfo(), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	/**
	 * Bottom sheet for adding company photos. Gallery opens the multi-select picker (request 2)
	 * with the number already chosen as haveCount. Camera captures into the temporary directory
	 * (request 1).
	 */
	private void showPhotoDiaLog() {
		// A fresh time-stamped name each time the sheet opens keeps one capture from overwriting
		// another.
		photoPath = System.currentTimeMillis() + ".jpg";
		final Dialog imageSelectDialog = new Dialog(CompnyActivity.this, R.style.image_select_dialog);
		imageSelectDialog.setContentView(R.layout.image_select_dialog);
		imageSelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		imageSelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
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
				Intent photoI = new Intent(CompnyActivity.this, ChoiseMorePhotosListActivity.class);
				photoI.putExtra("class", CompnyActivity.class.getName());
				photoI.putExtra("haveCount", paths.size());
				startActivityForResult(photoI, 2);
			}
		});
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						// photoPath becomes the full path here, and request 1 in onActivityResult
						// reads it as the capture's source file.
						photoPath = FileSystemManager.getTemporaryPath(CompnyActivity.this) + photoPath;
						File picture = new File(photoPath);
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						Uri imageFileUri = Uri.fromFile(picture);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 1);
					} catch (ActivityNotFoundException e) {
						ToastUtil.makeText(CompnyActivity.this, "没有找到储存目录", false);
					}

				} else {
					ToastUtil.makeText(CompnyActivity.this, "没有储存卡", false);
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

	/**
	 * The same sheet for the logo. Gallery uses the system image picker (request 4) and camera
	 * captures into the temporary directory (request 3). Both results go on to startPhotoZoom for
	 * cropping.
	 */
	private void showPhotoDiaLog2() {
		photoPath = System.currentTimeMillis() + ".jpg";
		final Dialog imageSelectDialog = new Dialog(CompnyActivity.this, R.style.image_select_dialog);
		imageSelectDialog.setContentView(R.layout.image_select_dialog);
		imageSelectDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		imageSelectDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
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
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 4);
			}
		});
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageSelectDialog.dismiss();
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						// photoPath stays a bare name here, and request 3 rebuilds the same full
						// path from it.
						File picture = new File(
								FileSystemManager.getTemporaryPath(CompnyActivity.this) + photoPath);
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						Uri imageFileUri = Uri.fromFile(picture);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, 3);
					} catch (ActivityNotFoundException e) {
						ToastUtil.makeText(CCApplication.ccApplication, "没有找到储存目录", false);
					}

				} else {
					ToastUtil.makeText(CCApplication.ccApplication, "没有储存卡", false);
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

	/**
	 * Dispatches by request code. Request 1 scales a camera shot and adds it to paths, 2 appends
	 * picker results, 3 and 4 pass a logo image to the crop, and 5 saves and shows the cropped
	 * logo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			// paths receives zoomPath, the new time-stamped destination given to
			// getImageScaleByPath with IMG_SCALE for both sides.
			String zoomPath = FileSystemManager.getTemporaryPath(this) + System.currentTimeMillis() + ".jpg";
			PicturePropertiesBean picturePropertiesBean = new PicturePropertiesBean(photoPath, zoomPath,
					IMG_SCALE, IMG_SCALE);
			BitmapUtil.getImageScaleByPath(picturePropertiesBean, this);
			paths.add(zoomPath);
			refreshImageView(false);
		}
		// The multi-select picker reports success with result code 112 rather than RESULT_OK, and
		// puts its choices under "imgUrlList".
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
		// Requests 3, 4 and 5 are handled whatever the result code; each only goes on when its
		// file, data or extras are present.
		if (requestCode == 3) {
			File picture = new File(FileSystemManager.getTemporaryPath(this) + photoPath);
			if (picture.exists()) {
				startPhotoZoom(Uri.fromFile(picture));
			}
		} else if (requestCode == 4) {
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == 5) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because return-data is set, the crop returns the bitmap itself under "data".
					if (extras.getParcelable("data") != null) {
						photoReference = new SoftReference<Bitmap>((Bitmap) extras.getParcelable("data"));
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photoReference.get().compress(Bitmap.CompressFormat.JPEG, 75, stream);
						String headPath = FileSystemManager.getTemporaryPath(CompnyActivity.this)
								+ System.currentTimeMillis() + ".jpg";
						// The bitmap is saved as a new temporary JPEG, and that path becomes
						// headPhotoPath for the next save.
						saveMyBitmap(headPath, photoReference.get());
						headPhotoPath = headPath;
						head_img.setImageBitmap(photoReference.get());
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the system crop activity on the given image with a square frame and a 180 by 180
	 * output. The cropped bitmap comes back to onActivityResult as request 5.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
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
	 * Compresses b as a quality-100 JPEG into pathName. On an open or write failure the stack
	 * trace is printed and the caller is not told.
	 */
	public void saveMyBitmap(String pathName, Bitmap b) {// 保存bitmap到本地文件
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
	 * Rebuilds the company photo grid from paths. With photos present, it hides the empty-state
	 * button, recycles old thumbnails, clears the rows and adds one tile per path, plus an add
	 * tile when there are fewer than 9. With none, it shows the empty-state button again. flag set
	 * to true also starts the disc-cache copy thread.
	 */
	private void refreshImageView(final boolean flag) {
		LinearLayout selectPhotoOne = null;
		LinearLayout selectPhotoTwo = null;
		LinearLayout selectPhotoThree = null;
		if (paths.size() > 0) {
			recycleMemory();
			selectPhoto.setVisibility(View.GONE);
			selectPhotoLayout.setVisibility(View.VISIBLE);
			selectPhotoLine.removeAllViews();
			// The counter shows the count out of 6, for example "4/6".
			imgNum.setText(paths.size() + "/6");
			for (int i = 0; i < paths.size(); i++) {
				final int currentItem = i;
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this)
						.inflate(R.layout.community_post_image, null);
				ImageView pic = (ImageView) picItem.findViewById(R.id.circle_post_img);
				ImageView delete = (ImageView) picItem.findViewById(R.id.circle_post_img_del);
				delete.setVisibility(View.VISIBLE);
				// Row one is created at index 0, row two at index 2 and row three at index 3.
				// Tiles 0 to 2 go in row one, 3 to 5 in row two and 6 onward in row three, so row
				// three holds nothing until a seventh photo.
				if (i == 0) {
					selectPhotoOne = new LinearLayout(this);
					selectPhotoOne.setPadding(DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 10),
							DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoOne);
				}
				if (i == 2) {
					selectPhotoTwo = new LinearLayout(this);
					selectPhotoTwo.setPadding(DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15),
							DisplayUtil.dip2px(this, 10));
					selectPhotoLine.addView(selectPhotoTwo);
				}
				if (i == 3) {
					selectPhotoThree = new LinearLayout(this);
					selectPhotoThree.setPadding(DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15),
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
				if (i != 2 || i != 5) {
					resizeView(picItem);
				}
				// Each path is decoded and cut to a square tile whose side is a third of the
				// screen width less dip2px(this, 100). If that call gives 300 on a 1080-pixel
				// screen, the side is (1080 - 300) / 3 = 260. A path that decodes to null, such as
				// a server URL, is shown through ImageLoader instead.
				Bitmap nowBitmap = zoomPhoto(BitmapFactory.decodeFile(paths.get(i)),
						(getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 100)) / 3);
				if (nowBitmap != null) {
					// Kept in imageCache so the next redraw's recycleMemory can recycle it.
					imageCache.put(paths.get(i), new SoftReference<Bitmap>(nowBitmap));
					pic.setImageBitmap(imageCache.get(paths.get(i)).get());
				} else {
					imgLoader.displayImage(paths.get(i), pic, options);
				}
				// currentItem is fixed per tile. Every change to paths goes through a full redraw,
				// which keeps each tile's index matched to its entry.
				picItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						photoUrls.clear();
						for (String path : paths) {
							photoUrls.add(path.startsWith("http") ? path : "file://" + path);
						}
						Intent intent = new Intent(CompnyActivity.this, ViewPagerActivity.class);
						intent.putExtra("currentItem", currentItem);
						intent.putStringArrayListExtra("photoUrls", photoUrls);
						startActivity(intent);
					}
				});
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removing by index and redrawing rebuilds every listener, so the indexes
						// of later tiles shift down with the list.
						paths.remove(currentItem);
						refreshImageView(false);
					}
				});
			}
			// The add tile goes in the row holding the next free slot: row one below 3 photos, row
			// two below 6, row three below 9.
			if (paths.size() < 3) {
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this)
						.inflate(R.layout.community_post_image, null);
				selectPhotoOne.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showPhotoDiaLog();
					}
				});
			} else if (paths.size() < 6) {
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this)
						.inflate(R.layout.community_post_image, null);
				selectPhotoTwo.addView(picItem);
				resizeView(picItem);
				picItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showPhotoDiaLog();
					}
				});
			} else if (paths.size() < 9) {
				FrameLayout picItem = (FrameLayout) LayoutInflater.from(this)
						.inflate(R.layout.community_post_image, null);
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
			selectPhoto.setVisibility(View.VISIBLE);
			selectPhotoLayout.setVisibility(View.GONE);
		}
		// It runs only for photos loaded from the server, and its uploadState values keep save
		// waiting until the copying is done.
		if (flag) {
			// Copy the disc-cached images to local .jpg files and point paths at them
			new Thread(new Runnable() {

				@Override
				public void run() {
					// When paths is empty nothing runs, and uploadState keeps its value.
					if (paths.size() > 0) {
						try {
							uploadState = 0;
							// The 3-second sleep gives the display calls above time to download
							// into the disc cache. A cache file not there yet is skipped, and its
							// entry stays a URL.
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (flag) {
							for (int j = 0; j < paths.size(); j++) {
								File file = imgLoader.getDiscCache().get(paths.get(j));
								try {
									File f = new File(file.getPath());
									if (f.exists()) {
										testCopy(file.getPath(), file.getPath() + ".jpg");
										// uploadState goes to 2 after the last path's copy and
										// back to 0 after the others. The assignment after the
										// loop sets 2 in every case.
										if (j == paths.size() - 1) {
											uploadState = 2;
										} else {
											uploadState = 0;
										}
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								File f = new File(file.getPath() + ".jpg");
								if (f.exists()) {
									paths.set(j, file.getPath() + ".jpg");
								}
							}
							uploadState = 2;
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Copies start to end in 4096-byte chunks until read returns -1, overwriting any existing end
	 * file. IOExceptions go to the caller, which prints them.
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
	 * Recycles every cached thumbnail still reachable through its soft reference, skipping cleared
	 * or already recycled ones, then empties the cache. It runs just before the grid removes the
	 * views that showed them.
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
	 * Makes a tile square with the same side as the thumbnails, for example 260 by 260 pixels,
	 * plus dip2px(this, 10) of right margin. A tile inflated with a null parent only gets
	 * LinearLayout params once it is added to a row, so this must run after addView.
	 */
	private void resizeView(View view) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		linearParams.width = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 100)) / 3;
		linearParams.height = linearParams.width;
		linearParams.setMargins(0, 0, DisplayUtil.dip2px(this, 10), 0);
		view.setLayoutParams(linearParams);
	}

	/**
	 * Center-crops to a width by width square. OPTIONS_RECYCLE_INPUT recycles the full-size input
	 * so only the thumbnail stays in memory, and a null input gives null.
	 */
	private Bitmap zoomPhoto(Bitmap nowPhoto, int width) {
		return ThumbnailUtils.extractThumbnail(nowPhoto, width, width, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Passed as both target sizes to PicturePropertiesBean when scaling camera shots of company
	 * photos.
	 */
	protected static final float IMG_SCALE = 640;// 照片的实际为640个像素值
}
