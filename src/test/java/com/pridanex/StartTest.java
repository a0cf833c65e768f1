/*
 * Starts the app the way a launcher does: it resolves the package's launch intent, checks that it
 * names Splash, builds Splash, then follows the intent Splash starts to Login and builds that too.
 * show() draws each screen into a PNG and prints its text. NATIVE graphics mode on the class makes
 * the drawing produce real pixels.
 */
package com.pridanex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pridanex.slide.Login;
import com.pridanex.slide.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher activity as the phone launches it, its 3 seconds, then the Login screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTest {

	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pridanex.activities");
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		show("splash", splash);

		Intent next = nextStarted(splash);
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// Resolving through the package manager confirms the manifest declares Login, not just
		// that the intent names it.
		assertEquals(Login.class.getName(), splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
		show("login", login);
	}

	/** Writes the screen to target/screens/NAME.png and prints its texts. */
	static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap is a fixed 480 by 800. Measuring with EXACTLY specs and laying out at the
		// same bounds makes the view tree fill the bitmap exactly before draw().
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		// mkdirs() creates target/screens on the first run and does nothing once it exists.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + name + " (target/screens/" + name + ".png)\n" + texts(root));
	}
}
