/*
 * Runs the case list, new-case and leaderboard screens under Robolectric against the server that
 * the tests fill through create, rest and query, then checks both the views on screen and the
 * stored records. Each test enters through caseList, which logs in, opens the home screen, sets
 * the "D" preference to 3 and taps into the case list. Moves between screens are checked by next,
 * which asserts the class of the next started intent, and by open, which builds and sets up that
 * activity from the intent. Views are read by list position, and records by one field's equality.
 */
package com.pridanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.pridanex.activities.*;
import com.pridanex.activities.model.CaseModel;
import com.pridanex.slide.HomeActivity;

import org.json.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.IntStream;

/** Doxinet: the case list, a new case, the leaderboard. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseListTest extends ServerTest {

	@Test
	public void listPagesAndRecordsTheViewer() throws Exception {
		// One uploaded picture is shared by all 16 cases, and each case starts with three ViewedBy
		// entries.
		String me = user("pw1"), tag = unique("c"), pic = png("pic").getString("url");
		for (int i = 0; i < 16; i++) {
			create("case", new JSONObject().put("caseTitle", tag + i).put("caseComment", "d").put("name", "Creator " + i)
					.put("userId", "x").put("pic", pic).put("ViewedBy", new JSONArray().put("0000").put("v").put("v")));
		}
		// With 16 cases saved, the first page holds 15 with the newest first, so tag+15 is shown
		// and tag+0 only arrives with the next page.
		Activity list = caseList(me);
		ListView lv = list.findViewById(android.R.id.list);
		waitFor(() -> titles(lv).contains(tag + 15));
		assertFalse(titles(lv).contains(tag + 0));
		// caseList stored 3 under "D", so 0 shows that opening the list reset it; the default of 9
		// makes a missing key fail too.
		assertEquals(0, list.getSharedPreferences("logindetails", 0).getInt("D", 9));
		View row = lv.getChildAt(titles(lv).indexOf(tag + 15));
		// Row text is the title, then the creator, then a month word, the day and a 12-hour time
		// with AM or PM, each followed by a newline.
		assertTrue(texts(row).matches(tag + "15\nCreator 15\n\\w+ \\d+, \\d+:\\d\\d [AP]M\n"));
		waitFor(() -> shown(row, R.id.list_image));
		// The local table holds exactly the 15 cases of the first page.
		assertEquals(15, DatabaseUtils.queryNumEntries(list.openOrCreateDatabase("casee.db", 0, null), "caseee"));

		// Selecting row 14, the last of the first page, has to trigger loading the page that holds
		// tag+0.
		lv.setSelection(14);
		waitFor(() -> rows(lv) > 15);
		assertTrue(titles(lv).contains(tag + 0));
		assertTrue(lv.getFirstVisiblePosition() > 0); // the appended page keeps the scroll position
		lv.setSelection(0);
		waitFor(() -> lv.getFirstVisiblePosition() == 0);
		// The gesture runs inside held, and the Runnables that held returns run only after the
		// assertion below has seen the emptied list.
		held(() -> {
			for (int y = 0; y < 5; y++) { // pull down
				// MotionEvent actions 0, 2 and 1 are DOWN, MOVE and UP, so one finger goes down at
				// y 5 and lifts at y 405 in steps of 100.
				lv.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? 0 : y == 4 ? 1 : 2, 5, 5 + 100 * y, 0));
			}
		}).forEach(Runnable::run);
		assertEquals(0, rows(lv)); // emptied; the reload's rows wait for its notice
		// The reload brings back only the first page: 15 rows, not the 16 seen before the pull.
		waitFor(() -> rows(lv) == 15);

		int p = titles(lv).indexOf(tag + 15);
		String id = ((CaseModel) lv.getItemAtPosition(p)).getCaseId();
		lv.performItemClick(lv.getChildAt(p), p, p);
		Intent forum = next(DoxinetCaseDiscussionForum.class, list);
		// join puts a bar after each value, so the five keys give five bars; caseDescription
		// carries the case's caseComment "d".
		assertEquals(id + "|" + tag + "15|d|Creator 15|x|", join(forum.getExtras()::get, "caseId caseTitle caseDescription nameCreator userId"));
		waitFor(() -> get("case", id).get("ViewedBy").toString().contains(me));
		// Opening the case leaves two ViewedBy entries out of the three seeded, one of them the
		// viewer.
		assertEquals(2, get("case", id).getJSONArray("ViewedBy").length());

		// Refresh shows a case added since, by the new list's own load (the finishing list's is held back).
		create("case", new JSONObject().put("caseTitle", tag + "new").put("caseComment", "d").put("name", "N").put("userId", "x").put("pic", pic));
		held(() -> tap(list, R.id.refreshIcon));
		ListView again = open(DoxinetCaseListActivity.class, list).findViewById(android.R.id.list);
		waitFor(() -> titles(again).contains(tag + "new"));
	}

	/**
	 * Each row of sizes is the source width and height, the expected stored width and height, and
	 * the expected height of the 100-wide thumbnail.
	 */
	@Test
	public void newCaseWithCameraPicture() throws Exception {
		String me = user("pw1");
		Activity list = caseList(me);
		// A picture larger than 800x600 goes up fitted into it (aspect kept), one that fits as it is.
		int[][] sizes = { { 1000, 700, 800, 560, 70 }, { 1600, 1200, 800, 600, 75 }, { 640, 480, 640, 480, 75 } };
		// Worked rows: 1000x700 scales by 0.8 to 800x560 with a 100x70 thumbnail; 1600x1200 scales
		// by 0.5 to 800x600 with 100x75; 640x480 fits and stays, with 100x75.
		for (int n = 0; n < sizes.length; n++) {
			int[] s = sizes[n];
			String title = unique("t");
			DoxinetActivity add = newCase(list);
			((EditText) add.findViewById(R.id.title)).setText(title);
			((EditText) add.findViewById(R.id.description)).setText("desc");
			tap(add, R.id.attach);
			Activity cam = open(CameraGalleryActivity.class, add);
			// Registers Media under the authority "media", so the camera screen can resolve the
			// saved file to a content Uri.
			Robolectric.setupContentProvider(Media.class, "media");
			tap(cam, R.id.takePicture);
			// This is the camera intent that the tap started; receiveResult below answers it with
			// RESULT_OK.
			Intent shot = shadowOf(cam).getNextStartedActivity();
			// The camera saves the picture to the app's file.
			File photo = cam.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
			// Writes a JPEG at quality 90 and the row's source size into the first file of the
			// pictures folder, in place of a real shot.
			FileOutputStream out = new FileOutputStream(photo);
			Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			shadowOf(cam).receiveResult(shot, Activity.RESULT_OK, null);
			DoxinetActivity add2 = open(DoxinetActivity.class, cam);
			assertEquals(1, ((ViewGroup) add2.findViewById(R.id.linearLayoutfooter)).getChildCount());
			// Post once the user's picture URL is in.
			java.lang.reflect.Field url = DoxinetActivity.class.getDeclaredField("urrrrl");
			// urrrrl is a private field, so reflection reads it; the post waits until it holds a
			// value containing "thumb".
			url.setAccessible(true);
			waitFor(() -> String.valueOf(url.get(add2)).contains("thumb"));
			String id = post(add2).getStringExtra("caseId");
			JSONObject c = get("case", id);
			// The record must carry the typed title and description, the user as id and "Name
			// "-prefixed name, "UPOA", both flags true, and the same pic the screen held.
			assertEquals(title + "|desc|" + me + "|Name " + me + "|UPOA|true|true|" + url.get(add2) + "|",
					join(c::opt, "caseTitle caseComment userId name association_id status visibility pic"));
			JSONObject img = find("caseImages", "caseId", id).getJSONObject(0);
			assertEquals(s[2] + "x" + s[3] + " 100x" + s[4], size(img, "caseImage") + " " + size(img, "caseThumbnail"));
			// Only the row that fits without scaling, 640 wide, must be stored byte for byte as
			// written.
			if (s[0] == s[2]) {
				assertArrayEquals(Files.readAllBytes(photo.toPath()),
						new URL(img.getJSONObject("caseImage").getString("url")).openStream().readAllBytes());
			}
			// The new user has no Stats row at first, so the count should equal the number of
			// cases posted so far; posted is a final copy for the lambda.
			int posted = n + 1;
			waitFor(() -> cases(me) == posted);
			// Deleting the file keeps listFiles()[0] pointing at the next round's new picture.
			photo.delete();
		}
	}

	@Test
	public void leaderBoardShowsTheTopTwo() throws Exception {
		// Reads the current highest Number_Cases so the two seeded users outrank every existing
		// row; with max 7 they get 9 and 8.
		JSONObject top = rest("GET", "classes/Stats?order=-Number_Cases&limit=1", null).getJSONArray("results").optJSONObject(0);
		int max = top == null ? 0 : top.getInt("Number_Cases");
		String[] u = { user("pw1"), user("pw1") };
		for (int i = 0; i < 2; i++) {
			rest("PUT", "classes/_User/" + find("_User", "username", u[i]).getJSONObject(0).getString("objectId"), new JSONObject()
					.put("ProfilePic", png("pp")));
			create("Stats", new JSONObject().put("userId", u[i]).put("Number_Cases", max + 2 - i));
		}
		Activity list = caseList(u[1]);
		tap(list, R.id.LeaderImgView);
		Activity lb = open(LeaderBoardActivity.class, list);
		View v = lb.getWindow().getDecorView();
		waitFor(() -> shown(v, R.id.Leader1) && shown(v, R.id.Leader2));
		assertTrue(texts(v).startsWith("Leader Board\nName " + u[0] + "\n" + (max + 2)
				+ " cases\nName " + u[1] + "\n" + (max + 1) + " cases\n"));
	}

	@Test
	public void emptyFieldsShakeThenPostCounts() throws Exception {
		String me = user("pw1");
		// Starting the counter at 4 lets the post be checked as one step up, to 5.
		create("Stats", new JSONObject().put("userId", me).put("Number_Cases", 4));
		Activity list = caseList(me);
		DoxinetActivity add = newCase(list);
		EditText t = add.findViewById(R.id.title), d = add.findViewById(R.id.description);
		tap(add, R.id.save);
		assertEquals("Please enter the title", lastToast());
		// Only the first empty field shakes: the title animates, the description does not.
		assertTrue(t.getAnimation() != null && d.getAnimation() == null);
		t.setText("T");
		tap(add, R.id.save);
		assertEquals("Please enter the case description", lastToast());
		assertNotNull(d.getAnimation());
		d.setText("desc");
		// post waits for the forum screen to start after the save.
		post(add);
		waitFor(() -> cases(me) == 5);

		// Cancel on a new case must lead back to the case list.
		tap(newCase(list), R.id.cancel);
		next(DoxinetCaseListActivity.class, list);
	}

	private static Intent post(Activity add) throws Exception {
		// Robolectric's record of the focused field.
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.description));
		tap(add, R.id.save);
		// The save must start the forum; its intent is returned so callers can read the caseId
		// extra.
		return next(DoxinetCaseDiscussionForum.class, add);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static DoxinetActivity newCase(Activity list) throws Exception {
		tap(list, R.id.AddCaseLayout);
		return open(DoxinetActivity.class, list);
	}

	private static Intent next(Class<?> c, Activity from) throws Exception {
		Intent next = nextStarted(from);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	private static <T extends Activity> T open(Class<T> c, Activity from) throws Exception {
		return Robolectric.buildActivity(c, next(c, from)).setup().get();
	}

	/**
	 * A null value prints as "null", so a missing field still takes its place between bars.
	 */
	private static String join(java.util.function.Function<String, Object> values, String keys) {
		String s = "";
		for (String k : keys.split(" ")) {
			s += values.apply(k) + "|";
		}
		return s;
	}

	/**
	 * Equality query on a single field; the results array may be empty.
	 */
	private static JSONArray find(String cls, String key, String value) throws Exception {
		return query(cls, new JSONObject().put(key, value)).getJSONArray("results");
	}

	private static int cases(String user) throws Exception {
		JSONObject o = find("Stats", "userId", user).optJSONObject(0);
		// 0 when the user has no Stats row.
		return o == null ? 0 : o.getInt("Number_Cases");
	}

	private static boolean shown(View v, int id) {
		return loaded(v.findViewById(id)) != null;
	}

	private static String size(JSONObject o, String field) throws Exception {
		Bitmap b = BitmapFactory.decodeStream(new URL(o.getJSONObject(field).getString("url")).openStream());
		return b.getWidth() + "x" + b.getHeight();
	}

	/** The list view's row count, checked against its adapter's: a change without notice makes it throw. */
	private static int rows(ListView lv) {
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		return lv.getCount();
	}

	private static List<String> titles(ListView lv) {
		// Reads every position through the list's items, so rows scrolled off screen count too.
		return IntStream.range(0, lv.getCount()).mapToObj(i -> ((CaseModel) lv.getItemAtPosition(i)).getCaseTitle()).toList();
	}

	private static Activity caseList(String username) throws Exception {
		Activity home = Robolectric.buildActivity(HomeActivity.class, logIn(username, "pw1")).setup().get();
		// Set before the list opens, so the test can see the list reset it.
		home.getSharedPreferences("logindetails", 0).edit().putInt("D", 3).commit();
		tap(home, R.id.doxinetlayout);
		return open(DoxinetCaseListActivity.class, home);
	}

	/** The phone's media store: turns the camera's file into a content Uri. */
	public static class Media extends SearchRecentSuggestionsProvider {
		public boolean onCreate() { return true; }

		public Bundle call(String m, String a, Bundle e) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/1"));
			return b;
		}
	}
}
