/*
 * These tests drive the association's information screens under Robolectric against the local
 * server. Each test seeds rows through ServerTest's master-key REST helpers and signs a member in.
 * It then opens screens by tapping rows of a slide menu or by clicking Home's layouts, and reads
 * back what the lists and text views show. menu chains tap and start: tap clicks a list row and
 * waits for the intent it starts, and start builds whatever activity that intent names. Two tests
 * use held to keep a screen's AsyncTask from running until after the screen is destroyed.
 */
package com.pridanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridanex.activities.*;
import com.pridanex.activities.model.FormsActivityModel;
import com.pridanex.activities.model.HistoryContext;
import com.pridanex.slide.HomeActivity;

import ixvaNix.HistoryAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The association's information screens, opened from Home by a signed-in member. */
public class InfoScreensTest extends ServerTest {
	/**
	 * Holds the path "classes/<class>/<objectId>" of every row this test seeded, in creation
	 * order, for dropRows to delete.
	 */
	private final List<String> made = new ArrayList<String>();

	/**
	 * Runs after each test, whether it passed or failed, so rows seeded by one test are gone
	 * before the next one runs.
	 */
	@After
	public void dropRows() throws Exception {
		for (String path : made)
			rest("DELETE", path, null);
	}

	/**
	 * Creates the row with the master key and records its path. For example, seed("form", …)
	 * answered with id "abc" records "classes/form/abc".
	 */
	private void seed(String cls, JSONObject o) throws Exception {
		made.add("classes/" + cls + "/" + create(cls, o));
	}

	/**
	 * setup() takes Home through create, start and resume, so its views and menu list exist when
	 * the caller reads them.
	 */
	private static Activity home(Intent i) throws Exception {
		return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
	}

	/**
	 * Creates a fresh member with password "pw1", signs in on the Login screen and builds Home
	 * from the intent Login starts.
	 */
	private static Activity home() throws Exception {
		return home(logIn(user("pw1"), "pw1"));
	}

	/** Taps a row of the screen's slide menu and builds the screen it starts. */
	private static Activity menu(Activity from, int row) throws Exception {
		// Rows are positions in the screen's R.id.list; on Home, row 0 opens history and rows 1 to
		// 5 open the other sections.
		return start(tap(from, row));
	}

	private static Intent tap(Activity from, int row) throws Exception {
		// The clicked view comes straight from the adapter, so the click needs no laid-out rows.
		// The row index serves as both position and id, and nextStarted then polls the activity's
		// shadow for up to 20 s.
		ListView list = (ListView) from.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return nextStarted(from);
	}

	private static Activity start(Intent i) throws Exception {
		return controller(i).get();
	}

	/**
	 * Resolves the activity class by name from the intent's component, so any screen the app
	 * starts can be built without naming it here; the cast only satisfies buildActivity's generic
	 * type.
	 */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> controller(Intent i) throws Exception {
		return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
	}

	/** Opens the class to clients, or shuts it. */
	private static void permit(String cls, boolean open) throws Exception {
		// Each of the seven operations is set either to public ({"*": true}) or to an empty map,
		// which allows no client; the test's own REST calls use the master key and still go
		// through.
		JSONObject clp = new JSONObject();
		for (String op : "find get count create update delete addField".split(" "))
			clp.put(op, open ? new JSONObject().put("*", true) : new JSONObject());
		rest("PUT", "schemas/" + cls, new JSONObject().put("classLevelPermissions", clp));
	}

	/** Waits for the list's rows and returns them, their texts split by |, one a line. */
	private static String rows(final ListView l) throws Exception {
		// The adapter is only set once the screen's load answers, so this waits for the server.
		// Every child of a row is cast to TextView: a row with "Treasurer" and "Ann" gives
		// "Treasurer|Ann|\n".
		waitFor(() -> l.getAdapter() != null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) l.getAdapter().getView(i, null, l);
			for (int j = 0; j < row.getChildCount(); j++)
				sb.append(((TextView) row.getChildAt(j)).getText()).append('|');
			sb.append('\n');
		}
		return sb.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Needs first to be present and to occur before second; if second is missing, indexOf gives -1
	 * and the check fails. The whole text is the failure message.
	 */
	private static void before(String all, String first, String second) {
		assertTrue(all, all.indexOf(first) >= 0 && all.indexOf(first) < all.indexOf(second));
	}

	@Test
	public void historyIsFetchedOnceThenShownFromTheStore() throws Exception {
		// The history object has a fixed id, so put removes any copy left by an earlier run; its
		// text is HTML, and the screen must show it without the tags.
		String first = unique("History "), second = unique("Changed ");
		put("history", "s6rM7VvzPk", new JSONObject().put("text", "<b>" + first + "</b>"));
		final Activity history = menu(home(), 0);
		waitFor(() -> text(history, R.id.history).equals(first));
		// The fetched value was written to the local store read by HistoryAdapter, raw HTML
		// included, together with a created-at other than the string "null".
		HistoryContext stored = new HistoryAdapter(history).getHistory().get(0);
		assertEquals("<b>" + first + "</b>", stored.getHistoryValue());
		assertNotEquals("null", stored.getCreatedAt());
		// The latest dialog is the one shown during the fetch, and it must already be dismissed.
		Dialog fetching = ShadowDialog.getLatestDialog();
		assertFalse(fetching.isShowing());

		// After the server row changes, reopening still shows the old text and shows no new
		// dialog, so the second open read the local store instead of fetching.
		rest("PUT", "classes/history/s6rM7VvzPk", new JSONObject().put("text", second));
		Activity again = menu(history, 0);
		assertEquals(first, text(again, R.id.history));
		assertSame(fetching, ShadowDialog.getLatestDialog());

		// Rows 1 to 5 of the history screen's menu must start these five screens in this order;
		// only the intents are checked.
		Class<?>[] sections = { PresidentMessageActivity.class, SecretaryMessageActivity.class,
				PastPresidentActivity.class, PastSecretariesActivity.class, MemoborsInIOAActivity.class };
		ListView list = (ListView) again.findViewById(R.id.list);
		for (int i = 0; i < sections.length; i++) {
			list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
			assertEquals(sections[i].getName(), nextStarted(again).getComponent().getClassName());
		}
	}

	@Test
	public void presidentAndSecretaryMessagesShowTheNewestText() throws Exception {
		Activity home = home();
		for (String cls : new String[] { "president_message", "secretary_message" }) {
			String old = unique("Old "), newest = unique("Newest ");
			seed(cls, new JSONObject().put("text", old));
			seed(cls, new JSONObject().put("text", "<i>" + newest + "</i>"));
			// "president_message" starts with "p" and goes to row 1; "secretary_message" goes to
			// row 2.
			final Activity screen = menu(home, cls.startsWith("p") ? 1 : 2);
			waitFor(() -> text(screen, R.id.messageText).equals(newest));
		}
	}

	@Test
	public void pastPresidentsAndSecretariesNewestYearFirst() throws Exception {
		Activity home = home();
		// Class names as the app queries them, spelled as they stand.
		for (String cls : new String[] { "past_president", "past_sectretaries" }) {
			String older = unique("Older "), newer = unique("Newer ");
			seed(cls, new JSONObject().put("name", older).put("year", "1961"));
			seed(cls, new JSONObject().put("name", newer).put("year", "1987"));
			// "past_president" starts with "past_p" and goes to row 3; "past_sectretaries" goes to
			// row 4.
			int row = cls.startsWith("past_p") ? 3 : 4;
			// A load that fails after its screen has closed: the dialog went with the screen, the error is told.
			permit(cls, false);
			// Only the intent is taken here; controller then builds the screen and destroys it
			// while held keeps its load from running.
			Intent open = tap(home, row);
			List<Runnable> load = held(() -> controller(open).pause().stop().destroy());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The held load runs only after the screen is gone, the refused request answers, and
			// idling delivers the result on the main thread, where the error is toasted.
			load.forEach(Runnable::run);
			shadowOf(Looper.getMainLooper()).idle();
			// The class is reopened before the toast assertion so that a failure there still
			// leaves it readable for the load below and for later tests.
			permit(cls, true);
			assertEquals("Permission denied", lastToast());
			Activity screen = menu(home, row);
			String all = rows((ListView) screen.findViewById(cls.startsWith("past_p") ? R.id.past_presidents : R.id.past_secretaries));
			// Rows come out newest year first: "Newer…|1987|" must precede "Older…|1961|".
			before(all, newer + "|1987|", older + "|1961|");
		}
	}

	@Test
	public void officersAndMembersListDesignationAndName() throws Exception {
		Activity home = home();
		String officer = unique("Officer "), member = unique("Member ");
		seed("current_officers", new JSONObject().put("designation", "Treasurer").put("name", officer));
		seed("members_in_ioa", new JSONObject().put("designation", "Member IOA").put("name", member));
		home.findViewById(R.id.officerlayout).performClick();
		Activity officers = start(nextStarted(home));
		assertTrue(rows((ListView) officers.findViewById(R.id.officersList)).contains("Treasurer|" + officer + "|"));
		Activity members = menu(home, 5);
		assertTrue(rows((ListView) members.findViewById(R.id.officersList)).contains("Member IOA|" + member + "|"));
	}

	@Test
	public void newsAndFormsClearTheCountAndRegisterOpensTheLink() throws Exception {
		String old = unique("Old news "), newest = unique("New news "), quiet = unique("Quiet ");
		// The unique title is also the link's path, so the URL check can only match this test's
		// row.
		String form = unique("Form "), link = "http://127.0.0.1/" + form;
		// Two of the three messages are pushed and one is not; the unpushed one must be absent,
		// and the newest, created last, must come first.
		seed("message", new JSONObject().put("title", old).put("message", "m").put("push_status", true));
		seed("message", new JSONObject().put("title", quiet).put("message", "m").put("push_status", false));
		seed("message", new JSONObject().put("title", newest).put("message", "m").put("push_status", true));
		seed("form", new JSONObject().put("title", form).put("weblink", link));
		Intent toHome = logIn(user("pw1"), "pw1");
		// The count is written after login but before Home is built, so Home reads 3 and shows it
		// on its badge.
		RuntimeEnvironment.getApplication().getSharedPreferences("logindetails", 0).edit().putInt("Notcount", 3).commit();
		Activity home = home(toHome);
		assertEquals("3", text(home, R.id.notification));
		assertTrue(home.findViewById(R.id.notification).isShown());

		home.findViewById(R.id.newslayout).performClick();
		Activity news = start(nextStarted(home));
		// Opening news resets the stored count to 0 in the same preferences.
		assertEquals(0, news.getSharedPreferences("logindetails", 0).getInt("Notcount", -1));
		String all = rows((ListView) news.findViewById(R.id.news_listView));
		before(all, newest + "|m|", old + "|m|");
		assertFalse(all.contains(quiet));

		ListView forms = (ListView) news.findViewById(R.id.form_listView);
		// Finds this test's form among any others by its line in rows' output; the second text of
		// that line is the button's label.
		int row = Arrays.asList(rows(forms).split("\n")).indexOf(form + "|Register|");
		forms.getAdapter().getView(row, null, forms).findViewById(R.id.register_button).performClick();
		Intent open = nextStarted(news);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(link, open.getDataString());

		// Back starts Home again with Comingback set to "CameBack", and that Home hides the badge
		// now that the count is 0.
		news.onBackPressed();
		Intent back = nextStarted(news);
		assertEquals("CameBack", back.getStringExtra("Comingback"));
		assertFalse(home(back).findViewById(R.id.notification).isShown());

		// The forms load ends after its screen has closed.
		held(() -> controller(new Intent(news, News_forms.class)).pause().stop().destroy()).forEach(Runnable::run);
		// Idling delivers the held forms load's result to the destroyed News_forms; the test only
		// needs this to complete without an exception.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void formsActivityListsTheFormsItIsGiven() throws Exception {
		ArrayList<FormsActivityModel> list = new ArrayList<FormsActivityModel>();
		list.add(new FormsActivityModel("Membership", "http://127.0.0.1/membership"));
		list.add(new FormsActivityModel("Renewal", "http://127.0.0.1/renewal"));
		list.add(new FormsActivityModel("Lapsed", null));
		Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), FormsActivity.class).putExtra("FORMSLIST", list));
		ListView forms = (ListView) screen.findViewById(R.id.form_listView);
		assertEquals("Membership|Register|\nRenewal|Register|\nLapsed|Register|\n", rows(forms));
		// A form with a null link gives the "Link not available" toast, while a form with a link
		// starts a view intent with its URL.
		forms.getAdapter().getView(2, null, forms).findViewById(R.id.register_button).performClick();
		assertEquals("Link not available", lastToast());
		forms.getAdapter().getView(1, null, forms).findViewById(R.id.register_button).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://127.0.0.1/renewal", open.getDataString());
	}
}
