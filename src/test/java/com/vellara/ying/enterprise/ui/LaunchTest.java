/*
 * Checks which screen the app reaches after its splash: a new install gets LoginActivity, a stored
 * account gets MainActivity, and a stored account whose saved password is wrong gets LoginActivity
 * again.
 */
package com.vellara.ying.enterprise.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vellara.ying.enterprise.ScreenTest;
import com.vellara.ying.enterprise.sharepref.SharePref;
import com.vellara.ying.enterprise.util.SecurityUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

public class LaunchTest extends ScreenTest {

	/** Welcome → PageLoading → the screen the splash hands on to, after its two seconds. */
	private Activity afterSplash() throws Exception {
		final Activity loading = next(launch(WelcomeActivity.class));
		assertTrue(loading instanceof PageLoadingActivity);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the main looper's clock on by 500 ms so the splash's delayed
				// start can run, and the wait ends once loading has started another activity.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return shadowOf(loading).peekNextStartedActivity() != null;
			}
		});
		assertTrue(loading.isFinishing());
		return next(loading);
	}

	@Test
	public void newInstallShowsLogin() throws Exception {
		assertEquals(LoginActivity.class, afterSplash().getClass());
	}

	@Test
	public void storedAccountLogsInAndOpensHome() throws Exception {
		loggedInCompany("13900000011");
		assertEquals(MainActivity.class, afterSplash().getClass());
	}

	@Test
	public void wrongStoredPasswordShowsLogin() throws Exception {
		loggedInCompany("13900000012");
		SharePref pref = new SharePref(app);
		// Replaces the saved password with the get32MD5Str value of a different one, so the
		// automatic login made from it is refused.
		pref.saveAccountInfo("13900000012", SecurityUtils.get32MD5Str("wrong1"));
		assertEquals(LoginActivity.class, afterSplash().getClass());
	}
}
