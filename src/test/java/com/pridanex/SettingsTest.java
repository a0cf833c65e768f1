/*
 * Drives a signed-in member through the settings menu with Robolectric: toggling push
 * notifications, changing the password, editing name and email, sending feedback by mail, and
 * using the menu after the session has expired. menu() creates the member, logs in and taps into
 * the menu screen. open() then follows each intent an activity starts into a live copy of the next
 * screen. Tests check toasts, shown text, the "logindetails" preferences and server rows read back
 * through first() and me(). menu() must run before me() or toggle(), because both use the name it
 * sets.
 */
package com.pridanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.parse.ParseUser;
import com.pridanex.activities.*;
import com.pridanex.slide.*;

import jakarta.mail.internet.MimeMessage;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A signed-in member on the settings menu and its screens. */
public class SettingsTest extends ServerTest {
	/**
	 * Username created by menu(); me() and toggle() look the member up by it.
	 */
	String name;
	/**
	 * The first intent open() follows, which in these tests is always the menu's; tests rebuild a
	 * fresh Menuitems from it after the first menu has finished. JUnit makes a new instance per
	 * test, so it starts null each time.
	 */
	Intent menuIntent;

	/**
	 * Creates a member with password "pw1", logs in, builds HomeActivity from the intent logIn
	 * returns, then taps the overflow icon and opens the menu screen it starts.
	 */
	Activity menu() throws Exception {
		name = user("pw1");
		return open(Robolectric.buildActivity(HomeActivity.class, logIn(name, "pw1")).setup().get(), R.id.overflow_icon);
	}

	/** Taps a view (unless 0) and opens the screen the activity starts. */
	Activity open(Activity a, int id) throws Exception {
		// Passing 0 skips the tap, for a screen that has already started its next activity on its
		// own, such as an edit screen after its OK button.
		if (id != 0)
			a.findViewById(id).performClick();
		Intent i = nextStarted(a);
		// Only the first intent is kept, so later screens never overwrite the menu's.
		menuIntent = menuIntent == null ? i : menuIntent;
		// The class is loaded by the name in the intent, so any started screen can be built;
		// setup() takes it through its lifecycle until it is visible.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
				.setup().get();
	}

	JSONObject me() throws Exception {
		return first("_User", "username", name);
	}

	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static TextView view(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/**
	 * Queries the class for rows where key equals value; optJSONObject(0) yields null rather than
	 * throwing when nothing matches.
	 */
	static JSONObject first(String cls, String key, String value) throws Exception {
		return query(cls, new JSONObject().put(key, value)).getJSONArray("results").optJSONObject(0);
	}

	/**
	 * idText must alternate a view id and its text. The loop steps i once in the header and once
	 * in the body per pair, so (editpass2, "pw2", editpass3, "pw2") sets two fields and then
	 * clicks the button.
	 */
	static void fill(Activity a, int button, Object... idText) {
		for (int i = 0; i < idText.length; i++)
			view(a, (Integer) idText[i]).setText((String) idText[++i]);
		a.findViewById(button).performClick();
	}

	/** Flips a toggle; checks pref and label, waits for the channel and user field. */
	void toggle(Activity m, boolean cases, boolean to) throws Exception {
		// Cases use the channel "caseCreation"; comments use "caseComment" followed by the
		// username.
		String channel = cases ? "caseCreation" : "caseComment" + name,
				field = cases ? "CasePushnotification" : "CommentPushnotification";
		m.findViewById(cases ? R.id.togglebutton1 : R.id.togglebutton2).performClick();
		// The default is !to, so a preference that was never written fails the check.
		assertEquals(to, m.getSharedPreferences("logindetails", 0).getBoolean(cases ? "pns" : "pns2", !to));
		assertTrue(shown(m).contains((to ? "Stop" : "Start") + " receiving push notifications for new " + (cases ? "cases" : "com")));
		// A missing installation row turns into the string "null" and counts as not subscribed.
		// Quoting the channel stops one channel name from matching inside a longer one.
		waitFor(() -> String.valueOf(first("_Installation", "userId", name)).contains("\"" + channel + "\"") == to
				&& me().optBoolean(field, !to) == to);
	}

	@Test
	public void togglesSwitchOffAndOn() throws Exception {
		Activity m = menu();
		// Both toggles start ON, so each is turned off first and then back on.
		assertTrue(shown(m).contains("ON\nStop receiving push notifications for new cases.\nON\nStop"));
		toggle(m, true, false);
		toggle(m, true, true);
		toggle(m, false, false);
		toggle(m, false, true);
	}

	@Test
	public void menuWithoutNetworkCancelAndBack() throws Exception {
		// Set before the menu opens, so the comments toggle starts OFF while the cases toggle
		// stays ON.
		RuntimeEnvironment.getApplication().getSharedPreferences("logindetails", 0).edit().putBoolean("pns2", false).commit();
		Activity m = menu();
		shadowOf((ConnectivityManager) m.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		m.findViewById(R.id.togglebutton1).performClick();
		assertEquals("No network available, please turn On the data service.", lastToast());
		m.findViewById(R.id.togglebutton2).performClick();
		assertEquals("No network available.", lastToast());
		assertTrue(shown(m).contains("ON\nStop receiving push notifications for new cases.\nOFF\nStart"));
		// Cancel finishes this menu, so back is tried on a fresh one built from the saved intent.
		m.findViewById(R.id.cancellayout).performClick();
		assertTrue(m.isFinishing());
		m = Robolectric.buildActivity(Menuitems.class, menuIntent).setup().get();
		m.onBackPressed();
		assertTrue(m.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted(m).getComponent().getClassName());
	}

	@Test
	public void passwordChangedThenUsedToLogIn() throws Exception {
		Activity m = menu();
		Activity p = open(m, R.id.passwordlayout);
		// Opening the password screen finishes the menu.
		assertTrue(m.isFinishing());
		fill(p, R.id.updatepassbtn, R.id.editpass2, "pw2", R.id.editpass3, "pw2");
		waitFor(() -> p.isFinishing() && "Password Changed!".equals(lastToast()));
		// Polls the server's login with the new password; an IllegalStateException from rest
		// counts as not changed yet.
		waitFor(() -> {
			try {
				return rest("GET", "login?username=" + name + "&password=pw2", null) != null;
			} catch (IllegalStateException e) {
				return false;
			}
		});
		// Logging out first means logIn must succeed with "pw2" on its own.
		ParseUser.logOut();
		assertEquals(HomeActivity.class.getName(), logIn(name, "pw2").getComponent().getClassName());
	}

	@Test
	public void nameAndEmailEdited() throws Exception {
		Activity p = open(menu(), R.id.profilelayout);
		String email = name + "@example.com", ann = "Ann " + name;
		// A new member's name is "Name " plus the username, and their email is the username at
		// example.com.
		assertEquals("Name " + name + "\n" + email + "\n", shown(p));
		Activity e = open(p, R.id.profileName);
		fill(e, R.id.EditNameOKbtn, R.id.editTextName, ann);
		// After OK, the edit screen has already started the profile, so open(e, 0) only follows
		// it.
		assertEquals(ann + "\n" + email + "\n", shown(p = open(e, 0)));
		assertEquals(ann, me().getString("name"));
		e = open(p, R.id.profileEmail);
		fill(e, R.id.EditEmailOkbtn, R.id.editTextEmail, email = "ann" + email);
		assertEquals(ann + "\n" + email + "\n", shown(open(e, 0)));
		assertEquals(email, me().getString("email"));
	}

	@Test
	public void passwordNameAndEmailChecks() throws Exception {
		Activity p = open(menu(), R.id.passwordlayout);
		// Each row holds the new password, the repeated password and the expected toast; the
		// mismatch message really starts with a space.
		for (String[] c : new String[][] { { "", "", "Please enter a new password" },
				{ "a", "", "Please enter new password again" }, { "a", "b", " New password entered didn't match" } }) {
			fill(p, R.id.updatepassbtn, R.id.editpass2, c[0], R.id.editpass3, c[1]);
			assertEquals(c[2], lastToast());
		}
		// The first menu finished when the password screen opened, so the profile is reached from
		// a rebuilt one.
		Activity profile = open(Robolectric.buildActivity(Menuitems.class, menuIntent).setup().get(), R.id.profilelayout);
		Activity e = open(profile, R.id.profileName);
		fill(e, R.id.EditNameOKbtn, R.id.editTextName, "");
		String required = e.getString(R.string.error_field_required);
		// Prefixing "" turns a null error into "null", which fails the check plainly.
		assertEquals(required, "" + view(e, R.id.editTextName).getError());
		e = open(profile, R.id.profileEmail);
		fill(e, R.id.EditEmailOkbtn, R.id.editTextEmail, "");
		assertEquals(required, "" + view(e, R.id.editTextEmail).getError());
		fill(e, R.id.EditEmailOkbtn, R.id.editTextEmail, "ann");
		assertEquals(e.getString(R.string.error_invalid_email), "" + view(e, R.id.editTextEmail).getError());
		// "ann@" passes the screen's own check, so the rejection comes as a toast, and the stored
		// emailid keeps its first value.
		fill(e, R.id.EditEmailOkbtn, R.id.editTextEmail, "ann@");
		waitFor(() -> "Email address not added. Please check the format !! ".equals(lastToast()));
		assertEquals(name + "@example.com", e.getSharedPreferences("logindetails", 0).getString("emailid", null));
	}

	static void send(Activity f, String email, String subject, String message) {
		shadowOf(f).setCurrentFocus(f.findViewById(R.id.feedMessageEditText1)); // the field typed in last
		fill(f, R.id.feedersendimageView, R.id.feedEmaileditText1, email, R.id.feedSubjecteditText1, subject,
				R.id.feedMessageEditText1, message);
	}

	@Test
	public void feedbackMailedAndReceived() throws Exception {
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
		String from = "upoa@example.com";
		mail.setUser(from, from, "secret");
		mail.start();
		// These properties point mail sending at the local server; finally clears them so other
		// tests aren't affected.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "" + mail.getSmtp().getPort());
		try {
			// The EmailCred row supplies sender, password and recipient for the feedback mail.
			put("EmailCred", "Q6CZe0cfI0", new JSONObject().put("senderID", from).put("pass", "secret")
					.put("to_whom", "board@example.com"));
			Activity f = open(menu(), R.id.feedbacklayout);
			String subject = unique("s");
			send(f, name + "@example.com", subject, "Fine app");
			waitFor(() -> "Thanks for your feedback.".equals(lastToast()));
			assertEquals("Feedback\nSend\n", shown(f));
			MimeMessage got = mail.getReceivedMessages()[0];
			// The subject is prefixed "UPOA Feedback: " and the mail goes to the row's to_whom
			// address.
			assertEquals("UPOA Feedback: " + subject + " board@example.com", got.getSubject() + " " + got.getAllRecipients()[0]);
			assertEquals("Fine app", first("Feedback", "subject", subject).getString("message"));
		} finally {
			mail.stop();
			System.clearProperty("mail.smtp.host");
			System.clearProperty("mail.smtp.port");
		}
	}

	@Test
	public void feedbackChecks() throws Exception {
		Activity f = open(menu(), R.id.feedbacklayout);
		String a = "ann@example.com";
		send(f, "", "s", "m");
		assertEquals("Please enter a valid email address", lastToast());
		// An empty email also starts an animation on the field.
		assertNotNull(f.findViewById(R.id.feedEmaileditText1).getAnimation());
		send(f, "ann", "s", "m");
		assertEquals(f.getString(R.string.error_invalid_email), "" + view(f, R.id.feedEmaileditText1).getError());
		send(f, a, "", "m");
		assertEquals("Please enter a subject", lastToast());
		send(f, a, "s", "");
		assertEquals("Please enter a message", lastToast());
		// The row is written and then deleted, so it is certainly absent when feedback is sent.
		put("EmailCred", "Q6CZe0cfI0", new JSONObject());
		rest("DELETE", "classes/EmailCred/Q6CZe0cfI0", null);
		send(f, a, "s", "m");
		waitFor(() -> "Some error in sending your feedback. Please try again..".equals(lastToast()));
		// The mail server can't be reached.
		ShadowToast.reset();
		put("EmailCred", "Q6CZe0cfI0", new JSONObject().put("senderID", a).put("pass", "p").put("to_whom", a));
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "9");
		try {
			send(f, a, "s", "m");
			waitFor(() -> "Some error in sending your feedback. Please try again..".equals(lastToast()));
			// The progress dialog must be closed after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.clearProperty("mail.smtp.host");
			System.clearProperty("mail.smtp.port");
		}
	}

	@Test
	public void expiredSessionIsToldAndChangesNothing() throws Exception {
		Activity m = menu();
		// Deletes the server session that holds the current token, so each later request runs with
		// a dead session.
		rest("DELETE", "classes/_Session/" + first("_Session", "sessionToken", ParseUser.getCurrentUser().getSessionToken())
				.getString("objectId"), null);
		for (int id : new int[] { R.id.togglebutton1, R.id.togglebutton2, R.id.togglebutton1 })
			m.findViewById(id).performClick();
		Activity p = open(m, R.id.passwordlayout);
		fill(p, R.id.updatepassbtn, R.id.editpass2, "pw2", R.id.editpass3, "pw2");
		waitFor(() -> "Invalid session token".equals(lastToast()));
		// The failed change leaves the password screen open.
		assertFalse(p.isFinishing());
		Activity profile = open(Robolectric.buildActivity(Menuitems.class, menuIntent).setup().get(), R.id.profilelayout);
		for (int[] field : new int[][] { { R.id.profileName, R.id.EditNameOKbtn, R.id.editTextName },
				{ R.id.profileEmail, R.id.EditEmailOkbtn, R.id.editTextEmail } }) {
			ShadowToast.reset();
			// An email-shaped value passes the local checks on both screens, so the request
			// reaches the server and fails there.
			fill(open(profile, field[0]), field[1], field[2], "ann@example.com");
			waitFor(() -> "Some error occurred !! ".equals(lastToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Neither edit reached the server, so the name is still the one it started with.
		assertEquals("Name " + name, me().getString("name"));
	}
}
