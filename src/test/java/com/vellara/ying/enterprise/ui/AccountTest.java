/*
 * Drives the login, register, forgotten-password and settings screens under Robolectric against
 * StubServer. Each test fills fields and clicks buttons, then checks toasts, finishing and started
 * activities. click resets the toast record first, so the latest toast belongs to that click.
 * Checks that depend on a server reply wait with waitUntil, while local refusals are read at once.
 * Accounts are made through loggedInCompany. registered then clears the stored login, so screens
 * start logged out.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vellara.ying.enterprise.LicenseActivity;
import com.vellara.ying.enterprise.R;
import com.vellara.ying.enterprise.ScreenTest;
import com.vellara.ying.enterprise.bean.CompnyResponse;
import com.vellara.ying.enterprise.bean.LicenseResponse;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.SecurityUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Log in, register, forgotten password, the agreement and the settings screens. */
public class AccountTest extends ScreenTest {
	/**
	 * Two numbers, so that one can be registered beforehand while the other stays new.
	 */
	private static final String PHONE = "13900000031";
	private static final String OTHER = "13900000032";
	/**
	 * Field order here matches the value order given to fill and to refuses rows.
	 */
	private static final int[] REGISTER = { R.id.phone_et, R.id.code_et, R.id.pwd_et, R.id.pwd_again_et };
	private static final int[] FORGET = { R.id.phone, R.id.code_et, R.id.phone_new_password, R.id.phone_confirm_password };

	/**
	 * Values beyond fields.length are ignored; refuses uses this to carry the expected toast at
	 * the end of the same row.
	 */
	private static void fill(Activity a, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			((EditText) a.findViewById(fields[i])).setText(values[i]);
		}
	}

	private static <T extends Activity> T click(T a, int id) {
		// Cleared so that an earlier toast with the same text cannot satisfy the check.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void clickFor(Activity a, int id, String toast) throws Exception {
		click(a, id);
		waitForToast(toast);
	}

	/** Each row: the fields' values, then the toast the click must show at once (no request). */
	private void refuses(Activity a, int button, int[] fields, String[]... rows) {
		for (String[] row : rows) {
			fill(a, fields, row);
			click(a, button);
			// Read right after the click without idling, so this passes only for toasts the click
			// shows itself, before any request.
			assertEquals(row[fields.length], ShadowToast.getTextOfLatestToast());
		}
	}

	private void waitFinishing(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Finishing follows the server reply, so the looper is idled until then.
				return a.isFinishing();
			}
		});
	}

	private static void started(Activity from, Class<?> type) {
		// getNextStartedActivity consumes the intent it returns, unlike peekNextStartedActivity.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private LoginActivity login(String phone, String pwd) {
		LoginActivity login = launch(LoginActivity.class);
		fill(login, new int[] { R.id.username, R.id.password }, phone, pwd);
		return click(login, R.id.login_btn);
	}

	/** A registered company that has not logged in on this device. */
	private String registered(String phone) throws Exception {
		String userId = loggedInCompany(phone);
		// Empties the "newUserInfo" preferences; the account stays registered with the server.
		app.getSharedPreferences("newUserInfo", 0).edit().clear().commit();
		return userId;
	}

	private Activity settings() throws Exception {
		loggedInCompany(PHONE);
		// Reaches settings through the company centre's setting button.
		return next(click(launch(CompnyCenterActivity.class), R.id.setting));
	}

	@Test
	public void loginStoresAccountAndOpensHome() throws Exception {
		String userId = registered(PHONE);
		LoginActivity login = login(PHONE, "abc123");
		// The login screen finishes only after the server accepts, so this waits before checking
		// what it started.
		waitFinishing(login);
		started(login, MainActivity.class);
		SharePref pref = new SharePref(app);
		assertEquals(PHONE, pref.getUsername());
		// The stored password is the MD5 hex, not the typed text.
		assertEquals(SecurityUtils.get32MD5Str("abc123"), pref.getPassword());
		assertEquals(userId, pref.getuserId());
		assertTrue(pref.getIsLogin());
	}

	@Test
	public void loginChecksInOrderAndShowsServerRefusal() throws Exception {
		registered(PHONE);
		LoginActivity login = launch(LoginActivity.class);
		// Rows follow the screen's check order: empty phone, short phone, empty password, then a
		// password with a space. Each row must stop at its own check.
		refuses(login, R.id.login_btn, new int[] { R.id.username, R.id.password },
				new String[] { "", "", "手机号不能为空，请重新输入!" },
				new String[] { "1390000", "", "请输入正确的手机号!" },
				new String[] { PHONE, "", "密码不能为空，请重新输入!" },
				new String[] { PHONE, "abc 12", "密码范围6~20,非空格组成!" });
		fill(login, new int[] { R.id.username, R.id.password }, PHONE, "wrong1");
		// This input passes the local checks, so the refusal comes from the server reply.
		clickFor(login, R.id.login_btn, "手机号或密码错误");
		assertFalse(login.isFinishing());
		// A refused login stores nothing.
		assertFalse(new SharePref(app).getIsLogin());
	}

	@Test
	public void registerThroughBothStepsThenLogIn() throws Exception {
		final RegisterAActivity a = (RegisterAActivity) next(click(launch(LoginActivity.class), R.id.register_btn));
		// A code is requested first, with the code field still empty.
		fill(a, REGISTER, PHONE, "", "abc123", "abc123");
		clickFor(a, R.id.get_code_btn, "验证码已经发送");
		// server.lastSms gives the code the server sent to that number.
		fill(a, REGISTER, PHONE, server.lastSms(PHONE), "abc123", "abc123");
		((CheckBox) a.findViewById(R.id.cer_cb)).setChecked(true);
		click(a, R.id.next_step_btn);
		// Step two starts only after the server accepts the code, so this polls until an activity
		// is started.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		RegisterBActivity b = (RegisterBActivity) next(a);
		((EditText) b.findViewById(R.id.company_name_et)).setText("远航 & 科技");
		clickFor(b, R.id.finish_btn, "注册成功");
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Robolectric does not pass results between activities by itself, so B's result is handed
		// to A, which then finishes.
		shadowOf(a).receiveResult(b.getIntent(), Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());

		LoginActivity login = login(PHONE, "abc123");
		waitFinishing(login);
		started(login, MainActivity.class);
		// Reads the company name back from the server; the & must have survived the request.
		assertEquals("远航 & 科技", call("Ent200601", CompnyResponse.class, "userId", new SharePref(app).getuserId()).getName());
	}

	@Test
	public void registerChecksInOrder() throws Exception {
		RegisterAActivity a = launch(RegisterAActivity.class);
		// Requesting a code checks only the phone.
		refuses(a, R.id.get_code_btn, REGISTER,
				new String[] { "", "", "", "", "手机号不能为空，请重新输入!" },
				new String[] { "1390000", "", "", "", "请输入正确格式的手机号码!" });
		// The last row has a code but an unticked agreement box, since launch leaves it unticked.
		refuses(a, R.id.next_step_btn, REGISTER,
				new String[] { "", "", "", "", "手机号不能为空，请重新输入!" },
				new String[] { "1390000", "", "", "", "请输入正确格式的手机号码!" },
				new String[] { PHONE, "", "", "", "密码不能为空，请重新输入!" },
				new String[] { PHONE, "", "abc-123", "abc-123", "密码为6至20位数字、字母、下划线组成!" },
				new String[] { PHONE, "", "abc123", "abc124", "密码不一致!" },
				new String[] { PHONE, "", "abc123", "abc123", "验证码不能为空，请输入验证码!" },
				new String[] { PHONE, "123456", "abc123", "abc123", "注册必须同意《用户协议与隐私条款》" });
		// No row got past the checks.
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void registerRefusesWrongCodeRegisteredPhoneAndEmptyName() throws Exception {
		// OTHER is registered, while PHONE is still free.
		registered(OTHER);
		for (String phone : new String[] { PHONE, OTHER }) {
			RegisterAActivity a = launch(RegisterAActivity.class);
			((CheckBox) a.findViewById(R.id.cer_cb)).setChecked(true);
			fill(a, REGISTER, phone, "", "abc123", "abc123");
			clickFor(a, R.id.get_code_btn, "验证码已经发送");
			String code = server.lastSms(phone);
			// PHONE gets a wrong code and OTHER the right one, so each reaches a different server
			// refusal.
			fill(a, REGISTER, phone, PHONE.equals(phone) ? wrong(code) : code, "abc123", "abc123");
			clickFor(a, R.id.next_step_btn, PHONE.equals(phone) ? "验证码错误" : "该手机号已注册");
			assertNull(shadowOf(a).peekNextStartedActivity());
		}
		// Opens step two directly with a wrong code to test its own checks.
		Intent toB = new Intent(app, RegisterBActivity.class).putExtra("phone", PHONE)
				.putExtra("code", wrong(server.lastSms(PHONE))).putExtra("pwd", SecurityUtils.get32MD5Str("abc123"));
		RegisterBActivity b = launch(RegisterBActivity.class, toB);
		click(b, R.id.finish_btn);
		// The name check comes before any request.
		assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.company_name_et)).setText("远航科技");
		clickFor(b, R.id.finish_btn, "验证码错误");
		assertFalse(b.isFinishing());
	}

	private static String wrong(String code) {
		// Six digits that always differ from code: "222222" when code is "111111", otherwise
		// "111111".
		return "111111".equals(code) ? "222222" : "111111";
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		registered(PHONE);
		ForgetPwdActivity f = (ForgetPwdActivity) next(click(launch(LoginActivity.class), R.id.forget_pwd_btn));
		fill(f, FORGET, PHONE, "", "", "");
		clickFor(f, R.id.get_code_btn, "验证码已经发送");
		fill(f, FORGET, PHONE, server.lastSms(PHONE), "new_456", "new_456");
		clickFor(f, R.id.submit_btn, "密码修改成功");
		assertTrue(f.isFinishing());

		// The old password no longer works.
		LoginActivity old = login(PHONE, "abc123");
		waitForToast("手机号或密码错误");
		assertFalse(old.isFinishing());
		LoginActivity login = login(PHONE, "new_456");
		waitFinishing(login);
		started(login, MainActivity.class);
	}

	@Test
	public void forgottenPasswordChecksAndWrongCode() throws Exception {
		registered(PHONE);
		ForgetPwdActivity f = launch(ForgetPwdActivity.class);
		refuses(f, R.id.get_code_btn, FORGET,
				new String[] { "", "", "", "", "手机号不能为空，请重新输入!" },
				new String[] { "1390000", "", "", "", "请输入正确格式的手机号码!" });
		// Submit runs the same checks in the same order as registration.
		refuses(f, R.id.submit_btn, FORGET,
				new String[] { "", "", "", "", "手机号不能为空，请重新输入!" },
				new String[] { "1390000", "", "", "", "请输入正确格式的手机号码!" },
				new String[] { PHONE, "", "", "", "密码不能为空，请重新输入!" },
				new String[] { PHONE, "", "abc-123", "abc-123", "密码为6至20位数字、字母、下划线组成!" },
				new String[] { PHONE, "", "abc123", "abc124", "密码不一致!" },
				new String[] { PHONE, "", "abc123", "abc123", "验证码不能为空，请输入验证码!" });
		// Reaches the server only after every local check has passed.
		clickFor(f, R.id.get_code_btn, "验证码已经发送");
		fill(f, FORGET, PHONE, wrong(server.lastSms(PHONE)), "new_456", "new_456");
		clickFor(f, R.id.submit_btn, "验证码错误");
		assertFalse(f.isFinishing());
	}

	@Test
	public void agreementOpensFromRegisterAndSettings() throws Exception {
		// Fetches the agreement text from the server to compare with what the screen shows.
		final String agreement = call("Ent100301", LicenseResponse.class).getText();
		// The same LicenseActivity opens from the register screen's agreement text and from
		// settings.
		for (final Activity license : new Activity[] { next(click(launch(RegisterAActivity.class), R.id.cer_tv)),
				next(click(launch(SettingActivity.class), R.id.xyys)) }) {
			assertEquals(LicenseActivity.class, license.getClass());
			// The text arrives after a request, so this polls.
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return agreement.equals(text(license, R.id.tgcontent));
				}
			});
		}
	}

	@Test
	public void feedbackIsSentAndScreenCloses() throws Exception {
		Activity fb = next(click(settings(), R.id.feedback));
		click(fb, R.id.register_btn);
		// Empty feedback is refused at once, with no request.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.content)).setText("希望能按专业 & 学历筛选");
		clickFor(fb, R.id.register_btn, "感谢您的反馈");
		assertTrue(fb.isFinishing());
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		assertEquals("版本号：1.0", text(next(click(settings(), R.id.about)), R.id.version_tv));
	}

	@Test
	public void helpLoadsPageFromServer() throws Exception {
		Activity help = next(click(settings(), R.id.help));
		String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
		// The help page comes from the server address in the zpol.server system property, and that
		// server must answer it with 200.
		assertEquals(System.getProperty("zpol.server") + "enterpriseHelp.html", url);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	@Test
	public void clearImageCache() throws Exception {
		clickFor(settings(), R.id.clear_cache, "清除成功");
	}

	@Test
	public void logoutClosesEveryScreenAndNextStartShowsLogin() throws Exception {
		// Before any login, the logout button is hidden.
		assertEquals(View.GONE, launch(SettingActivity.class).findViewById(R.id.logout).getVisibility());
		loggedInCompany(PHONE);
		MainActivity main = launch(MainActivity.class);
		Activity center = next(click(main, R.id.qyzx));
		Activity setting = next(click(center, R.id.setting));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.logout).getVisibility());
		click(setting, R.id.logout);
		// Logging out finishes every screen in the chain, not only settings.
		for (Activity a : new Activity[] { main, center, setting }) {
			assertTrue(a.isFinishing());
		}
		started(setting, LoginActivity.class);

		// WelcomeActivity starts a screen at once. With no login stored, that screen starts the
		// login screen after three seconds of looper time.
		Activity loading = next(launch(WelcomeActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		started(loading, LoginActivity.class);
	}
}
