/*
 * Opens ResumeDetailActivity as the app reaches it and checks what the screen shows and how its
 * sign label (R.id.qy) behaves. companyWithJob logs a company in and publishes a job through the
 * server. detail launches the screen with a resume and a job id, and settle waits for the latest
 * dialog to close. label taps the sign label, answers its confirmation and waits for the server's
 * toast.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.ScreenTest;
import com.vellara.ying.enterprise.bean.BaseResponse;
import com.vellara.ying.enterprise.bean.ImageList;
import com.vellara.ying.enterprise.bean.JobResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class ResumeDetailTest extends ScreenTest {
	private String me;

	/** A company with a job (published as the publishing screen would) to 滨海大学; gives the job's id. */
	private String companyWithJob() throws Exception {
		me = loggedInCompany("13900000502");
		call("Ent200301", BaseResponse.class, "userId", me, "title", "Java开发", "money", "面议", "needNum", "2", "sbfl", "",
				"qtfl", "", "edu", "2", "phone", "13900000502", "mail", "hr@test.example.com", "workAddress", "滨海市",
				"desc", "开发", "schoolCode", "C01");
		// Lists the company's jobs on page 1, newest first, so element 0 is the job just
		// published.
		return call("Ent201501", JobResponse.class, "userId", me, "page", "1", "num", "10").getDoc().get(0).getJobId();
	}

	private void settle() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Ends when no dialog was ever shown or when the latest one has closed, which the
				// tests use as the sign that the screen's request has finished.
				return d == null || !d.isShowing();
			}
		});
	}

	/** The detail as the received applications list opens it, with the job applied to. */
	private ResumeDetailActivity detail(String resumeId, String jobId) throws Exception {
		Intent intent = new Intent(app, ResumeDetailActivity.class);
		intent.putExtra("resumeId", resumeId);
		// The jobId is what makes the screen offer signing. homeRowOpensTheResume opens the screen
		// without one, and there the label is hidden.
		intent.putExtra("jobId", jobId);
		ResumeDetailActivity a = launch(ResumeDetailActivity.class, intent);
		settle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the label, answers its dialog with this button and waits for the reply's toast. */
	private void label(Activity a, int button, String toast) throws Exception {
		a.findViewById(R.id.qy).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// A null toast, as the tests give for the negative button, skips the wait because no
		// request is expected.
		if (toast != null) {
			waitForToast(toast);
		}
	}

	@Test
	public void homeRowOpensTheResume() throws Exception {
		companyWithJob();
		MainActivity main = launch(MainActivity.class);
		settle();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).performClick();
		Activity a = next(main);
		settle();
		// The row is a student of 滨海大学, the school the job was published to. Each field is checked
		// as the detail screen fills it.
		assertEquals("王芳", text(a, R.id.name));
		assertEquals("女", text(a, R.id.sex));
		assertEquals("21", text(a, R.id.age));
		assertEquals("博士生", text(a, R.id.edu));
		assertEquals("团员", text(a, R.id.political));
		assertEquals("上海", text(a, R.id.census));
		assertEquals("滨海大学", text(a, R.id.schoolName));
		assertEquals("软件工程", text(a, R.id.special));
		assertEquals("东湖市学府路2号", text(a, R.id.address));
		assertEquals("s102@example.com", text(a, R.id.mail));
		assertEquals("13700000102", text(a, R.id.phone));
		assertTrue(text(a, R.id.introduce).startsWith("我是滨海大学软件工程专业的学生"));
		// no job: nothing to sign for
		assertEquals(View.GONE, a.findViewById(R.id.qy).getVisibility());
		GridView pictures = (GridView) a.findViewById(R.id.repair_grid_view);
		assertEquals(1, pictures.getAdapter().getCount());
		// The resume has exactly one picture, and it is given as a full URL that ends in the
		// stored path.
		assertTrue(((ImageList) pictures.getAdapter().getItem(0)).getImageUrlL().endsWith("images/photo2.png"));
		final ImageView face = (ImageView) a.findViewById(R.id.face);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the face image is no longer the default_load9 placeholder, that is,
				// until the head picture has been loaded into it.
				return shadowOf(face.getDrawable()).getCreatedFromResId() != R.drawable.default_load9;
			}
		});

		a.findViewById(R.id.tel).performClick();
		// The tel button starts ACTION_CALL with the resume's phone number.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000102", call.getDataString());
	}

	@Test
	public void signingTurnsIntoCancelling() throws Exception {
		String jobId = companyWithJob();
		ResumeDetailActivity a = detail("R102", jobId);
		assertEquals("签约", text(a, R.id.qy));
		// Cancelling the confirmation sends nothing, so the label stays 签约 and no toast is
		// awaited.
		label(a, DialogInterface.BUTTON_NEGATIVE, null);
		assertEquals("签约", text(a, R.id.qy));
		label(a, DialogInterface.BUTTON_POSITIVE, "签约成功");
		assertEquals("解约", text(a, R.id.qy));
		// the signing is kept: opened again it offers cancelling
		a = detail("R102", jobId);
		assertEquals("解约", text(a, R.id.qy));
		label(a, DialogInterface.BUTTON_POSITIVE, "解约成功");
		assertEquals("签约", text(a, R.id.qy));
		// A new screen opened after cancelling offers signing again, so the cancellation was
		// stored too.
		assertEquals("签约", text(detail("R102", jobId), R.id.qy));
	}

	@Test
	public void studentSignedElsewhereCannotBeSigned() throws Exception {
		String jobId = companyWithJob();
		// 李明 is signed by 远航科技 (E1): the label says so and tapping it does nothing
		ResumeDetailActivity a = detail("R101", jobId);
		assertEquals("已签约", text(a, R.id.qy));
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.qy).performClick();
		// The tap opened no new dialog, because the latest dialog is still the one from before it.
		assertSame(before, ShadowDialog.getLatestDialog());
		// signed elsewhere while the screen was open: the server refuses
		a = detail("R103", jobId);
		// Signs S103 to company E1 while the screen is open, so the screen still offers 签约 and its
		// own signing request is refused.
		call("Ent201701", BaseResponse.class, "studentId", "S103", "type", "1", "userId", "E1", "jobId", "J1");
		label(a, DialogInterface.BUTTON_POSITIVE, "该学生已与其他企业签约");
		assertEquals("签约", text(a, R.id.qy));
	}
}
