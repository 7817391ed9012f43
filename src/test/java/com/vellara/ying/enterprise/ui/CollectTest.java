/*
 * Drives the school detail screen and the collected-schools screen under Robolectric. detail opens
 * a school by code and name and waits for its introduction text, collect taps the collect button
 * and waits for the success toast, and collected reaches the list through the company centre. rows
 * turns the whole letter list into one string such as "B x y;D z;" by building every row and grid
 * cell from the adapters, so one assertion checks a whole list. reload keeps the adapter in place
 * before clicking, so its wait can tell the reloaded list from the old one. school, ticked and
 * letter act on laid-out views, so clicks and touches reach the screen's own handlers.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Collected schools and the school detail. */
public class CollectTest extends ScreenTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so title-bar fields such as title_tv are found as well as content
	 * fields.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static int picture(Activity a) {
		// The Robolectric shadow reports which drawable resource the image came from, which tells
		// the sc (not collected) and issc (collected) states apart.
		return shadowOf(((ImageView) a.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
	}

	/** The detail screen as the school lists open it. */
	private Activity detail(String code, String name) throws Exception {
		final Activity d = launch(SchoolDetailActivity.class,
				new Intent(app, SchoolDetailActivity.class).putExtra("school_code", code).putExtra("school_name", name));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty introduction means the detail has loaded and filled the screen.
				return text(d, R.id.xxjj).length() > 0;
			}
		});
		return d;
	}

	private void collect(String code, String name) throws Exception {
		Activity d = detail(code, name);
		// Clears earlier toasts so the wait below can only succeed on the toast that this click
		// produces.
		ShadowToast.reset();
		d.findViewById(R.id.collect).performClick();
		waitForToast("收藏成功");
	}

	private static ListView list(Activity c) {
		return (ListView) c.findViewById(R.id.brand_lsitview);
	}

	/** Clicks the button and waits for the list it reloads. */
	private void reload(Activity c, int button) throws Exception {
		final ListView list = list(c);
		// The wait below treats any other adapter instance as the reloaded list, which works even
		// when the new list has the same rows or none.
		final ListAdapter before = list.getAdapter();
		c.findViewById(button).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
		// Runs pending main-looper tasks so the list lays out rows for the new adapter before
		// callers read them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity collected() throws Exception {
		Activity centre = launch(CompnyCenterActivity.class);
		// The scgx entry opens the collected-schools screen, and next returns the activity that
		// this click started.
		centre.findViewById(R.id.scgx).performClick();
		final Activity c = next(centre);
		assertTrue(c instanceof CollectSchoolActivity);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A non-null adapter marks the end of the first load.
				return list(c).getAdapter() != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** The letters the list shows, in order, each with its schools. */
	private static String rows(Activity c) {
		ListView list = list(c);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh with no recycled view, so rows outside the visible area are
			// read too; an empty list yields "".
			View row = list.getAdapter().getView(i, null, list);
			sb.append(text(row, R.id.brand_letter_title));
			GridView grid = (GridView) row.findViewById(R.id.brand_letter_gridview);
			for (int j = 0; j < grid.getAdapter().getCount(); j++) {
				sb.append(' ').append(text(grid.getAdapter().getView(j, null, grid), R.id.school_name));
			}
			sb.append(';');
		}
		return sb.toString();
	}

	/** The school cell the list shows in the given letter row. */
	private static View school(Activity c, int row, int j) {
		ListView list = list(c);
		// Scrolls the row into view and lets layout run, then maps the adapter position to a child
		// index: row 2 with first visible position 1 is child 1.
		list.setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.brand_letter_gridview)).getChildAt(j);
	}

	private static boolean ticked(Activity c, int row, int j) {
		return ((Checkable) school(c, row, j).findViewById(R.id.list_select)).isChecked();
	}

	/** Touches the letter on the letter bar and returns the row the list jumps to. */
	private static int letter(Activity c, String s) {
		View blade = c.findViewById(R.id.brand_letterlistview);
		// Treats the bar as 26 equal bands from A to Z and touches the middle of the letter's
		// band: H is index 7, so a 520 px bar gives y = 520 × 7.5 / 26 = 150.
		float y = blade.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(s) + 0.5f) / 26;
		blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// The selected position is the row that the touch moved the list to; a letter with no row
		// leaves it unchanged.
		return list(c).getSelectedItemPosition();
	}

	@Test
	public void schoolDetailCollectsAndUncollects() throws Exception {
		loggedInCompany("13900000066");
		Activity d = detail("C04", "海川大学");
		assertEquals("海川大学", text(d, R.id.title_tv));
		assertEquals("海川大学是一所综合性高校，师资力量雄厚，校园环境优美。", text(d, R.id.xxjj));
		assertEquals("海川大学开设计算机、经济管理、工程等多个专业方向，重视实践教学。", text(d, R.id.zyjj));
		ViewPager pager = (ViewPager) d.findViewById(R.id.circlepager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Two banner pictures make the pager visible and hide the default image.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, d.findViewById(R.id.default_load_img).getVisibility());
		assertEquals(R.drawable.sc, picture(d));
		d.findViewById(R.id.collect).performClick();
		waitForToast("收藏成功");
		assertEquals(R.drawable.issc, picture(d));

		Activity c = collected();
		// The collected school sits under its initial letter H.
		assertEquals("H 海川大学;", rows(c));
		d = detail("C04", "海川大学");
		// Reopening the detail shows the stored state, already collected.
		assertEquals(R.drawable.issc, picture(d));
		d.findViewById(R.id.collect).performClick();
		waitForToast("取消收藏");
		assertEquals(R.drawable.sc, picture(d));
		reload(c, R.id.search_school);
		// The list is read again through the search button; after the uncollect it has no rows.
		assertEquals("", rows(c));
		// once the screen is gone its banner stops
		ActivityController<SchoolDetailActivity> gone = Robolectric.buildActivity(SchoolDetailActivity.class, d.getIntent()).setup();
		final ViewPager banner = (ViewPager) gone.get().findViewById(R.id.circlepager);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both banner pages before destroying, so the banner has pages it could
				// move through.
				return banner.getAdapter().getCount() == 2;
			}
		});
		gone.pause().stop().destroy();
		// Advancing the clock five seconds would let a banner timer still running after destroy
		// change the page; staying on page 0 shows it stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void collectedSchoolsByLetterAndSearch() throws Exception {
		loggedInCompany("13900000067");
		collect("C01", "滨海大学");
		collect("C02", "滨江理工学院");
		collect("C03", "东湖师范大学");
		collect("C04", "海川大学");
		Activity c = collected();
		// Rows are ordered by letter, and the two schools sharing B sit in one grid.
		assertEquals("B 滨海大学 滨江理工学院;D 东湖师范大学;H 海川大学;", rows(c));
		// a cell that the grid hands on to another school ticks that school
		View cell = school(c, 0, 0);
		GridView grid = (GridView) cell.getParent();
		// Asks the adapter for position 1 while passing the position-0 view as convertView, so
		// that view is rebound; its tick must mark school 1, not school 0.
		grid.getAdapter().getView(1, cell, grid).findViewById(R.id.list_select).performClick();
		assertTrue(ticked(c, 0, 1));
		assertFalse(ticked(c, 0, 0));

		((TextView) c.findViewById(R.id.title_tv1)).setText("海");
		// 全选 tapped while the search is on its way acts on the list still shown
		c.findViewById(R.id.search_school).performClick();
		// The search click starts a reload, and reload then clicks 全选 and waits for the new
		// adapter, so select-all lands while the old list is still shown.
		reload(c, R.id.all_select);
		// The filter 海 keeps only names containing it, here one B school and the H school.
		assertEquals("B 滨海大学;H 海川大学;", rows(c));
		// Row 1 is now H; its cell opens the detail with the same two extras that detail() passes.
		school(c, 1, 0).performClick();
		Intent open = shadowOf(c).getNextStartedActivity();
		assertEquals(SchoolDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("C04", open.getStringExtra("school_code"));
		assertEquals("海川大学", open.getStringExtra("school_name"));
	}

	@Test
	public void tickedSchoolsAreRemovedAndTheLetterBarFollows() throws Exception {
		loggedInCompany("13900000068");
		collect("C01", "滨海大学");
		collect("C03", "东湖师范大学");
		collect("C04", "海川大学");
		collect("C05", "江南工业大学");
		Activity c = collected();
		// With schools under B, D, H and J, H is the third row, index 2.
		assertEquals(2, letter(c, "H"));
		school(c, 0, 0).findViewById(R.id.list_select).performClick();
		assertTrue(ticked(c, 0, 0));
		assertFalse(ticked(c, 1, 0));
		// One ticked school enables the delete button.
		assertTrue(c.findViewById(R.id.submit_btn).isEnabled());
		// submit_btn deletes the ticked B school and reloads the list.
		reload(c, R.id.submit_btn);
		assertEquals("D 东湖师范大学;H 海川大学;J 江南工业大学;", rows(c));
		// after the reload the bar jumps to the letters of the new list; a letter without schools does not move it
		assertEquals(2, letter(c, "J"));
		// A has no schools, so the list stays on row 2, where the J touch left it.
		assertEquals(2, letter(c, "A"));
		assertEquals(0, letter(c, "D"));

		// all_select toggles: the first click ticks every row and the second unticks them all.
		c.findViewById(R.id.all_select).performClick();
		assertTrue(ticked(c, 0, 0) && ticked(c, 2, 0));
		c.findViewById(R.id.all_select).performClick();
		assertFalse(ticked(c, 0, 0) || ticked(c, 2, 0));
		// With nothing ticked, submit removes nothing, as the reload shows all three schools still
		// there.
		c.findViewById(R.id.submit_btn).performClick();
		reload(c, R.id.search_school);
		assertEquals("D 东湖师范大学;H 海川大学;J 江南工业大学;", rows(c));
		c.findViewById(R.id.all_select).performClick();
		// Select-all then submit deletes every school and leaves no rows.
		reload(c, R.id.submit_btn);
		assertEquals("", rows(c));
	}

	@Test
	public void aSearchCountsOnlyTheSchoolsItShows() throws Exception {
		loggedInCompany("13900000069");
		collect("C01", "滨海大学");
		collect("C03", "东湖师范大学");
		collect("C04", "海川大学");
		Activity c = collected();
		// Ticks the B school, which the search below filters out.
		school(c, 0, 0).findViewById(R.id.list_select).performClick();
		((TextView) c.findViewById(R.id.title_tv1)).setText("海川");
		reload(c, R.id.search_school);
		assertEquals("H 海川大学;", rows(c));
		// ticking every school shown ticks 全选; unticking it leaves nothing to clear
		school(c, 0, 0).findViewById(R.id.list_select).performClick();
		// The single shown school ticked means every shown school is ticked, so 全选 turns checked.
		assertTrue(((Checkable) c.findViewById(R.id.all_select)).isChecked());
		school(c, 0, 0).findViewById(R.id.list_select).performClick();
		// With the shown school unticked, submit is disabled: the earlier tick on the filtered-out
		// B school is not counted.
		assertFalse(c.findViewById(R.id.submit_btn).isEnabled());
	}
}
