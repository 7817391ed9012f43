package com.vellara.ying.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): launches the manifest's launcher activity against the backend stand-in, waits past the
 * splash, prints the activity in front and writes a picture of its window to target/start-screen.png.
 * Excluded from the plain test run; run it with `mvn -B test -Dtest=AppStart`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTest {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Uses the manifest's launcher activity, whichever class that is.
		Activity front = launch((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
		while (true) {
			// idleFor moves the clock 3 s so splash delays fire, the sleep gives background
			// replies real time, and idle then runs what they posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			// peek does not consume the intent; the loop stops once the front activity has started
			// nothing more.
			if (shadowOf(front).peekNextStartedActivity() == null) {
				break;
			}
			front = next(front);
		}
		System.out.println("In front: " + front.getClass().getName());
		View window = front.getWindow().getDecorView();
		// NATIVE graphics mode draws real pixels, so the picture shows the laid-out window.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory.
		File file = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Window picture: " + file.getAbsolutePath());
	}
}
