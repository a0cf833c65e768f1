/*
 * Runs the case discussion forum under Robolectric with server data. seedCase makes two users once
 * per test instance, logs in the second, and saves a case by the first with a chosen number of
 * images. comment adds comments to that case, and forum opens the screen with the extras the list
 * would send. The fields carry the current case between these helpers, so seedCase has to run
 * before comment or forum. Tests wait for comments and images to load, then check texts, bubble
 * drawables, stored records, toasts and notifications.
 */
package com.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseUser;
import com.pridanex.activities.DoxinetCaseDiscussionForum;
import com.pridanex.activities.DoxinetCaseDiscussionForumOpenImages;
import com.pridanex.activities.DoxinetCaseListActivity;
import com.pridanex.activities.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** A case opened from the list: its views, images and comments; posting a comment; opening an image. */
public class DiscussionTest extends ServerTest {
	/**
	 * creator stays null until the first seedCase makes the users; caseId, title and desc are
	 * replaced by each seedCase.
	 */
	String creator = null, viewer, caseId, title, desc;
	/**
	 * Ids of the seeded images, in the order they were saved.
	 */
	List<String> images = new ArrayList<String>();

	@Test
	public void showsTheCaseImagesAndComments() throws Exception {
		seedCase(2);
		// Saved oldest to newest: one with no userId, one by the logged-in viewer, one by the
		// creator.
		String none = comment(null, "none"), mine = comment(viewer, "mine"), theirs = comment(creator, "theirs");
		Activity forum = forum();
		ListView list = (ListView) forum.findViewById(R.id.listofcomment);
		TextView views = (TextView) forum.findViewById(R.id.caseview);
		// Only two comment rows are laid out at first, with the third below the fold; both
		// thumbnails must have loaded at width 4.
		waitFor(() -> list.getChildCount() == 2 && grid(forum).getChildCount() == 2 && views.length() > 0
				&& width(grid(forum).getChildAt(0)) == 4 && width(grid(forum).getChildAt(1)) == 4);
		// The count matches the three ViewedBy entries seedCase saved.
		assertEquals("Viewed by: 3", views.getText().toString());
		assertEquals("Name " + creator, ((TextView) forum.findViewById(R.id.nameofCC)).getText().toString());
		assertEquals(desc, ((TextView) forum.findViewById(R.id.descriptionn)).getText().toString());
		assertEquals(View.GONE, forum.findViewById(R.id.noitem).getVisibility());
		// Newest first: the creator's comment gets the yellow bubble and the viewer's own comment
		// the green one.
		assertEquals("theirs\nBy: Name " + creator + "\n" + theirs + "\n", texts(list.getChildAt(0)));
		assertEquals("mine\nBy: Name " + viewer + "\n" + mine + "\n", texts(list.getChildAt(1)));
		assertEquals(R.drawable.bubble_yellow, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bubble_green, shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
		list.setSelection(2); // the oldest, with no userId
		waitFor(() -> list.getLastVisiblePosition() == 2);
		View last = list.getChildAt(list.getChildCount() - 1);
		// "Name null" comes from comment building the name from a null user; a comment with no
		// userId also gets yellow.
		assertEquals("none\nBy: Name null\n" + none + "\n", texts(last));
		assertEquals(R.drawable.bubble_yellow, shadowOf(last.getBackground()).getCreatedFromResId());

		// A comment sent while the comments still load: they reach the list only with its notice, under it.
		ListView[] early = { null };
		// The array lets the lambda hand its ListView out; held's Runnables run only after the
		// early send.
		held(() -> {
			Activity f = forum();
			((EditText) f.findViewById(R.id.text)).setText("early");
			f.findViewById(R.id.sendButton).performClick();
			early[0] = (ListView) f.findViewById(R.id.listofcomment);
		}).forEach(Runnable::run);
		// Before the loaded comments are delivered, the adapter holds only the comment just sent.
		assertEquals(1, early[0].getAdapter().getCount());
		// Four rows are the three seeded comments plus the early one, which must end up on top.
		waitFor(() -> early[0].getCount() >= 4);
		assertTrue(texts(early[0].getChildAt(0)).startsWith("early\nBy: Name " + viewer + "\nJust now"));

		// A case with no images shows the noitem view and hides the image grid.
		seedCase(0);
		Activity empty = forum();
		waitFor(() -> empty.findViewById(R.id.noitem).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.horz_gridview).getVisibility());
	}

	@Test
	public void postsAComment() throws Exception {
		seedCase(0);
		Activity forum = forum();
		// Waiting for the progress bar to go makes sure loading has finished before the taps.
		waitFor(() -> forum.findViewById(R.id.progressbar_doxinetForum).getVisibility() == View.GONE);
		EditText box = (EditText) forum.findViewById(R.id.text);
		forum.findViewById(R.id.sendButton).performClick();
		assertEquals("Comment can't be blank", lastToast());
		assertNotNull(box.getAnimation());

		// Putting caseId in the text ties the saved comment to this run's case.
		box.setText("Hello " + caseId);
		forum.findViewById(R.id.sendButton).performClick();
		ListView list = (ListView) forum.findViewById(R.id.listofcomment);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Hello " + caseId + "\nBy: Name " + viewer + "\nJust now\n", texts(list.getChildAt(0)));
		JSONObject where = new JSONObject().put("caseId", caseId);
		waitFor(() -> query("caseComment", where).getJSONArray("results").length() == 1);
		JSONObject saved = query("caseComment", where).getJSONArray("results").getJSONObject(0);
		assertEquals("Hello " + caseId, saved.getString("caseCommentValue"));
		assertEquals(viewer, saved.getString("userId"));
		assertEquals("Name " + viewer, saved.getString("name"));
		// The saved record carries the text, the viewer's id and name, and both flags true.
		assertTrue(saved.getBoolean("status") && saved.getBoolean("visibility"));

		// the user's session ends on the server: the next save fails
		JSONObject session = query("_Session", new JSONObject().put("sessionToken",
				ParseUser.getCurrentUser().getSessionToken())).getJSONArray("results").getJSONObject(0);
		// Deleting the current session makes the next save fail: a toast and notification 0 must
		// follow, and the server must still hold one comment.
		rest("DELETE", "classes/_Session/" + session.getString("objectId"), null);
		box.setText("Lost " + caseId);
		forum.findViewById(R.id.sendButton).performClick();
		waitFor(() -> "Failed to send comment , Plz try again !!!".equals(lastToast()));
		NotificationManager nm = (NotificationManager) forum.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Your last comment was not added. Try again..",
				shadowOf(shadowOf(nm).getNotification(0)).getContentText());
		assertEquals(1, query("caseComment", where).getJSONArray("results").length());
	}

	@Test
	public void opensAnImageThenBackToTheList() throws Exception {
		seedCase(2);
		Activity forum = forum();
		waitFor(() -> grid(forum).getChildCount() == 2);
		grid(forum).getChildAt(1).performClick(); // newest first: the first image seeded
		// The image tap starts the full-image screen with the image record's id under "objectID".
		Intent next = shadowOf(forum).getNextStartedActivity();
		assertEquals(DoxinetCaseDiscussionForumOpenImages.class.getName(), next.getComponent().getClassName());
		assertEquals(images.get(0), next.getStringExtra("objectID"));
		Activity image = Robolectric.buildActivity(DoxinetCaseDiscussionForumOpenImages.class, next).setup().get();
		ImageView full = (ImageView) image.findViewById(R.id.fullImage);
		// picture(40) saved a 40-pixel-wide image, so width 40 means the full image loaded.
		waitFor(() -> width(full) == 40);

		// Back must start the case list and finish the forum.
		forum.onBackPressed();
		assertEquals(DoxinetCaseListActivity.class.getName(), nextStarted(forum).getComponent().getClassName());
		assertTrue(forum.isFinishing());
	}

	/** Two users (the first time), a case by the first with this many images; the second logs in. */
	private void seedCase(int count) throws Exception {
		if (creator == null) {
			creator = user("pw");
			viewer = user("pw");
			// Logging in the second user makes comments sent from the screen carry the viewer's
			// id.
			logIn(viewer, "pw");
		}
		title = unique("Title ");
		desc = unique("Desc ");
		caseId = create("case", new JSONObject().put("caseTitle", title).put("caseComment", desc).put("name", "Name " + creator)
				.put("userId", creator).put("ViewedBy", new JSONArray().put(creator).put(viewer).put("other")));
		images.clear();
		for (int i = 0; i < count; i++) {
			// Each image has a thumbnail and a 40x40 full picture.
			images.add(create("caseImages", new JSONObject().put("caseId", caseId).put("userId", creator)
					.put("caseThumbnail", png("thumb")).put("caseImage", picture(40))));
		}
	}

	/** Saves a comment on the case (by no userId for a null user); returns its time as shown. */
	private String comment(String user, String text) throws Exception {
		// org.json drops a key put with a null value, so a null user leaves the comment with no
		// userId.
		String id = create("caseComment", new JSONObject().put("caseId", caseId).put("userId", user)
				.put("name", "Name " + user).put("caseCommentValue", text).put("status", true).put("visibility", true));
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Parses the server's createdAt as UTC and formats it in the default zone, the way a
		// comment row shows its time.
		return new SimpleDateFormat("MMMM dd, hh:mm aa").format(iso.parse(get("caseComment", id).getString("createdAt")));
	}

	/** The forum, started with the intent the case list builds for a tapped case. */
	private Activity forum() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoxinetCaseDiscussionForum.class)
				.putExtra("caseId", caseId).putExtra("caseTitle", title).putExtra("caseDescription", desc)
				.putExtra("nameCreator", "Name " + creator).putExtra("userId", creator);
		return Robolectric.buildActivity(DoxinetCaseDiscussionForum.class, intent).setup().get();
	}

	private static ViewGroup grid(Activity forum) {
		// The image views sit in the first child of horz_gridview.
		return (ViewGroup) ((ViewGroup) forum.findViewById(R.id.horz_gridview)).getChildAt(0);
	}

	/** The width of the picture a view shows, 0 before it is loaded. */
	private static int width(View image) {
		Bitmap b = loaded(image);
		// Returns 0 while no bitmap is loaded.
		return b == null ? 0 : b.getWidth();
	}

	private static JSONObject picture(int size) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// A size-by-size PNG, uploaded as image.png.
		return file("image.png", "image/png", out.toByteArray());
	}
}
