/*
 * These tests check signing in, staying signed in and signing out by driving the real Login,
 * HomeActivity and Menuitems screens, with users created on the local server by ServerTest.user.
 * After a login, they read what the app saved in the logindetails preferences, in the current
 * ParseInstallation (both locally and through a master-key query) and in the local history and
 * case stores. Channel changes reach the server asynchronously, so those checks poll with waitFor.
 * The logout test opens the confirmation dialog twice, first cancelling it and then confirming.
 */
package com.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.pridanex.activities.R;
import com.pridanex.activities.model.CaseModel;
import com.pridanex.activities.model.HistoryContext;
import com.pridanex.slide.HomeActivity;
import com.pridanex.slide.Login;
import com.pridanex.slide.Menuitems;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import ixvaNix.CaseAdapter;
import ixvaNix.HistoryAdapter;

/** Logging in, staying logged in and logging out, through the app's screens on the local server. */
public class LoginTest extends ServerTest {

	@Test
	public void logInStoresTheMemberAndTheNextStartGoesHome() throws Exception {
		final String username = user("pw1");
		Intent home = logIn(username, "pw1");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(HomeActivity.class, home).setup().get()
				.findViewById(R.id.overflow_icon).isShown());

		// The stored id, name and email must match what user() created: "Name " plus the username,
		// and the username plus "@example.com".
		SharedPreferences prefs = app().getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		assertEquals(username, prefs.getString("sharedprefUserId", null));
		assertEquals("Name " + username, prefs.getString("UserName", null));
		assertEquals(username + "@example.com", prefs.getString("emailid", null));

		// The installation carries the username under both the "userId" and the "userID" keys.
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		assertEquals(username, installation.getString("userId"));
		assertEquals(username, installation.getString("userID"));
		// The expected channels are new cases plus comments on this user's cases: user "uabc"
		// gives {"caseCreation", "caseCommentuabc"}. Until the installation exists on the server,
		// serverChannels returns null and polling continues.
		final HashSet<String> both = new HashSet<String>(Arrays.asList("caseCreation", "caseComment" + username));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return both.equals(serverChannels(username));
			}
		});
		assertEquals(username, installation(username).getString("userID"));

		// Login seeds one history row with id "UPOA" and no value yet; the value stays null until
		// the history screen fetches it.
		ArrayList<HistoryContext> history = new HistoryAdapter(app()).getHistory();
		assertEquals(1, history.size());
		assertEquals("UPOA", history.get(0).getHistoryID());
		assertNull(history.get(0).getHistoryValue());

		// Starting again: Login goes straight on to Home and stays under it for the logout.
		Activity again = Robolectric.buildActivity(Login.class).setup().get();
		// The session persists as ParseUser's current user, so a new Login forwards to Home
		// without finishing itself.
		assertEquals(HomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertFalse(again.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptyFieldIsNotSent() throws Exception {
		String username = user("right");
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.username);
		EditText password = (EditText) login.findViewById(R.id.password);
		// An empty password: the field's error, nothing sent.
		name.setText(username);
		// The password field shows the required error while the name field shows none.
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals(app().getString(R.string.error_field_required), password.getError().toString());
		assertNull(name.getError());

		password.setText("wrong");
		login.findViewById(R.id.sign_in_button).performClick();
		// The refused login answers asynchronously, so the test polls until a toast appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastToast() != null;
			}
		});
		// Only the refused login answered: the empty one never reached the server.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Invalid username/password.", lastToast());
		assertFalse(login.isFinishing());
		// After the refusal there is no current user and no started screen.
		assertNull(ParseUser.getCurrentUser());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logOutAsksThenClearsAndTheNextStartStopsAtLogin() throws Exception {
		final String username = user("pw3");
		Activity signIn = Robolectric.buildActivity(Login.class).setup().get();
		// signIn is kept so the test can later check that it is still alive beneath Home when
		// logout starts a new Login.
		Intent homeIntent = logIn(signIn, username, "pw3");
		// A locally stored case lets the test see that logout empties the local case table.
		new CaseAdapter(app()).insertHistory(new CaseModel("c1", username, "N", "T", "D", "now", null));
		Activity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		home.findViewById(R.id.overflow_icon).performClick();
		Intent menuIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(Menuitems.class.getName(), menuIntent.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(Menuitems.class, menuIntent).setup().get();

		AlertDialog dialog = logoutDialog(menu);
		// Cancel only dismisses the dialog, and idling lets the dismissal run; the user, the
		// stored case and the started activities are unchanged.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNotNull(ParseUser.getCurrentUser());
		assertEquals(1, cases());

		logoutDialog(menu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = nextStarted(menu);
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// The signed-in Login is still in the task under Home and this menu, so CLEAR_TOP removes
		// both and back from the new Login leaves the app.
		assertFalse(signIn.isFinishing());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(ParseUser.getCurrentUser());
		assertEquals(0, cases());
		// After logout, the server's installation has an empty channel set, not a missing one;
		// null, meaning no installation, would keep the poll waiting.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new HashSet<String>().equals(serverChannels(username));
			}
		});

		// With no current user, the new Login shows its form and starts nothing.
		Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
		assertTrue(login.findViewById(R.id.username).isShown());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call clicks the logout row again and returns the newest AlertDialog, checking that it
	 * is showing with the expected question.
	 */
	private static AlertDialog logoutDialog(Activity menu) {
		menu.findViewById(R.id.logoutlayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sure, do you want to logout ??", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static int cases() {
		// Flags 0 open "casee.db" read-write; the database is closed in finally even if the count
		// throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("casee.db").getPath(), null, 0);
		try {
			return (int) android.database.DatabaseUtils.queryNumEntries(db, "caseee");
		} finally {
			db.close();
		}
	}

	/**
	 * Finds the installation by userId with the master key. More than one match fails the test,
	 * and none gives null through optJSONObject(0).
	 */
	private static JSONObject installation(String username) throws Exception {
		JSONArray found = query("_Installation", new JSONObject().put("userId", username)).getJSONArray("results");
		assertTrue(found.length() <= 1);
		return found.optJSONObject(0);
	}

	/**
	 * Returns null when no installation exists yet, and an empty set when it has no channels
	 * array.
	 */
	private static HashSet<String> serverChannels(String username) throws Exception {
		JSONObject installation = installation(username);
		if (installation == null) {
			return null;
		}
		HashSet<String> set = new HashSet<String>();
		JSONArray channels = installation.optJSONArray("channels");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			set.add(channels.getString(i));
		}
		return set;
	}
}
