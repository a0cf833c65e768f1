package com.pridanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.Parse;
import com.pridanex.activities.R;
import com.pridanex.slide.Login;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: seeds the local Parse Server through its REST API (master key) and waits
 * on the paused main looper. Each test's Application initialises Parse anew, so Parse is reset after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	public static final String SERVER = "http://127.0.0.1:1337/parse/";

	@After
	public void resetParse() throws Exception {
		Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		for (String name : new String[] { "com.parse.ParseCorePlugins", "com.parse.ParsePlugins" }) {
			Class<?> c = Class.forName(name);
			Object target = null;
			if (name.endsWith("CorePlugins")) {
				Method instance = c.getDeclaredMethod("getInstance");
				instance.setAccessible(true);
				target = instance.invoke(null);
			}
			Method reset = c.getDeclaredMethod("reset");
			reset.setAccessible(true);
			reset.invoke(target);
		}
	}

	/** A name unique to this run. */
	public static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	public static JSONObject rest(String method, String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-Parse-Application-Id", "upoa");
		c.setRequestProperty("X-Parse-Master-Key", "upoaMasterKey");
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String text = buf.toString("UTF-8");
		if (code >= 400) {
			throw new IllegalStateException(method + " " + path + " -> " + code + " " + text);
		}
		return new JSONObject(text);
	}

	public static JSONObject rest(String method, String path, JSONObject body) throws Exception {
		return rest(method, path, "application/json", body == null ? null : body.toString().getBytes("UTF-8"));
	}

	public static String create(String className, JSONObject fields) throws Exception {
		return rest("POST", "classes/" + className, fields).getString("objectId");
	}

	public static JSONObject get(String className, String objectId) throws Exception {
		return rest("GET", "classes/" + className + "/" + objectId, null);
	}

	/** Creates the object with a fixed id, replacing one an earlier run left. */
	public static void put(String className, String objectId, JSONObject fields) throws Exception {
		try {
			rest("DELETE", "classes/" + className + "/" + objectId, null);
		} catch (IllegalStateException e) {
			// not there yet
		}
		create(className, fields.put("objectId", objectId));
	}

	/** Uploads a file and returns it as a Parse File pointer. */
	public static JSONObject file(String name, String contentType, byte[] data) throws Exception {
		JSONObject f = rest("POST", "files/" + name, contentType, data);
		return new JSONObject().put("__type", "File").put("name", f.getString("name")).put("url", f.getString("url"));
	}

	public static JSONObject png(String name) throws Exception {
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return file(name + ".png", "image/png", out.toByteArray());
	}

	/** Creates a user with a name, an email and a local picture; returns the username. */
	public static String user(String password) throws Exception {
		String username = unique("u");
		create("_User", new JSONObject().put("username", username).put("password", password)
				.put("name", "Name " + username).put("email", username + "@example.com")
				.put("profileThumb", png("thumb")));
		return username;
	}

	public static JSONObject query(String className, JSONObject where) throws Exception {
		return rest("GET", "classes/" + className + "?where=" + java.net.URLEncoder.encode(where.toString(), "UTF-8"), null);
	}

	/** Runs the main looper, with short sleeps for the server's answers, until the condition holds (20 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 20 s");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Signs the user in through the Login screen, as a member does; returns the intent it starts (HomeActivity). */
	public static Intent logIn(String username, String password) throws Exception {
		return logIn(Robolectric.buildActivity(Login.class).setup().get(), username, password);
	}

	/** Signs the user in through the given Login screen; returns the intent it starts. */
	public static Intent logIn(Activity login, String username, String password) throws Exception {
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in_button).performClick();
		return nextStarted(login);
	}

	public interface Action {
		void run() throws Exception;
	}

	/** Runs the action with the AsyncTasks it starts held back; each returned one runs its background work when run. */
	public static List<Runnable> held(Action action) throws Exception {
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		action.run();
		ShadowPausedAsyncTask.overrideExecutor(null);
		return tasks;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The bitmap an image view shows, or null while it shows none or a drawable resource (its placeholder). */
	public static Bitmap loaded(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() <= 0 ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** All texts shown in a view tree, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
