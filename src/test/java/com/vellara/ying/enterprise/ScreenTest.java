package com.vellara.ying.enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vellara.ying.enterprise.bean.LoginResponse;
import com.vellara.ying.enterprise.callback.UICallBack;
import com.vellara.ying.enterprise.constant.Global;
import com.vellara.ying.enterprise.network.ConnectService;
import com.vellara.ying.enterprise.util.SecurityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import zpol.StubServer;

/**
 * Runs the app's screens under Robolectric against the backend stand-in in stubs/. ConnectService answers on a
 * background thread, so the helpers idle the main looper until the reply has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() {
		app = RuntimeEnvironment.getApplication();
		// as on a device, a file that is no picture (or a URL) decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
		// one process runs every test: let the next test's CCApplication set the image loader up again
		ImageLoader.getInstance().destroy();
		// The activity list is static, so screens from an earlier test would otherwise remain in
		// it.
		CCApplication.activitys.clear();
	}

	protected void waitUntil(Callable<Boolean> condition) throws Exception {
		// A real-time deadline of 15 s; each round sleeps 20 ms for background threads, then runs
		// the main looper.
		long end = System.currentTimeMillis() + 15000;
		// Pending main-thread work runs before the first check, so a condition it makes true is
		// seen at once.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared; the click helpers reset toasts first.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup runs the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app, type));
	}

	/** Builds the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected Activity next(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent, so each started screen is built once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Calls the backend through the app's ConnectService, as a screen does, and waits for the reply. */
	protected <T> T call(String code, Class<T> type, String... keysAndValues) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		// Arguments alternate key and value; an odd count throws. Values are URL-encoded, as the
		// screens send them.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			param.put(keysAndValues[i], SecurityUtils.encode2Str(keysAndValues[i + 1]));
		}
		// reply[1] marks arrival on its own because the reply object itself may be null.
		final Object[] reply = new Object[2];
		ConnectService.instance().connectServiceReturnResponse(app, param, new UICallBack() {
			public void netBack(Object ob) {
				reply[0] = ob;
				reply[1] = Boolean.TRUE;
			}
		}, type, code, "none");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply[1] != null;
			}
		});
		// A null reply passes the cast; a reply of another type throws.
		return type.cast(reply[0]);
	}

	/** Registers a company with the stand-in and stores its login as an earlier start would have. */
	protected String loggedInCompany(String phone) throws Exception {
		call("Ent100501", LoginResponse.class, "phone", phone);
		// The password travels as the MD5 hex of "abc123", the same form the login screen stores.
		String pwd = SecurityUtils.get32MD5Str("abc123");
		call("Ent100701", LoginResponse.class, "phone", phone, "code", server.lastSms(phone), "pwd", pwd, "name", "测试科技");
		LoginResponse login = call("Ent100201", LoginResponse.class, "phone", phone, "pwd", pwd);
		Global.SaveData(app, login, phone, pwd, false);
		return login.getUserId();
	}
}
