/*
 * Covers the job screens: the publishing form with its ordered checks, salary dialog, school
 * picker and pictures; the published-jobs list with clearing, paging and pull refresh; a job's
 * detail; and the update form. Child screens are driven as a device would: the parent's started
 * IntentForResult is read, the child is launched with that intent, and its result is handed back
 * with giveBack so the parent sees its own request code. Pictures are real JPEG files written with
 * ImageIO into Robolectric's external storage, and a camera shot is simulated by writing the file
 * the camera intent asks for. After the UI finishes, the server state is checked with direct calls
 * through jobs and detail.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.ScreenTest;
import com.vellara.ying.enterprise.bean.BaseResponse;
import com.vellara.ying.enterprise.bean.Job;
import com.vellara.ying.enterprise.bean.JobDetailResponse;
import com.vellara.ying.enterprise.bean.JobResponse;
import com.vellara.ying.enterprise.bean.LoginResponse;
import com.vellara.ying.enterprise.bean.ResumeDynamicResponse;
import com.vellara.ying.enterprise.constant.Global;
import com.vellara.ying.enterprise.photoview.ViewPagerActivity;
import com.vellara.ying.enterprise.ui.morephoto.ChoiseMorePhotosListActivity;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Jobs: publishing one (form, checks, school picker, pictures), the published list, a job's detail and its update.
 */
public class JobTest extends ScreenTest {

	private static File picture(File dir, String name, int w, int h) throws Exception {
		// The directory is created first because Robolectric's storage folders may not exist yet;
		// the content is a black w by h JPEG whatever extension the name carries.
		dir.mkdirs();
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the activity it started for the given request, built as Android would. */
	private IntentForResult clickForResult(Activity a, int id, int request) {
		a.findViewById(id).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// Asserting the request code ties each click to the child the parent expects, for example
		// 3 for the school picker and 199 for publishing from home.
		assertEquals(request, r.requestCode);
		return r;
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void giveBack(Activity parent, IntentForResult r, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private SchoolSelectActivity schools(final IntentForResult r) throws Exception {
		final SchoolSelectActivity s = launch(SchoolSelectActivity.class, r.intent);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The picker loads its schools from the server, so it is used only after an
				// adapter is set.
				return list(s).getAdapter() != null;
			}
		});
		return s;
	}

	private static ListView list(Activity s) {
		return (ListView) s.findViewById(R.id.brand_lsitview);
	}

	/** The row of the named school in the picker (section row, then its grid). */
	private static View school(SchoolSelectActivity s, String name) {
		ListView lv = list(s);
		// Every section row is inflated fresh and every cell of its grid is built in turn; the
		// first cell whose name matches is returned.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			GridView grid = (GridView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.brand_letter_gridview);
			for (int j = 0; j < grid.getAdapter().getCount(); j++) {
				View row = grid.getAdapter().getView(j, null, grid);
				if (name.equals(text(row, R.id.school_name))) {
					return row;
				}
			}
		}
		throw new AssertionError("no school " + name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the school picker from the form, ticks the named schools and submits. */
	private void pickSchools(Activity form, String... names) throws Exception {
		IntentForResult r = clickForResult(form, R.id.select_school, 3);
		SchoolSelectActivity s = schools(r);
		for (String name : names) {
			// The tick box inside the cell is clicked, because clicking the cell itself opens the
			// school's detail screen.
			school(s, name).findViewById(R.id.list_select).performClick();
		}
		s.findViewById(R.id.submit_btn).performClick();
		giveBack(form, r, s);
	}

	private static void fill(Activity a) {
		type(a, R.id.title, "Java开发");
		type(a, R.id.needNum, "5");
		type(a, R.id.sbfl, "五险一金");
		type(a, R.id.qtfl, "包食宿");
		type(a, R.id.phone, "13911112222");
		type(a, R.id.mail, "hr@test.example.com");
		type(a, R.id.workAddress, "滨海市");
		type(a, R.id.desc, "开发后台服务");
	}

	private void submit(Activity a) throws Exception {
		a.findViewById(R.id.finish_btn).performClick();
		// The toast comes after the server replies; only then is the form expected to finish with
		// RESULT_OK.
		waitForToast("发布成功");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	private JobResponse jobs(String userId) throws Exception {
		return call("Ent201501", JobResponse.class, "userId", userId, "page", "1", "num", "10");
	}

	private JobDetailResponse detail(String jobId, String userId) throws Exception {
		return call("Bus200501", JobDetailResponse.class, "jobId", jobId, "userId", userId);
	}

	/** Picks the gallery or camera button of the picture dialog the form shows. */
	private IntentForResult photoDialog(Activity a, View opener, int button, int request) {
		opener.performClick();
		// The opener shows a dialog; its gallery button starts the picker with request 2 and its
		// camera button starts capture with request 1.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(request, r.requestCode);
		return r;
	}

	/** Ticks the pictures at the given grid positions in the picker and finishes. */
	private void pickPhotos(Activity form, IntentForResult r, int... positions) {
		// Launching with the parent's intent gives the picker the extras the form sent, such as
		// haveCount.
		ChoiseMorePhotosListActivity p = launch(ChoiseMorePhotosListActivity.class, r.intent);
		GridView grid = (GridView) p.findViewById(R.id.grid_view);
		for (int pos : positions) {
			// The position doubles as the item id; each click toggles the picture at that grid
			// position.
			grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		}
		p.findViewById(R.id.finish_btn).performClick();
		// The picker finishes with result code 112 rather than RESULT_OK, and the form is expected
		// to accept that code.
		assertEquals(112, shadowOf(p).getResultCode());
		giveBack(form, r, p);
	}

	/** Takes a picture with the "camera": writes a large photo where the app asked and returns OK. */
	private File shoot(Activity form, View opener) throws Exception {
		IntentForResult r = photoDialog(form, opener, R.id.camera, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		// The capture intent names its output file in EXTRA_OUTPUT; a 1600 by 1200 picture is
		// written there and RESULT_OK is returned with no data, as a camera app does when it
		// writes to the given URI.
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File shot = picture(new File(out.getPath()).getParentFile(), new File(out.getPath()).getName(), 1600, 1200);
		shadowOf(form).receiveResult(r.intent, Activity.RESULT_OK, null);
		return shot;
	}

	/** The picture tile at index i (three a row). */
	private static View tile(Activity a, int i) {
		// Tiles sit three to a row: index 4 is row 1, column 1.
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.select_photo_line)).getChildAt(i / 3)).getChildAt(i % 3);
	}

	@Test
	public void publishFromHomeReloadsItsEmptyList() throws Exception {
		// Storage must be mounted for the gallery picker to find the DCIM picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String userId = loggedInCompany("13900000401");
		picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg", 64, 48);
		final MainActivity main = launch(MainActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.search_error).getVisibility() == View.VISIBLE;
			}
		});
		IntentForResult started = clickForResult(main, R.id.btn_qz, 199);
		AdvertisePushActivity push = launch(AdvertisePushActivity.class, started.intent);
		fill(push);
		push.findViewById(R.id.money_layout).performClick();
		Dialog money = ShadowDialog.getLatestDialog();
		// Choosing a salary closes the dialog and writes the range into the money field.
		money.findViewById(R.id.money3).performClick();
		assertFalse(money.isShowing());
		assertEquals("3000~5000", text(push, R.id.money));
		push.findViewById(R.id.quality_four_rb).performClick();
		pickSchools(push, "滨海大学");
		assertEquals("已选", text(push, R.id.select_school));
		// One gallery picture and one camera shot give the two images the job detail reports at
		// the end.
		pickPhotos(push, photoDialog(push, push.findViewById(R.id.select_photo), R.id.gallery, 2), 0);
		shoot(push, tile(push, 1));
		submit(push);

		// Returning the form's OK result to home reloads the list to the three students of the
		// chosen school and hides the empty message.
		giveBack(main, started, push);
		final ListView lv = (ListView) main.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 3;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.search_error).getVisibility());
		assertEquals(1, jobs(userId).getDoc().size());
		Job job = jobs(userId).getDoc().get(0);
		assertEquals("Java开发", job.getJobName());
		assertEquals("3000~5000", job.getJobMoney());
		assertEquals("5", job.getJobNum());
		// The education radio button chosen above is stored as edu 2.
		assertEquals("2", job.getEdu());
		JobDetailResponse d = detail(job.getJobId(), userId);
		assertEquals("包食宿", d.getQtfl());
		assertEquals("hr@test.example.com", d.getEmail());
		assertEquals(2, d.getImgUrlList().size());
	}

	private static void expect(Activity a, String toast) {
		a.findViewById(R.id.finish_btn).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksRunInOrderAndAnOpenCountIsSentAsMinusOne() throws Exception {
		// No company is logged in yet; the checks run locally before any request.
		AdvertisePushActivity push = launch(AdvertisePushActivity.class);
		expect(push, "聘职位标题不能为空");
		type(push, R.id.title, "会计");
		expect(push, "招聘人数不能为空");
		type(push, R.id.needNum, "4");
		// select_number empties and disables the head count, marking it open; it is later stored
		// as -1.
		push.findViewById(R.id.select_number).performClick();
		assertEquals("", text(push, R.id.needNum));
		assertFalse(push.findViewById(R.id.needNum).isEnabled());
		expect(push, "电话不能为空");
		type(push, R.id.phone, "13911112222");
		expect(push, "工作地点不能为空");
		type(push, R.id.workAddress, "滨海市");
		expect(push, "岗位描述不能为空");
		type(push, R.id.desc, "记账");
		expect(push, "必须选择学校");
		// Submitting the picker with nothing ticked keeps the button's default label and the
		// schools check still fails.
		pickSchools(push);
		assertEquals("选择高校", text(push, R.id.select_school));
		expect(push, "必须选择学校");
		pickSchools(push, "滨海大学", "东湖师范大学");
		// nobody logged in: the server refuses and the form stays
		push.findViewById(R.id.finish_btn).performClick();
		waitForToast("用户不存在");
		assertFalse(push.isFinishing());

		// Logging in after the form is open still works, because the login is read when the form
		// submits.
		String userId = loggedInCompany("13900000403");
		submit(push);
		assertEquals("-1", jobs(userId).getDoc().get(0).getJobNum());
		// the school codes went as a list: the students of both schools are offered
		ResumeDynamicResponse students = call("Ent200201", ResumeDynamicResponse.class, "userId", userId, "page", "1", "num", "20");
		assertEquals(6, students.getDoc().size());
	}

	private static void touchLetter(Activity s, char letter) {
		View bar = s.findViewById(R.id.brand_letterlistview);
		// y is the centre of the letter's band among 26: for H it is 7.5/26 of the bar's height.
		float y = bar.getHeight() * (letter - 'A' + 0.5f) / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// Idling runs the list jump the touch posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void schoolPickerSearchesJumpsTicksAndOpensASchool() throws Exception {
		loggedInCompany("13900000404");
		AdvertisePushActivity push = launch(AdvertisePushActivity.class);
		IntentForResult r = clickForResult(push, R.id.select_school, 3);
		final SchoolSelectActivity s = schools(r);
		final ListView lv = list(s);
		assertEquals(7, lv.getAdapter().getCount());
		// the letter bar jumps to the letter's section (B D H J N Q X); a letter without schools does nothing
		touchLetter(s, 'H');
		// H is the third section, so the list starts at position 2; A has no section and leaves
		// the position unchanged.
		assertEquals(2, lv.getFirstVisiblePosition());
		touchLetter(s, 'A');
		assertEquals(2, lv.getFirstVisiblePosition());

		// A search for the text keeps six sections.
		type(s, R.id.title_tv, "大学");
		s.findViewById(R.id.search_school).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 6;
			}
		});
		school(s, "海川大学").performClick();
		// Clicking a school cell opens SchoolDetailActivity, whose introduction loads from the
		// server.
		final Activity detail = next(s);
		assertEquals(SchoolDetailActivity.class, detail.getClass());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.xxjj).startsWith("海川大学是");
			}
		});
		assertEquals("海川大学", text(detail, R.id.title_tv));

		school(s, "海川大学").findViewById(R.id.list_select).performClick();
		// a search still on its way keeps the ticks of the list shown
		s.findViewById(R.id.search_school).performClick();
		s.findViewById(R.id.submit_btn).performClick();
		// The result extra list is a list of maps, each with schoolCode and schoolName.
		List<Map<String, String>> picked = (List<Map<String, String>>) shadowOf(s).getResultIntent().getSerializableExtra("list");
		assertEquals(1, picked.size());
		assertEquals("C04", picked.get(0).get("schoolCode"));
		assertEquals("海川大学", picked.get(0).get("schoolName"));
		giveBack(push, r, s);
		assertEquals("已选", text(push, R.id.select_school));

		r = clickForResult(push, R.id.select_school, 3);
		SchoolSelectActivity all = schools(r);
		// Select-all ticks all eight schools the picker loaded.
		all.findViewById(R.id.all_select).performClick();
		all.findViewById(R.id.submit_btn).performClick();
		assertEquals(8, ((List<?>) shadowOf(all).getResultIntent().getSerializableExtra("list")).size());
	}

	/** Types the search text, presses search and waits for the list it loads. */
	private void search(SchoolSelectActivity s, String text) throws Exception {
		final ListView lv = list(s);
		// The adapter object is compared rather than its count, because a search sets a new
		// adapter even when the count stays the same.
		final Object before = lv.getAdapter();
		type(s, R.id.title_tv, text);
		s.findViewById(R.id.search_school).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != before;
			}
		});
	}

	@Test
	public void schoolPickerCountsOnlyTheSchoolsASearchShows() throws Exception {
		loggedInCompany("13900000405");
		AdvertisePushActivity push = launch(AdvertisePushActivity.class);
		SchoolSelectActivity s = schools(clickForResult(push, R.id.select_school, 3));
		// a cell that the grid hands on to another school ticks that school
		GridView grid = (GridView) list(s).getAdapter().getView(0, null, list(s)).findViewById(R.id.brand_letter_gridview);
		grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid).findViewById(R.id.list_select).performClick();
		assertTrue(((Checkable) school(s, "滨江理工学院").findViewById(R.id.list_select)).isChecked());
		search(s, "海川");
		assertEquals(1, list(s).getAdapter().getCount());
		school(s, "海川大学").findViewById(R.id.list_select).performClick();
		// With one school shown and ticked, select-all turns checked, so it counts only the
		// schools the search shows.
		assertTrue(((Checkable) s.findViewById(R.id.all_select)).isChecked());
		// a search without a match shows the empty list
		search(s, "无此学校");
		assertEquals(0, list(s).getAdapter().getCount());
		// Select-all over an empty search ticks nothing and the submitted list is empty.
		s.findViewById(R.id.all_select).performClick();
		s.findViewById(R.id.submit_btn).performClick();
		assertEquals(0, ((List<?>) shadowOf(s).getResultIntent().getSerializableExtra("list")).size());
		// before a list has come, or when it fails, 全选 has nothing to tick
		server.stop();
		launch(SchoolSelectActivity.class).findViewById(R.id.all_select).performClick();
	}

	@Test
	public void picturesFromGalleryAndCameraCanBeViewedAndDeleted() throws Exception {
		loggedInCompany("13900000402");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File a = picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg", 64, 48);
		File b = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "x"), "b.png", 48, 64);
		// b is made newer than a, and the picker lists the newest first, so position 0 is b and
		// position 1 is a.
		b.setLastModified(a.lastModified() + 1000);
		AdvertisePushActivity push = launch(AdvertisePushActivity.class);
		IntentForResult r = photoDialog(push, push.findViewById(R.id.select_photo), R.id.gallery, 2);
		assertEquals(0, r.intent.getIntExtra("haveCount", -1));
		pickPhotos(push, r, 0, 1);
		// The counter shows pictures attached out of nine.
		assertEquals("2/9", text(push, R.id.img_txt_num));
		File shot = shoot(push, tile(push, 2));
		assertEquals("3/9", text(push, R.id.img_txt_num));

		tile(push, 1).performClick();
		Intent view = shadowOf(push).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), view.getComponent().getClassName());
		// currentItem is the tapped tile's index, and photoUrls holds every attached picture as a
		// file URL in tile order.
		assertEquals(1, view.getIntExtra("currentItem", -1));
		List<String> urls = view.getStringArrayListExtra("photoUrls");
		assertEquals("file://" + b.getPath(), urls.get(0));
		assertEquals("file://" + a.getPath(), urls.get(1));
		// the camera's shot is attached as a copy scaled to fit 640x640
		File copy = new File(Uri.parse(urls.get(2)).getPath());
		assertFalse(copy.equals(shot));
		assertEquals(640, ImageIO.read(copy).getWidth());

		// Deleting tile 0 removes b, so a becomes the first picture and the counter drops to two.
		tile(push, 0).findViewById(R.id.circle_post_img_del).performClick();
		assertEquals("2/9", text(push, R.id.img_txt_num));
		tile(push, 0).performClick();
		assertEquals("file://" + a.getPath(), shadowOf(push).getNextStartedActivity().getStringArrayListExtra("photoUrls").get(0));
		r = photoDialog(push, tile(push, 2), R.id.gallery, 2);
		// haveCount tells the picker how many pictures are already attached, here two.
		assertEquals(2, r.intent.getIntExtra("haveCount", -1));
	}

	/** The seed company (one job, J1, with a picture and one signed student) logs in; returns its userId. */
	private String seedCompany() throws Exception {
		// The login request takes an MD5 hash of the password; SaveData stores the login so the
		// screens use this company.
		String pwd = SecurityUtils.get32MD5Str("123456");
		LoginResponse login = call("Ent100201", LoginResponse.class, "phone", "13800000001", "pwd", pwd);
		Global.SaveData(app, login, "13800000001", pwd, false);
		return login.getUserId();
	}

	/** A job published earlier (by the publishing screen's request). */
	private void addJob(String userId, String title, String money) throws Exception {
		// An empty edu is shown as no education requirement and the salary text appears after the
		// currency sign.
		call("Ent200301", BaseResponse.class, "userId", userId, "title", title, "money", money, "needNum", "2", "edu", "",
				"phone", "13911112222", "workAddress", "滨海市", "desc", "说明", "schoolCode", "C01");
	}

	private ListView rows(final Activity a, final int count) throws Exception {
		final ListView lv = (ListView) a.findViewById(R.id.list_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the list shows the given number of rows, since the screens load them
				// asynchronously.
				return lv.getAdapter().getCount() == count;
			}
		});
		return lv;
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private JobDetailActivity openRow(ListView lv, int i, Activity list) throws Exception {
		row(lv, i).performClick();
		final JobDetailActivity d = (JobDetailActivity) next(list);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(d, R.id.title).length() > 0;
			}
		});
		return d;
	}

	private void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static Callable<Boolean> loaded() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the latest dialog, the loading dialog, is hidden.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		};
	}

	@Test
	public void publishedJobsShowEachJobsFields() throws Exception {
		seedCompany();
		CompnyCenterActivity center = launch(CompnyCenterActivity.class);
		center.findViewById(R.id.push).performClick();
		Activity news = next(center);
		assertEquals(JobNewsActivity.class, news.getClass());
		// The seed company's one job: remaining places are the 3 wanted minus the 1 signed
		// student, 2.
		View row = row(rows(news, 1), 0);
		assertEquals("Android开发工程师", text(row, R.id.jobName));
		assertEquals("￥5000~8000/月", text(row, R.id.jobMoney));
		assertEquals("招聘3人", text(row, R.id.jobNum));
		assertEquals("剩余名额2人", text(row, R.id.remainNum));
		assertEquals("本科", text(row, R.id.edu));
		assertEquals("滨海市高新区", text(row, R.id.workAddress));
		assertEquals("2024-04-20", text(row, R.id.jobTime));
	}

	@Test
	public void clearingRemovesTheTickedJobs() throws Exception {
		String userId = loggedInCompany("13900000406");
		addJob(userId, "职位1", "面议");
		addJob(userId, "职位2", "面议");
		addJob(userId, "职位3", "面议");
		JobNewsActivity news = launch(JobNewsActivity.class);
		ListView lv = rows(news, 3);
		assertEquals("￥面议", text(row(lv, 0), R.id.jobMoney));
		// Clearing with nothing ticked only shows a toast.
		news.findViewById(R.id.tdjl).performClick();
		assertEquals("您没有选择职位", ShadowToast.getTextOfLatestToast());
		// Rows are newest first (职位3, 职位2, 职位1), so this ticks 职位2; the list reloads to the other
		// two.
		row(lv, 1).findViewById(R.id.list_select).performClick();
		news.findViewById(R.id.tdjl).performClick();
		rows(news, 2);
		assertEquals("职位3", text(row(lv, 0), R.id.jobName));
		assertEquals("职位1", text(row(lv, 1), R.id.jobName));
		// Select-all then clear removes all three, on the server as well.
		news.findViewById(R.id.all_select).performClick();
		news.findViewById(R.id.tdjl).performClick();
		rows(news, 0);
		assertEquals(0, jobs(userId).getDoc().size());
		// a first page that comes with a null list leaves it empty
		JobResponse none = new JobResponse();
		none.setRetcode("000000");
		none.setDoc(null);
		news.netBack(none);
		rows(news, 0);
	}

	@Test
	public void scrollingToTheEndLoadsMoreUntilNoneAreLeftAndPullingReloads() throws Exception {
		String userId = loggedInCompany("13900000405");
		// Eleven jobs give a first page of ten and a second page with the oldest one.
		for (int i = 1; i <= 11; i++) {
			addJob(userId, "职位" + i, "面议");
		}
		JobNewsActivity news = launch(JobNewsActivity.class);
		ListView lv = rows(news, 10);
		scrollToEnd(lv);
		rows(news, 11);
		assertEquals("职位1", text(row(lv, 10), R.id.jobName));
		scrollToEnd(lv);
		// The third page comes back empty, which marks the end of the list.
		waitUntil(loaded());
		// page 3 was empty: the end is reached and nothing more is asked for
		addJob(userId, "职位12", "面议");
		// After the end was reached a scroll asks for nothing: no loading dialog shows and the new
		// job does not appear.
		scrollToEnd(lv);
		assertTrue(loaded().call());
		assertEquals(11, lv.getAdapter().getCount());

		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = news.findViewById(R.id.storehome_main_pull_refresh_view);
		// The drag is 200 dp converted to pixels, moved downward from the top of the list to start
		// a pull refresh.
		float slop = 200 * app.getResources().getDisplayMetrics().density;
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 50 + slop / 2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 50 + slop, 0));
		// The refresh reloads page one: ten rows with the newest job first.
		rows(news, 10);
		assertEquals("职位12", text(row(lv, 0), R.id.jobName));
	}

	@Test
	public void aRowOpensTheJobsDetail() throws Exception {
		String userId = seedCompany();
		addJob(userId, "出纳", "面议");
		JobNewsActivity news = launch(JobNewsActivity.class);
		// The job added here is newest, so row 1 is the seed job with its picture.
		ListView lv = rows(news, 2);
		JobDetailActivity d = openRow(lv, 1, news);
		assertEquals("Android开发工程师", text(d, R.id.title));
		assertEquals("￥5000~8000/月", text(d, R.id.money));
		assertEquals("发布时间   2024-04-20 09:30", text(d, R.id.time));
		assertEquals("远航科技有限公司", text(d, R.id.address));
		assertEquals("滨海市高新区", text(d, R.id.workAddress));
		assertEquals("3人", text(d, R.id.needNum));
		assertEquals("1人", text(d, R.id.signNum));
		assertEquals("2人", text(d, R.id.syNum));
		assertEquals("本科", text(d, R.id.edu));
		assertEquals("五险一金", text(d, R.id.sbfl));
		assertEquals("年终奖、带薪年假", text(d, R.id.qtfl));
		assertEquals("13800000001", text(d, R.id.phone));
		assertEquals("负责公司移动应用的开发与维护。", text(d, R.id.desc));
		GridView grid = (GridView) d.findViewById(R.id.repair_grid_view);
		assertEquals(1, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent view = shadowOf(d).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(0, view.getIntExtra("currentItem", -1));
		// Picture URLs are the server address from the system property plus the stored path.
		assertEquals(System.getProperty("zpol.server") + "images/photo2.png", view.getStringArrayListExtra("photoUrls").get(0));

		d = openRow(lv, 0, news);
		assertEquals("￥面议", text(d, R.id.money));
		assertEquals("学历不限", text(d, R.id.edu));
		assertEquals(0, ((GridView) d.findViewById(R.id.repair_grid_view)).getCount());
	}

	private AdvertiseUpdateActivity update(String jobId) throws Exception {
		// The detail screen is opened with the job id extra, and its update button is used only
		// once the detail has loaded.
		final JobDetailActivity d = launch(JobDetailActivity.class, new Intent(app, JobDetailActivity.class).putExtra("jobId", jobId));
		waitUntil(loaded());
		d.findViewById(R.id.update).performClick();
		final AdvertiseUpdateActivity u = (AdvertiseUpdateActivity) next(d);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(u, R.id.title).length() > 0;
			}
		});
		return u;
	}

	@Test
	public void updateChangesThatJobAndAddsNone() throws Exception {
		String userId = seedCompany();
		AdvertiseUpdateActivity u = update("J1");
		// after 3 s the screen swaps the downloaded picture for a local copy, which it uploads
		final long swapped = System.currentTimeMillis() + 3000;
		final File cached = ImageLoader.getInstance().getDiskCache().get(System.getProperty("zpol.server") + "images/photo2.png");
		// the salary is prefilled as stored, so sending it back unchanged keeps it
		assertEquals("5000~8000", text(u, R.id.money));
		assertEquals("3", text(u, R.id.needNum));
		assertEquals("五险一金", text(u, R.id.sbfl));
		assertEquals("年终奖、带薪年假", text(u, R.id.qtfl));
		assertEquals("13800000001", text(u, R.id.phone));
		assertEquals("hr@yuanhang.example.com", text(u, R.id.mail));
		assertEquals("滨海市高新区", text(u, R.id.workAddress));
		assertEquals("负责公司移动应用的开发与维护。", text(u, R.id.desc));
		// The update form counts pictures out of six and starts with the job's one picture.
		assertEquals("1/6", text(u, R.id.img_txt_num));
		// Waits past the three seconds and until the local copy, the cached file's path plus .jpg,
		// has the cached file's full length.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				File copy = new File(cached.getPath() + ".jpg");
				return System.currentTimeMillis() > swapped && copy.exists() && copy.length() == cached.length();
			}
		});
		Thread.sleep(100);
		type(u, R.id.title, "高级Android开发工程师");
		// This salary choice is stored as 8000~12000, as checked after submitting.
		u.findViewById(R.id.money).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.money5).performClick();
		pickSchools(u, "滨海大学");
		submit(u);

		// Still one job with id J1, so the update changed it instead of adding a new one.
		assertEquals(1, jobs(userId).getDoc().size());
		Job job = jobs(userId).getDoc().get(0);
		assertEquals("J1", job.getJobId());
		assertEquals("高级Android开发工程师", job.getJobName());
		assertEquals("8000~12000", job.getJobMoney());
		JobDetailResponse d = detail("J1", userId);
		assertEquals(1, d.getImgUrlList().size());
		// The picture was uploaded again, so its URL now lies under the upload path.
		assertTrue(d.getImgUrlList().get(0).getImgUrl().contains("/upload/"));
	}

	@Test
	public void updateChecksRunInOrder() throws Exception {
		seedCompany();
		AdvertiseUpdateActivity u = update("J1");
		int[] fields = { R.id.title, R.id.needNum, R.id.sbfl, R.id.qtfl, R.id.phone, R.id.mail, R.id.workAddress, R.id.desc };
		String[] toasts = { "聘职位标题不能为空", "招聘人数不能为空", "社保福利不能为空", "其他福利不能为空", "电话不能为空", "邮箱格式不正确",
				"工作地点不能为空", "岗位描述不能为空" };
		// All eight fields are emptied; each submit then reports the first field still empty,
		// which is filled before the next submit.
		for (int id : fields) {
			type(u, id, "");
		}
		for (int i = 0; i < fields.length; i++) {
			expect(u, toasts[i]);
			// Mail gets an address, since any other text fails the mail format check.
			type(u, fields[i], fields[i] == R.id.mail ? "hr@a.example.com" : "3");
		}
		expect(u, "必须选择学校");
		// while the job's picture is still being copied, submitting waits
		pickSchools(u, "滨海大学");
		expect(u, "图片加载中，请稍候");
	}
}
