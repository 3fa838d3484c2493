package com.belvitor.game.llpoker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: the manifest's launcher activity first, then each activity the
 * one before starts, with the main looper let run. A picture of each screen it reaches goes to
 * target/screens/. On the consent screen it agrees, on the menu it starts a game. Run with
 * mvn -B test -Dtest=StartApp (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

	private int shot = 0;

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			run(Duration.ofSeconds(3));
			save(a, cls.getSimpleName());
			if (a instanceof LaunchActivity && !a.isFinishing()) {
				a.findViewById(com.xzuson.game.libextensions.R.id.btn_agree).performClick();
			} else if (a instanceof ActivityPoker) {
				run(Duration.ofSeconds(8));
				save(a, "menu");
				a.findViewById(R.id.btn_main_start).performClick();
				run(Duration.ofSeconds(1));
				save(a, "table");
				return;
			}
			intent = shadowOf(a).getNextStartedActivity();
		}
	}

	/** Lets the main looper and the app's worker threads run for the given time. */
	private static void run(Duration d) throws InterruptedException {
		for (long t = 0; t < d.toMillis(); t += 100) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private void save(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, (++shot) + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + f);
	}
}
