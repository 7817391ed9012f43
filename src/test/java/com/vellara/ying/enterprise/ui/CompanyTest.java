/*
 * Exercises the company centre, the company profile editor and the received-applications list
 * under Robolectric, with accounts, jobs and applications set up through call. Small helpers read
 * and set text views, wait for a text or for a 120 px picture, and answer the picture dialog,
 * camera, picker and crop by handing intents back with receiveResult. received signs in a new
 * company, publishes one job and has students apply in a given order before opening the list. It
 * stores that job in jobId, which apply reads, so apply only works after received has run. row,
 * scrollToEnd and pull move the list through its own listeners, so paging and pull-to-refresh run
 * as they do for a user.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.ScreenTest;
import com.vellara.ying.enterprise.bean.CollectResponse;
import com.vellara.ying.enterprise.bean.CompnyResponse;
import com.vellara.ying.enterprise.bean.JobResponse;
import com.vellara.ying.enterprise.bean.LoginResponse;
import com.vellara.ying.enterprise.bean.ResumesResponse;
import com.vellara.ying.enterprise.constant.Global;
import com.vellara.ying.enterprise.photoview.ViewPagerActivity;
import com.vellara.ying.enterprise.ui.morephoto.ChoiseMorePhotosListActivity;
import com.vellara.ying.enterprise.ui.morephoto.ImgPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The company centre, the company profile and the received applications. */
public class CompanyTest extends ScreenTest {
	/**
	 * Sent as the password to the login service and saved with the account, so the stored
	 * credentials match the ones used to sign in.
	 */
	private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
	/**
	 * Set by received and read by apply; it holds the only job of the company that received signs
	 * in.
	 */
	private String jobId;

	private static String str(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String str(Activity a, int id) {
		return str(a.getWindow().getDecorView(), id);
	}

	private static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static boolean checked(View v, int id) {
		return ((Checkable) v.findViewById(id)).isChecked();
	}

	/**
	 * The intrinsic width tells which picture an ImageView holds: 48 px for the layout's own
	 * image, 120 px for a loaded or cropped one.
	 */
	private static int width(Activity a, int id) {
		return ((ImageView) a.findViewById(id)).getDrawable().getIntrinsicWidth();
	}

	private void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(str(a, id));
			}
		});
	}

	/** A picture of the stub's (120 px wide) in place of the layout's 48 px one. */
	private void waitForPicture(final Activity a, final int id) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return width(a, id) == 120;
			}
		});
	}

	private CompnyActivity openProfile(Activity centre) throws Exception {
		centre.findViewById(R.id.compny_news).performClick();
		// The profile opens for result with request code 115; handing RESULT_OK back to the centre
		// later makes it reload.
		assertEquals(115, shadowOf(centre).peekNextStartedActivityForResult().requestCode);
		CompnyActivity p = (CompnyActivity) next(centre);
		// The profile is ready once its name field shows what the centre shows.
		waitForText(p, R.id.company_name_et, str(centre, R.id.name));
		return p;
	}

	/** Clicks a button of the picture dialog and returns the request it started. */
	private IntentForResult choose(Activity a, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		// Returns null when the button started nothing, as with the camera when there is no
		// storage card.
		assertFalse(d.isShowing());
		return shadowOf(a).getNextStartedActivityForResult();
	}

	private File picture(File f) throws Exception {
		// Copies a fixture PNG from the directory named by the zpol.data system property;
		// Files.copy throws if the target file already exists, so each name is used once per test.
		Files.copy(new File(System.getProperty("zpol.data"), "images/photo1.png").toPath(), f.toPath());
		return f;
	}

	/** The camera writes its shot where the request asks. */
	private void shoot(Activity a, IntentForResult camera) throws Exception {
		// Writes the fixture at the output URI the camera request names, then reports RESULT_OK,
		// as a real camera would.
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private static Intent cropped() {
		// A crop returns its bitmap in the data extra; its 120 px width sets it apart from the 48
		// px layout image.
		return new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
	}

	private static View cell(Activity p, int i) {
		// The photo strip holds one container whose children are the picture cells followed by the
		// add cell, so with two pictures cell 2 is the add cell.
		return ((ViewGroup) ((ViewGroup) p.findViewById(R.id.select_photo_line)).getChildAt(0)).getChildAt(i);
	}

	private void fill(Activity p) {
		int[] ids = { R.id.company_name_et, R.id.company_address_et, R.id.company_tel_et, R.id.company_mail_et,
				R.id.company_trade_et, R.id.company_des_et };
		// Values line up with ids by index.
		String[] values = { "海港物流", "滨海市海港路1号", "0571-88886666", "hr@haigang.example.com", "物流", "海港物流欢迎你" };
		for (int i = 0; i < ids.length; i++) {
			set(p, ids[i], values[i]);
		}
	}

	private void save(Activity p, String toast) throws Exception {
		// Clears earlier toasts so the wait matches only this save's toast.
		ShadowToast.reset();
		p.findViewById(R.id.finish_btn).performClick();
		waitForToast(toast);
	}

	@Test
	public void centreShowsProfileAndOpensEachEntry() throws Exception {
		// Signs in through Ent100201 and saves the response with phone and password, so
		// MainActivity starts signed in.
		Global.SaveData(app, call("Ent100201", LoginResponse.class, "phone", "13800000001", "pwd", MD5_123456), "13800000001", MD5_123456, false);
		Activity main = launch(MainActivity.class);
		main.findViewById(R.id.qyzx).performClick();
		Activity centre = next(main);
		assertTrue(centre instanceof CompnyCenterActivity);
		waitForText(centre, R.id.name, "远航科技有限公司");
		assertEquals("13800000001", str(centre, R.id.phone));
		assertEquals("滨海市高新区创业路8号", str(centre, R.id.address));
		waitForPicture(centre, R.id.headImg);
		int[] entries = { R.id.compny_news, R.id.setting, R.id.sdsq, R.id.scgx, R.id.push };
		Class<?>[] screens = { CompnyActivity.class, SettingActivity.class, ResumeActivity.class, CollectSchoolActivity.class,
				JobNewsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			centre.findViewById(entries[i]).performClick();
			// Peeking checks the started screen by class and leaves the intent queued.
			assertEquals(screens[i].getName(), shadowOf(centre).peekNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void newProfileLoadsAndChecksEachFieldInOrder() throws Exception {
		// quality and size come as "0": nothing is chosen yet
		loggedInCompany("13900000061");
		Activity centre = launch(CompnyCenterActivity.class);
		waitForText(centre, R.id.name, "测试科技");
		CompnyActivity p = openProfile(centre);
		// The phone field starts with the account's phone number.
		assertEquals("13900000061", str(p, R.id.company_tel_et));
		assertEquals(View.VISIBLE, p.findViewById(R.id.select_photo).getVisibility());
		// a size and quality not set at all come as null
		CompnyResponse unset = new CompnyResponse();
		unset.setRetcode("000000");
		unset.setName("新公司");
		// Feeds netBack a response with only retcode and name set; the name still fills in with
		// size and quality null.
		p.netBack(unset);
		assertEquals("新公司", str(p, R.id.company_name_et));

		set(p, R.id.company_name_et, "");
		set(p, R.id.company_tel_et, "");
		// The mail field appears twice because it is checked twice, once for being empty and once
		// for its format.
		int[] fields = { R.id.company_name_et, R.id.company_address_et, R.id.company_tel_et, R.id.company_mail_et,
				R.id.company_mail_et, R.id.company_trade_et, R.id.company_des_et, R.id.quality_two_rb, R.id.size_one_rb };
		String[] values = { "海港物流", "海港路1号", "88886666", "hr", "hr@haigang.example.com", "物流", "欢迎你" };
		String[] toasts = { "公司名称不能为空", "公司地址不能为空", "公司电话不能为空", "公司邮箱不能为空", "邮箱格式不正确",
				"公司行业不能为空", "公司简介不能为空", "请选择公司性质", "请选择企业规模" };
		// Each pass saves, expects the message for the first field still wrong, then fixes that
		// field: pass 3 reports the empty mail and types "hr", pass 4 reports its format and types
		// a full address, and passes 7 and 8 click a quality and a size button instead of typing.
		for (int i = 0; i < toasts.length; i++) {
			p.findViewById(R.id.finish_btn).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < values.length) {
				set(p, fields[i], values[i]);
			} else {
				p.findViewById(fields[i]).performClick();
			}
		}
		save(p, "修改成功");
	}

	@Test
	public void savedProfileWithPicturesComesBack() throws Exception {
		loggedInCompany("13900000062");
		Activity centre = launch(CompnyCenterActivity.class);
		waitForText(centre, R.id.name, "测试科技");
		CompnyActivity p = openProfile(centre);
		fill(p);
		// Clicking two quality buttons leaves only the last one chosen, as the reload later shows
		// with quality three.
		p.findViewById(R.id.quality_one_rb).performClick();
		p.findViewById(R.id.quality_three_rb).performClick();
		p.findViewById(R.id.size_two_rb).performClick();

		// head picture: gallery (request 4) → crop (request 5) → the crop's bitmap
		p.findViewById(R.id.head_img).performClick();
		IntentForResult pick = choose(p, R.id.gallery);
		assertEquals(4, pick.requestCode);
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		// The gallery result starts the crop at once, on the chosen image's URI.
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(5, crop.requestCode);
		assertEquals(chosen, crop.intent.getData());
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, cropped());
		assertEquals(120, width(p, R.id.head_img));

		// company pictures: two from the picker, one from the camera, then the first deleted
		p.findViewById(R.id.select_photo).performClick();
		IntentForResult picker = choose(p, R.id.gallery);
		// The gallery button of the company-picture dialog opens the multi-photo picker rather
		// than a system gallery.
		assertEquals(ChoiseMorePhotosListActivity.class.getName(), picker.intent.getComponent().getClassName());
		ArrayList<ImgPicker> picked = new ArrayList<ImgPicker>();
		for (String n : new String[] { "a.png", "b.png" }) {
			String path = picture(new File(app.getCacheDir(), n)).getPath();
			picked.add(new ImgPicker(path, path, 0));
		}
		// The picker answers with result code 112 and the chosen files in imgUrlList.
		shadowOf(p).receiveResult(picker.intent, 112, new Intent().putParcelableArrayListExtra("imgUrlList", picked));
		// The counter shows the number of pictures over the limit of six.
		assertEquals("2/6", str(p, R.id.img_txt_num));
		cell(p, 2).performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IntentForResult camera = choose(p, R.id.camera);
		// Company pictures from the camera use request code 1, the head picture 3.
		assertEquals(1, camera.requestCode);
		shoot(p, camera);
		assertEquals("3/6", str(p, R.id.img_txt_num));
		cell(p, 0).findViewById(R.id.circle_post_img_del).performClick();
		assertEquals("2/6", str(p, R.id.img_txt_num));
		cell(p, 1).performClick();
		Intent view = shadowOf(p).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(1, view.getIntExtra("currentItem", -1));
		assertEquals("file://" + picked.get(1).thumb, view.getStringArrayListExtra("photoUrls").get(0));

		save(p, "修改成功");
		// A successful save finishes the profile with RESULT_OK.
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// Handing that result to the centre makes it reload the name and head picture.
		shadowOf(centre).receiveResult(new Intent(centre, CompnyActivity.class), Activity.RESULT_OK, null);
		waitForText(centre, R.id.name, "海港物流");
		waitForPicture(centre, R.id.headImg);

		// the next load: the same values and pictures; once they are local copies they save again
		p = openProfile(centre);
		p.findViewById(R.id.finish_btn).performClick();
		// Saving at once is refused while the pictures loaded from the server are still being
		// copied to local files.
		assertEquals("图片加载中，请稍候", ShadowToast.getTextOfLatestToast());
		assertEquals("hr@haigang.example.com", str(p, R.id.company_mail_et));
		assertEquals("海港物流欢迎你", str(p, R.id.company_des_et));
		assertTrue(checked(p.getWindow().getDecorView(), R.id.quality_three_rb));
		assertTrue(checked(p.getWindow().getDecorView(), R.id.size_two_rb));
		// The two saved pictures come back.
		assertEquals("2/6", str(p, R.id.img_txt_num));
		// a picture added while the copy waits has no cached file; the copy still finishes
		cell(p, 2).performClick();
		String added = picture(new File(app.getCacheDir(), "c.png")).getPath();
		picked.clear();
		picked.add(new ImgPicker(added, added, 0));
		// Adds c.png through the picker while the copy is pending, making three pictures.
		shadowOf(p).receiveResult(choose(p, R.id.gallery).intent, 112, new Intent().putParcelableArrayListExtra("imgUrlList", picked));
		waitForPicture(p, R.id.head_img);
		// Gives the copies time to finish; a save before then may be refused with the loading
		// toast again.
		Thread.sleep(3500);
		set(p, R.id.company_trade_et, "港口物流");
		save(p, "修改成功");
		p = openProfile(centre);
		assertEquals("港口物流", str(p, R.id.company_trade_et));
		// The picture added during the copy was saved with the others.
		assertEquals("3/6", str(p, R.id.img_txt_num));
	}

	@Test
	public void headPictureFromCameraGoesThroughCrop() throws Exception {
		loggedInCompany("13900000069");
		CompnyActivity p = launch(CompnyActivity.class);
		waitForText(p, R.id.company_name_et, "测试科技");
		View head = p.findViewById(R.id.head_img);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		head.performClick();
		// With no storage card the camera button starts nothing and shows 没有储存卡 instead.
		assertNull(choose(p, R.id.camera));
		assertEquals("没有储存卡", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		head.performClick();
		IntentForResult camera = choose(p, R.id.camera);
		// The head picture's camera request uses code 3.
		assertEquals(3, camera.requestCode);
		// nothing taken: no file, no crop
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(p).getNextStartedActivityForResult());
		shoot(p, camera);
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(5, crop.requestCode);
		// The crop works on the file the camera wrote.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		// A cancelled crop keeps the layout's 48 px image.
		assertEquals(48, width(p, R.id.head_img));
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, cropped());
		assertEquals(120, width(p, R.id.head_img));
	}

	@Test
	public void accountUnknownToTheServerIsRefused() throws Exception {
		LoginResponse gone = new LoginResponse();
		gone.setUserId("E99");
		// Saves an account whose user id the server does not know, with an empty password; each
		// request for it is refused.
		Global.SaveData(app, gone, "13900000070", "", false);
		Activity centre = launch(CompnyCenterActivity.class);
		waitForToast("用户不存在");
		// The refused load leaves the centre's name empty.
		assertEquals("", str(centre, R.id.name));
		ShadowToast.reset();
		centre.findViewById(R.id.compny_news).performClick();
		CompnyActivity p = (CompnyActivity) next(centre);
		waitForToast("用户不存在");
		fill(p);
		p.findViewById(R.id.quality_one_rb).performClick();
		p.findViewById(R.id.size_one_rb).performClick();
		save(p, "用户不存在");
		// A refused save keeps the profile open.
		assertFalse(p.isFinishing());

		centre.findViewById(R.id.scgx).performClick();
		next(centre);
		// The collected-schools load for the same account shows the toast 失败.
		waitForToast("失败");
	}

	/** Signs in a new company with a job that these students (S101…) apply to, in this order, and opens its applications. */
	private ResumeActivity received(String phone, int... students) throws Exception {
		String userId = loggedInCompany(phone);
		// Publishes one job through Ent200301, then takes its id from the first entry of the job
		// list from Ent201501, the only job of this new company.
		call("Ent200301", CollectResponse.class, "userId", userId, "title", "仓储专员", "money", "4000~6000", "needNum", "5",
				"edu", "2", "schoolCode", "C01");
		jobId = call("Ent201501", JobResponse.class, "userId", userId, "page", "1", "num", "10").getDoc().get(0).getJobId();
		for (int s : students) {
			apply(s);
		}
		Activity centre = launch(CompnyCenterActivity.class);
		centre.findViewById(R.id.sdsq).performClick();
		ResumeActivity r = (ResumeActivity) next(centre);
		// The first page holds at most ten rows, so eleven applicants show ten at first.
		waitForRows(r, Math.min(10, students.length));
		return r;
	}

	/** A student applies, as the student app does. */
	private void apply(int student) throws Exception {
		// Type 1 sends an application for jobId from student S plus the number.
		call("Bus200501", CollectResponse.class, "jobId", jobId, "userId", "S" + student, "type", "1");
	}

	private void waitForRows(Activity a, final int n) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits on the adapter's count, which includes rows not yet laid out.
				return list.getAdapter().getCount() == n;
			}
		});
	}

	/** The row view the list shows at this position, after a layout pass. */
	private static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Maps the adapter position to a child index by subtracting the first visible position.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void scrollToEnd(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		row(a, list.getCount() - 1);
		// Reaching the last row and reporting an idle scroll state is what asks the screen for the
		// next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pull(Activity a) {
		// Starts from the top row, then drags down 190 px in three events, a pull that triggers a
		// refresh.
		row(a, 0);
		View v = a.findViewById(R.id.storehome_main_pull_refresh_view);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	private static int badge(Activity a, int position) {
		// Reads which drawable resource the row's signing badge came from.
		return shadowOf(((ImageView) row(a, position).findViewById(R.id.qy)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void receivedApplicationsPageByPage() throws Exception {
		// Eleven applicants: the first page shows ten, with the latest applicant, S112, on top.
		final ResumeActivity r = received("13900000063", 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112);
		int[] ids = { R.id.name, R.id.sex, R.id.edu, R.id.schoolName, R.id.special, R.id.census, R.id.phone, R.id.money, R.id.zw };
		String[] values = { "孙丽", "（女）", "博士生", "海川大学", "软件工程", "湖北", "13700000112", "￥4000~6000", "投递职位——仓储专员" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], str(row(r, 0), ids[i]));
		}
		// The application time is shown as a date, year-month-day.
		assertTrue(str(row(r, 0), R.id.time).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("（男）", str(row(r, 1), R.id.sex));

		apply(113);
		// A new application shows on top only after a pull refresh.
		pull(r);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "马超".equals(str(row(r, 0), R.id.name));
			}
		});
		scrollToEnd(r);
		// After the refresh the first page holds the ten newest of twelve; the next page brings
		// the remaining two, with the oldest applicant last.
		waitForRows(r, 12);
		assertEquals("王芳", str(row(r, 11), R.id.name));
		// the next page is empty: the list stays as it is
		scrollToEnd(r);
		waitForRows(r, 12);
	}

	@Test
	public void tickedApplicationsAreCleared() throws Exception {
		ResumeActivity r = received("13900000064", 102, 103, 104);
		r.findViewById(R.id.clear).performClick();
		// Clearing with nothing ticked is refused with a toast.
		assertEquals("您没有选择简历", ShadowToast.getTextOfLatestToast());
		// Ticks only row 1, as the check on row 0 confirms.
		row(r, 1).findViewById(R.id.list_select).performClick();
		assertTrue(checked(row(r, 1), R.id.list_select));
		assertFalse(checked(row(r, 0), R.id.list_select));
		r.findViewById(R.id.clear).performClick();
		waitForToast("清除成功");
		waitForRows(r, 2);
		// Clearing the ticked middle row leaves the other two in their order.
		assertEquals("刘洋", str(row(r, 0), R.id.name));
		assertEquals("王芳", str(row(r, 1), R.id.name));

		r.findViewById(R.id.all_select).performClick();
		// all_select ticks every row.
		assertTrue(checked(row(r, 0), R.id.list_select) && checked(row(r, 1), R.id.list_select));
		ShadowToast.reset();
		r.findViewById(R.id.clear).performClick();
		waitForToast("清除成功");
		// Clearing all ticked rows leaves the list empty.
		waitForRows(r, 0);
		// a first page that comes with a null list leaves it empty
		ResumesResponse none = new ResumesResponse();
		none.setRetcode("000000");
		none.setDoc(null);
		// A first page with a null doc list leaves no rows.
		r.netBack(none);
		waitForRows(r, 0);
	}

	@Test
	public void signedInDetailThenClearingAsksFirst() throws Exception {
		// 李明 (S101) is signed by another company
		final ResumeActivity r = received("13900000065", 102, 101);
		// Row 1 is S102, since the latest applicant, S101, is listed first.
		row(r, 1).performClick();
		Activity d = next(r);
		// The detail receives the job id with the application.
		assertEquals(jobId, d.getIntent().getStringExtra("jobId"));
		waitForText(d, R.id.name, "王芳");
		assertEquals("签约", str(d, R.id.qy));
		// Signing asks for confirmation; after the positive button and the success toast the
		// button changes to 解约.
		d.findViewById(R.id.qy).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("签约成功");
		assertEquals("解约", str(d, R.id.qy));

		pull(r);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return row(r, 1).findViewById(R.id.qy).getVisibility() == View.VISIBLE;
			}
		});
		// Row 1, signed by this company, shows nyqy_02; row 0, signed by another company, shows
		// yqy.
		assertEquals(R.drawable.nyqy_02, badge(r, 1));
		assertEquals(R.drawable.yqy, badge(r, 0));
		row(r, 1).findViewById(R.id.list_select).performClick();
		r.findViewById(R.id.clear).performClick();
		// Clearing a signed applicant asks first; the negative button keeps both rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ListView) r.findViewById(R.id.list_view)).getCount());
		r.findViewById(R.id.clear).performClick();
		// Confirming with the positive button clears the ticked row, leaving only S101.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRows(r, 1);
		assertEquals("李明", str(row(r, 0), R.id.name));
	}
}
