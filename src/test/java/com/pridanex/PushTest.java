/*
 * These tests open pushes without a real push service. open builds the
 * "com.parse.push.intent.OPEN" broadcast, hands it to the app's only matching receiver by calling
 * onReceive directly, and catches the activity it starts through an Instrumentation monitor. route
 * then builds that activity, which must finish at once and start the next screen. The tests check
 * which screen and extras result from case-creation, case-comment, news and other payloads, and
 * read the news and other counters back from logindetails and from Home's badges.
 */
package com.pridanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.pridanex.activities.DoxinetCaseDiscussionForum;
import com.pridanex.activities.DoxinetCaseListActivity;
import com.pridanex.activities.DoxinetPushRecieved;
import com.pridanex.activities.PushNotification;
import com.pridanex.activities.R;
import com.pridanex.slide.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** Opening a push: the receiver picks the screen by channel, the screens route on the payload. */
public class PushTest extends ServerTest {

	@Test
	public void receiverOpensScreenByChannel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String comment = comment("c1").toString();
		// A channel starting "caseComment" opens DoxinetPushRecieved with the payload unchanged in
		// com.parse.Data; "caseCreation" and no channel open PushNotification.
		Intent opened = open("caseCommentjohn", comment);
		assertEquals(DoxinetPushRecieved.class.getName(), opened.getComponent().getClassName());
		assertEquals(comment, opened.getStringExtra("com.parse.Data"));
		assertEquals(PushNotification.class.getName(), open("caseCreation", comment).getComponent().getClassName());
		assertEquals(PushNotification.class.getName(), open(null, news()).getComponent().getClassName());
		// Parse's push service and GCM receiver are registered beside it.
		app.getPackageManager().getServiceInfo(new ComponentName(app, "com.parse.PushService"), 0);
		// Restricting the intent to the app's package and category limits the query to receivers
		// this app declares.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName());
		assertEquals("com.parse.GcmBroadcastReceiver",
				app.getPackageManager().queryBroadcastReceivers(gcm, 0).get(0).activityInfo.name);
	}

	@Test
	public void newCasePushOpensDiscussionOrCaseList() throws Exception {
		// With a caseId, a new-case payload opens the discussion for that case; with caseId
		// removed, it opens the case list.
		JSONObject data = new JSONObject().put("alert", "Ann posted a new case").put("doxinetcase", "doxinetcase")
				.put("caseId", "case1").put("nameOfcreator", "Ann").put("caseDescription", "Broken pipe");
		assertDiscussion(route(PushNotification.class, open("caseCreation", data.toString())), "case1", "Broken pipe", "Ann");
		data.remove("caseId");
		assertEquals(DoxinetCaseListActivity.class.getName(),
				route(PushNotification.class, open("caseCreation", data.toString())).getComponent().getClassName());
	}

	@Test
	public void newsAndOtherPushesCountOnHome() throws Exception {
		// The first result is discarded; only the counters it raises matter.
		route(PushNotification.class, open(null, news()));
		Intent home = route(PushNotification.class, open(null, news()));
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// A caseCreation push with only an alert falls through to Home. After two news pushes and
		// this one, Notcount is 2 and D is 1, and Home shows "2" and "1" on its badges.
		Intent other = route(PushNotification.class, open("caseCreation", "{\"alert\":\"Hello\"}"));
		assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
		assertEquals(2, app().getSharedPreferences("logindetails", 0).getInt("Notcount", 0));
		assertEquals(1, app().getSharedPreferences("logindetails", 0).getInt("D", 0));

		Activity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		TextView badge = (TextView) homeScreen.findViewById(R.id.notification);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		assertEquals("1", ((TextView) homeScreen.findViewById(R.id.doxinotification)).getText().toString());
	}

	@Test
	public void commentPushOpensDiscussionOrCaseList() throws Exception {
		// A comment push on channel "caseCommentann" opens the discussion; without caseId, it
		// opens the case list.
		assertDiscussion(route(DoxinetPushRecieved.class, open("caseCommentann", comment("case2").toString())),
				"case2", "Broken pipe", "Ann");
		JSONObject bad = comment("case3");
		bad.remove("caseId");
		assertEquals(DoxinetCaseListActivity.class.getName(),
				route(DoxinetPushRecieved.class, open("caseCommentann", bad.toString())).getComponent().getClassName());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The payload DoxinetCaseDiscussionForum sends to a case's creator. */
	private static JSONObject comment(String caseId) throws Exception {
		return new JSONObject().put("alert", "Bob commented on your case").put("caseId", caseId)
				.put("popUpMessage", "Bob: fixed?").put("nameOfcreator", "Ann").put("caseDescription", "Broken pipe");
	}

	private static String news() throws Exception {
		return new JSONObject().put("alert", "News Update").toString();
	}

	/** Delivers an opened push to the app's receiver as Android does; returns the screen it starts. */
	private static Intent open(String channel, String data) throws Exception {
		Intent push = new Intent("com.parse.push.intent.OPEN").setPackage(app().getPackageName());
		// Exactly one receiver in the app's package must accept the open action.
		List<ResolveInfo> found = app().getPackageManager().queryBroadcastReceivers(push, 0);
		assertEquals(1, found.size());
		push.putExtra("com.parse.Data", data);
		// A null channel leaves the extra out, as for a push sent without a channel.
		if (channel != null)
			push.putExtra("com.parse.Channel", channel);
		// Parse starts it through TaskStackBuilder.startActivities, which Robolectric does not record:
		// a monitor sees the intent as Android's Instrumentation hands it on.
		final Intent[] started = new Intent[1];
		// Returning a result from onStartActivity makes Instrumentation stop the start there, so
		// only the intent is recorded and no screen is launched.
		Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				started[0] = intent;
				return new Instrumentation.ActivityResult(0, null);
			}
		};
		ShadowInstrumentation.getInstrumentation().addMonitor(monitor);
		// The monitor is removed in finally, so later starts in the test are not intercepted.
		// started[0] stays null if the receiver starts nothing.
		try {
			((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance()).onReceive(app(), push);
		} finally {
			ShadowInstrumentation.getInstrumentation().removeMonitor(monitor);
		}
		return started[0];
	}

	/** Builds the push screen from the intent; it finishes and starts the next screen. */
	private static Intent route(Class<? extends Activity> screen, Intent intent) throws Exception {
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		// Push screens only route: each must be finishing right after setup.
		assertTrue(a.isFinishing());
		return nextStarted(a);
	}

	/**
	 * The creator's name arrives in the payload as "nameOfcreator" but leaves under the extra
	 * "nameCreator".
	 */
	private static void assertDiscussion(Intent i, String caseId, String desc, String creator) {
		assertEquals(DoxinetCaseDiscussionForum.class.getName(), i.getComponent().getClassName());
		assertEquals(caseId, i.getStringExtra("caseId"));
		assertEquals(desc, i.getStringExtra("caseDescription"));
		assertEquals(creator, i.getStringExtra("nameCreator"));
	}
}
