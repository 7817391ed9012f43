/*
 * Exercises the company home screen end to end. Each test logs a company in through the ScreenTest
 * helpers, optionally publishes one job to a comma-separated list of school codes with the same
 * request the publishing screen sends, launches MainActivity and waits for its loading dialog to
 * close. Helpers read the resume list by inflating every row of the adapter wrapped inside the
 * list's header adapter. Filters are driven by tapping a header, letting the picker finish,
 * handing its result back with receiveResult and waiting again. Most checks then press search,
 * because the list only changes once the reload it starts has finished.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.ScreenTest;
import com.vellara.ying.enterprise.bean.BaseResponse;
import com.vellara.ying.enterprise.bean.ResumeDynamicResponse;
import com.vellara.ying.enterprise.view.BladeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeTest extends ScreenTest {

	/** A company whose job (published as the publishing screen would) goes to these schools. */
	private String company(String schools) throws Exception {
		String me = loggedInCompany("13900000501");
		// A null school list leaves the company with no published job, which is the home screen's
		// empty state.
		if (schools != null) {
			publish(me, schools);
		}
		return me;
	}

	private void publish(String me, String schools) throws Exception {
		// The school codes go as one comma-separated string, for example C01,C03; retcode 000000
		// is the success code every call in these tests checks.
		BaseResponse r = call("Ent200301", BaseResponse.class, "userId", me, "title", "Java开发", "money", "面议",
				"needNum", "2", "sbfl", "五险一金", "qtfl", "", "edu", "2", "phone", "13900000501", "mail", "hr@test.example.com",
				"workAddress", "滨海市", "desc", "开发", "schoolCode", schools);
		assertEquals("000000", r.getRetcode());
	}

	/** Waits until the screen's loading dialog has gone. */
	private void settle() throws Exception {
		// Returns true when no dialog exists or the latest one is hidden, so it also passes at
		// once if the screen never showed one.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d == null || !d.isShowing();
			}
		});
	}

	private MainActivity home() throws Exception {
		MainActivity main = launch(MainActivity.class);
		settle();
		return main;
	}

	private List<View> rows(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The list carries header views, so its own adapter is a HeaderViewListAdapter; the
		// wrapped adapter counts only resume rows, which is what the size assertions compare.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for every position,
			// including rows scrolled off screen, so no row reuses another's view.
			rows.add(a.getView(i, null, list));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The given field of every row. */
	private List<String> column(MainActivity main, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(main)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	private static int badge(View row) {
		ImageView qy = (ImageView) row.findViewById(R.id.qy);
		// Yields the drawable resource the badge was set from, or 0 when the badge is not VISIBLE;
		// tests compare it with R.drawable.yqy and R.drawable.nyqy_02.
		return qy.getVisibility() == View.VISIBLE ? shadowOf(qy.getDrawable()).getCreatedFromResId() : 0;
	}

	/** Taps a filter in the list header and builds the picker it opens. */
	private Activity filter(MainActivity main, int layout) throws Exception {
		main.findViewById(layout).performClick();
		return next(main);
	}

	/** Hands the finished picker's result back to the home screen. */
	private void back(MainActivity main, Activity picker) throws Exception {
		// The picker must already have called finish, otherwise its result code and intent are not
		// final yet.
		assertTrue(picker.isFinishing());
		// Passing the picker's own start intent lets Robolectric match it to the request the home
		// screen made, so onActivityResult receives the home screen's request code.
		shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	private void search(MainActivity main) throws Exception {
		main.findViewById(R.id.search_big).performClick();
		settle();
	}

	/** Picks the row showing this name in the specialty or census picker. */
	private void choose(final Activity picker, String name) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) picker.findViewById(R.id.list_view);
		// The picker fills its list asynchronously, so rows are read only after an adapter has
		// been set.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.name).equals(name)) {
				row.performClick();
				return;
			}
		}
		// Fails the test with the name that no row showed.
		throw new AssertionError(name);
	}

	private static String label(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Every row shows this value, and there are that many rows. */
	private static void n(String value, int times, List<String> texts) {
		// Values are checked before the count, so an empty list fails only on the size check, for
		// example n with times 2 and no rows.
		for (String t : texts) {
			assertEquals(value, t);
		}
		assertEquals(times, texts.size());
	}

	@Test
	public void bannerShowsPicturesAndRotates() throws Exception {
		company(null);
		// Built through a controller instead of home() so the same controller can later pause,
		// stop and destroy the activity.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		settle();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.circlepager);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.default_load_img).getVisibility());
		// The banner pager is expected to hold three pictures; the placeholder image is gone once
		// it shows.
		assertEquals(3, pager.getAdapter().getCount());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null;
			}
		});
		// Each five seconds of idle main-looper time advances one page and wraps after the last:
		// 0, then 1, 2 and back to 0.
		for (int page : new int[] { 1, 2, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			assertEquals(page, pager.getCurrentItem());
		}
		// once the screen is gone the banner stops
		home.pause().stop().destroy();
		// Another five seconds after destroy leaves the pager on page 0, so no further rotation
		// ran.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void noJobShowsMessageAndRefusesFiltersUntilPublished() throws Exception {
		String me = company(null);
		MainActivity main = home();
		assertEquals("您还未向任何高校发布招聘信息，快点击右上角发布按钮去发布吧", label(main, R.id.search_error));
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_error).getVisibility());
		assertEquals(0, rows(main).size());
		// All five filter headers answer with the same toast while no job exists.
		for (int id : new int[] { R.id.sex_layout, R.id.edu_layout, R.id.specialId_layout, R.id.censusId_layout, R.id.school_layout }) {
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("请先发布招聘信息", ShadowToast.getTextOfLatestToast());
			// A null next started activity means the click opened no picker.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// coming back from publishing reloads the empty list
		main.findViewById(R.id.btn_qz).performClick();
		Activity push = next(main);
		assertTrue(push instanceof AdvertisePushActivity);
		// The job is published straight through the request while the publishing screen stays
		// open, then that screen's OK result is delivered to the home screen.
		publish(me, "C01");
		shadowOf(main).receiveResult(push.getIntent(), Activity.RESULT_OK, null);
		settle();
		assertEquals(View.GONE, main.findViewById(R.id.search_error).getVisibility());
		// School C01 yields three resume rows once the reload finishes, and filters now open their
		// pickers.
		assertEquals(3, rows(main).size());
		main.findViewById(R.id.sex_layout).performClick();
		assertTrue(next(main) instanceof SexActivity);
	}

	@Test
	public void rowsShowResumesAndPullRefreshes() throws Exception {
		String me = company("C01");
		MainActivity main = home();
		List<View> rows = rows(main);
		assertEquals(3, rows.size());
		View row = rows.get(0);
		assertEquals("张伟", text(row, R.id.name));
		assertEquals("（男）", text(row, R.id.sex));
		assertEquals("本科", text(row, R.id.edu));
		assertEquals("滨海大学", text(row, R.id.schoolName));
		assertEquals("会计学", text(row, R.id.special));
		assertEquals("广东", text(row, R.id.census));
		assertEquals("13700000103", text(row, R.id.phone));
		assertEquals("5000~8000", text(row, R.id.money));
		assertEquals("2024-05-15", text(row, R.id.time));
		assertEquals(0, badge(row));
		assertEquals("（女）", text(rows.get(1), R.id.sex));
		assertEquals("博士生", text(rows.get(1), R.id.edu));
		assertEquals(0, badge(rows.get(1)));
		// 李明 is signed by another company
		assertEquals(R.drawable.yqy, badge(rows.get(2)));

		// Changes one student's state for this company on the server; the home screen only shows
		// it after the pull refresh below, where the second row's badge becomes nyqy_02.
		call("Ent201701", BaseResponse.class, "studentId", "S102", "type", "1", "userId", me, "jobId", "");
		View list = main.findViewById(R.id.storehome_main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// A down, move and up sequence dragging 200 pixels downward at the top of the list
		// triggers the pull-to-refresh reload.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
		settle();
		assertEquals(R.drawable.nyqy_02, badge(rows(main).get(1)));
	}

	/** Scrolls the list to its last row and lets the code's scroll listener see it stop there. */
	private void scrollToEnd(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// Moving to the last row and idling lets layout run; Robolectric does not fling, so the
		// scroll listener is then called directly with the idle state the screen's paging logic
		// reacts to.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void scrollingLoadsNextPagesAndStopsAtTheEnd() throws Exception {
		// Eight schools give 24 students, read in pages of ten: 10, 20, then 24 after the short
		// third page.
		company("C01,C02,C03,C04,C05,C06,C07,C08");
		MainActivity main = home();
		View more = main.findViewById(R.id.loading_more);
		assertEquals(10, rows(main).size());
		scrollToEnd(main);
		settle();
		assertEquals(20, rows(main).size());
		scrollToEnd(main);
		settle();
		assertEquals(24, rows(main).size());
		// the short last page does not stop it; the empty one after it does
		scrollToEnd(main);
		// After the short page the screen still shows the loading footer and asks again; only the
		// empty fourth page hides it, and a further scroll leaves it GONE.
		assertEquals(View.VISIBLE, more.getVisibility());
		settle();
		assertEquals(24, rows(main).size());
		scrollToEnd(main);
		assertEquals(View.GONE, more.getVisibility());
		// All 24 names are distinct, so no page was appended twice.
		assertEquals(24, new HashSet<String>(column(main, R.id.name)).size());
	}

	@Test
	public void sexAndEducationFiltersNarrowAndClear() throws Exception {
		// Schools C01 and C03 together give six students, four of them men.
		company("C01,C03");
		MainActivity main = home();
		assertEquals(6, rows(main).size());
		Activity sex = filter(main, R.id.sex_layout);
		sex.findViewById(R.id.man).performClick();
		back(main, sex);
		assertEquals("男", label(main, R.id.sex));
		search(main);
		n("（男）", 4, column(main, R.id.sex));

		Activity edu = filter(main, R.id.edu_layout);
		edu.findViewById(R.id.bs).performClick();
		back(main, edu);
		assertEquals("博士", label(main, R.id.edu));
		search(main);
		// The sex and education filters combine: one doctoral student who is also a man.
		n("博士生", 1, column(main, R.id.edu));
		n("（男）", 1, column(main, R.id.sex));

		sex = filter(main, R.id.sex_layout);
		// The my and edu_bx buttons clear the filters, putting back the header's default labels,
		// and the next search returns all six rows.
		sex.findViewById(R.id.my).performClick();
		back(main, sex);
		edu = filter(main, R.id.edu_layout);
		edu.findViewById(R.id.edu_bx).performClick();
		back(main, edu);
		assertEquals("按性别", label(main, R.id.sex));
		assertEquals("按学历", label(main, R.id.edu));
		search(main);
		assertEquals(6, rows(main).size());
	}

	@Test
	public void specialtyAndCensusFiltersNarrow() throws Exception {
		company("C01,C03");
		MainActivity main = home();
		Activity zh = filter(main, R.id.specialId_layout);
		assertTrue(zh instanceof ZhActivity);
		choose(zh, "会计学");
		back(main, zh);
		assertEquals("会计学", label(main, R.id.specialId));
		search(main);
		// Two of the six students have the chosen specialty.
		n("会计学", 2, column(main, R.id.special));

		Activity hj = filter(main, R.id.censusId_layout);
		assertTrue(hj instanceof HjActivity);
		// The bx button in each picker clears that filter, so only the census choice remains when
		// searching.
		hj.findViewById(R.id.bx).performClick();
		back(main, hj);
		assertEquals("按户籍", label(main, R.id.censusId));
		zh = filter(main, R.id.specialId_layout);
		zh.findViewById(R.id.bx).performClick();
		back(main, zh);
		hj = filter(main, R.id.censusId_layout);
		choose(hj, "北京");
		back(main, hj);
		assertEquals("按专业", label(main, R.id.specialId));
		assertEquals("北京", label(main, R.id.censusId));
		search(main);
		n("北京", 2, column(main, R.id.census));
	}

	@Test
	public void schoolFilterByLetterNarrowsAndClears() throws Exception {
		company("C01,C03");
		MainActivity main = home();
		Activity picker = filter(main, R.id.school_layout);
		final ListView letters = (ListView) picker.findViewById(R.id.brand_lsitview);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return letters.getAdapter() != null;
			}
		});
		assertEquals(7, letters.getAdapter().getCount());
		// the letter bar jumps to D's group
		BladeView bar = (BladeView) picker.findViewById(R.id.brand_letterlistview);
		long t = SystemClock.uptimeMillis();
		// The bar is split into 26 equal letter bands; 3.5/26 of its height is the centre of band
		// 3, the letter D. D is the second group, after B, so the list jumps to position 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 26, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, letters.getFirstVisiblePosition());
		View group = letters.getAdapter().getView(1, null, letters);
		assertEquals("D", text(group, R.id.brand_letter_title));
		AdapterView<?> grid = (AdapterView<?>) group.findViewById(R.id.brand_letter_gridview);
		// The first school cell in D's grid is used; choosing it finishes the picker with that
		// school.
		View school = grid.getAdapter().getView(0, null, grid);
		assertEquals("东湖师范大学", text(school, R.id.school_name));
		school.performClick();
		back(main, picker);
		assertEquals("东湖师范大学", label(main, R.id.school_text));
		search(main);
		// Three students of the six belong to the chosen school.
		n("东湖师范大学", 3, column(main, R.id.schoolName));

		picker = filter(main, R.id.school_layout);
		picker.findViewById(R.id.bx).performClick();
		back(main, picker);
		assertEquals("按学校", label(main, R.id.school_text));
		search(main);
		assertEquals(6, rows(main).size());
	}

	@Test
	public void noMatchShowsMessageAndTheNextChoiceReloadsWithIt() throws Exception {
		company("C01,C03");
		MainActivity main = home();
		Activity zh = filter(main, R.id.specialId_layout);
		// A specialty none of the six students has gives an empty list and the no-match message.
		choose(zh, "市场营销");
		back(main, zh);
		search(main);
		assertEquals(0, rows(main).size());
		assertEquals("暂无符合您公司职位要求的学生", label(main, R.id.search_error));
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_error).getVisibility());
		// filters stay open; the reload on return carries the choice just picked
		zh = filter(main, R.id.specialId_layout);
		zh.findViewById(R.id.bx).performClick();
		back(main, zh);
		assertEquals("按专业", label(main, R.id.specialId));
		assertEquals(6, rows(main).size());
		assertEquals(View.GONE, main.findViewById(R.id.search_error).getVisibility());
		// a first page that comes with a null list shows the same empty state
		ResumeDynamicResponse none = new ResumeDynamicResponse();
		none.setRetcode("000000");
		none.setHasJob("1");
		none.setDoc(null);
		main.netBack(none);
		assertEquals(0, rows(main).size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_error).getVisibility());
	}
}
