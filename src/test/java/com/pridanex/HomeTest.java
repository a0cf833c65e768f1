/*
 * Runs the home screen under Robolectric with server data. home logs in a fresh user, runs a hook
 * before the activity starts (for preferences or network state), and returns the controller so
 * tests can pause, resume or destroy the screen. Tests seed messages and adverts, then check the
 * featured pager, the advert strip, the badge counts read from the "logindetails" preferences, the
 * slide-out menu and the screens that rows, tiles and icons open. Pictures are told apart by
 * width: pic(w) uploads a w-by-2 PNG, and width reads back what the view loaded.
 */
package com.pridanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.pridanex.activities.*;
import com.pridanex.slide.HomeActivity;
import com.pridanex.slide.Menuitems;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** The home screen: featured messages, adverts, badges, the slide-out menu, tiles and back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends ServerTest {

	@Test
	public void homeShowsFeaturedMessagesAdvertsAndBadges() throws Exception {
		// Switching off every active advert leaves only this test's nine active.
		var on = query("Adverts", new JSONObject().put("Status", true)).getJSONArray("results");
		for (int i = 0; i < on.length(); i++) {
			rest("PUT", "classes/Adverts/" + on.getJSONObject(i).getString("objectId"), new JSONObject().put("Status", false));
		}
		// Positions are saved out of order, so the slots must be filled by Position, not by save
		// order.
		for (int p : new int[] { 7, 2, 9, 4, 1, 8, 3, 6, 5 }) {
			create("Adverts", new JSONObject().put("Position", p).put("Status", true).put("imageFile", pic(p)));
		}
		// An inactive advert at Position 0 must not appear.
		create("Adverts", new JSONObject().put("Position", 0).put("Status", false).put("imageFile", pic(20)));
		String run = unique("t");
		for (int i = 1; i <= 6; i++) {
			// Message 3's file is no picture: its page keeps photo_default.
			JSONObject img = i == 3 ? file("p.png", "image/png", "text".getBytes()) : pic(i);
			create("message", msg("<b>" + run + i + "</b>", run + i, true, true, img));
		}
		// One featured but not pushed and one pushed but not featured; neither becomes a page.
		create("message", msg(run, run, true, false, pic(30)));
		create("message", msg(run, run, false, true, pic(30)));
		// 2 news items and no case count, so only the news badge shows.
		prefs(2, 0);

		var screen = home(() -> {});
		Activity home = screen.get();
		var pager = (ViewPager) home.findViewById(R.id.pager);
		View indicator = home.findViewById(R.id.indicator);
		// Newest first; a tap on the indicator's right side turns to the next page.
		for (int i = 0; i < 5; i++) {
			// A tap two pixels from the indicator's right edge, DOWN then UP 50 ms later, turns
			// one page.
			if (i > 0) {
				float x = indicator.getWidth() - 2;
				indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
				indicator.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 5, 0));
				frames(indicator);
			}
			// Page i shows message 6-i: 6, 5, 4, 3, 2, so message 1 is left out of the 5 pages.
			int n = 6 - i;
			View[] page = new View[1];
			waitFor(() -> {
				for (int c = 0; c < pager.getChildCount(); c++) {
					// The page on screen is the child whose left edge equals the pager's scroll.
					if (pager.getChildAt(c).getLeft() == pager.getScrollX()) page[0] = pager.getChildAt(c);
				}
				// The flag's width is the message number, or 0 on message 3, whose file is no
				// picture.
				return page[0] != null && width(page[0].findViewById(R.id.flag)) == (n == 3 ? 0 : n);
			});
			assertEquals(run + n, text(page[0].findViewById(R.id.txtvtitle)));
			assertEquals("Body " + run + n, text(page[0].findViewById(R.id.txtvdescription)));
		}
		assertEquals(5, pager.getAdapter().getCount());

		// ad1..ad8 show the pictures of Positions 1..8.
		int[] ads = { R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4, R.id.ad5, R.id.ad6, R.id.ad7, R.id.ad8 };
		waitFor(() -> {
			boolean all = true;
			// Slot i must show the advert at Position i+1; the Position 9 advert has no slot.
			for (int i = 0; i < 8; i++) all &= width(home.findViewById(ads[i])) == i + 1;
			return all;
		});
		assertEquals("2", text(home.findViewById(R.id.notification)));
		assertTrue(home.findViewById(R.id.notification).isShown());

		var strip = (HorizontalScrollView) home.findViewById(R.id.horizontalScrollView1);
		int start = strip.getScrollX();
		// The strip scrolls on its own, so it must move more than 3 pixels.
		waitFor(() -> strip.getScrollX() > start + 3);
		strip.scrollTo(10000, 0);
		// From the far end the strip must come back near its start.
		waitFor(() -> strip.getScrollX() < 10);
		// The strip stops with its screen.
		screen.pause().stop().destroy();
		// After destroy the scroll must hold still over the next 300 ms.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		int at = strip.getScrollX();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(at, strip.getScrollX());
	}

	@Test
	public void badgesFollowCountsOnEveryResumeAndHideNewsComingBack() throws Exception {
		// The hook runs before the screen starts: no news, 3 cases.
		var c = home(() -> prefs(0, 3));
		HomeActivity home = c.get();
		assertFalse(home.findViewById(R.id.notify).isShown());
		assertEquals("3", text(home.findViewById(R.id.doxinotification)));
		assertTrue(home.findViewById(R.id.doxinotification).isShown());

		prefs(4, 0);
		// Pause and resume re-read the counts: the news badge shows 4 and the case badge hides at
		// 0.
		c.pause().resume();
		assertEquals("4", text(home.findViewById(R.id.notification)));
		assertTrue(home.findViewById(R.id.notification).isShown());
		assertFalse(home.findViewById(R.id.doxinotify).isShown());

		// Back from the news screen, a count that arrived meanwhile stays hidden.
		home.findViewById(R.id.newslayout).performClick();
		var news = Robolectric.buildActivity(News_forms.class, shadowOf(home).getNextStartedActivity()).setup().get();
		news.onBackPressed();
		Intent back = shadowOf(news).getNextStartedActivity();
		// A count stored after leaving news must stay hidden on the home screen started by back.
		prefs(5, 0);
		var again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
		assertFalse(again.findViewById(R.id.notify).isShown());
	}

	@Test
	public void menuSlidesOutAndEveryRowTileAndIconOpensItsScreen() throws Exception {
		HomeActivity home = home(() -> {}).get();
		View button = home.findViewById(R.id.image_dropdown);
		var slider = (HorizontalScrollView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		var list = (ListView) home.findViewById(R.id.list);
		frames(button);
		// The slider starts scrolled by the menu's width, which keeps the menu off screen.
		int menuWidth = ((View) list.getParent()).getWidth();
		assertFalse(list.isShown());
		assertEquals(menuWidth, slider.getScrollX());

		// One click slides the menu in (scroll 0); the second click below slides it out again.
		button.performClick();
		frames(button);
		assertEquals(0, slider.getScrollX());
		assertTrue(list.isShown());
		assertEquals("History\nPresident Message\nSecretary Message\nPast Presidents\nPast Secretaries\nMembers in IOA\n", texts(list));
		Class<?>[] rows = { History.class, PresidentMessageActivity.class, SecretaryMessageActivity.class,
				PastPresidentActivity.class, PastSecretariesActivity.class, MemoborsInIOAActivity.class };
		// Each menu row opens its own screen, in the order the rows are listed.
		for (int i = 0; i < rows.length; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			assertEquals(rows[i].getName(), next(home));
		}
		button.performClick();
		frames(button);
		assertEquals(menuWidth, slider.getScrollX());

		// The three tiles and the overflow icon, each paired with the screen it must open.
		int[] views = { R.id.officerlayout, R.id.newslayout, R.id.doxinetlayout, R.id.overflow_icon };
		Class<?>[] screens = { CurrentOfficersActivity.class, News_forms.class, DoxinetCaseListActivity.class, Menuitems.class };
		for (int i = 0; i < views.length; i++) {
			home.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), next(home));
		}
	}

	@Test
	public void swipeTurnsThePagerAndNeverSlidesTheScreen() throws Exception {
		String run = unique("s");
		for (int i = 1; i <= 2; i++) {
			create("message", msg(run + i, run + i, true, true, pic(i)));
		}
		HomeActivity home = home(() -> {}).get();
		var pager = (ViewPager) home.findViewById(R.id.pager);
		var slider = (HorizontalScrollView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		// At least two pages are needed for the swipe to turn one.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
		frames(pager);
		int holder = slider.getScrollX();
		// The holder's touch methods return false, so the swipe turns the pager while the slider's
		// scroll stays put.
		swipe(home, pager, -1);
		frames(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(holder, slider.getScrollX());
		swipe(home, pager, 1);
		// A swipe on the advert strip must not move the slider either.
		swipe(home, home.findViewById(R.id.horizontalScrollView1), 1);
		frames(pager);
		assertEquals(holder, slider.getScrollX());
	}

	/** A finger's swipe across two thirds of v, through the activity's window: dir -1 leftwards, 1 rightwards. */
	private static void swipe(Activity a, View v, int dir) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Starts a third of the width off centre against dir; with width 300 and dir -1, x runs
		// from centre+100 to centre-100 in ten 20-pixel moves.
		float y = at[1] + v.getHeight() / 2f, x = at[0] + v.getWidth() / 2f - dir * v.getWidth() / 3f;
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE, x + dir * i * v.getWidth() / 15f, y, 0));
		}
		// The UP lands at the last move's point, 176 ms after DOWN.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 176, MotionEvent.ACTION_UP, x + dir * 2 * v.getWidth() / 3f, y, 0));
	}

	@Test
	public void noNetworkToastAndFirstBackPressAsksAgain() throws Exception {
		// The hook clears the active network before the screen starts.
		HomeActivity home = home(() -> shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null)).get();
		assertEquals("No Network Available", lastToast());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// The first back press only shows a toast, and the screen keeps running.
		assertEquals("Press once again to Exit!", lastToast());
		assertFalse(home.isFinishing());
	}

	private static JSONObject msg(String title, String text, boolean featured, boolean pushed, JSONObject img) throws Exception {
		return new JSONObject().put("title", title).put("message", "Body " + text).put("featured_status", featured)
				.put("push_status", pushed).put("Images", img);
	}

	/** Lets the screen draw frames for a second, so that smooth scrolls run. */
	private static void frames(View v) {
		View root = v.getRootView();
		// Five rounds of 250 ms idle, each followed by a draw into an off-screen bitmap.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			root.draw(new Canvas(bmp));
		}
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The width of the picture shown; 0 for photo_default. */
	private static int width(View v) {
		Bitmap b = loaded(v);
		// -1 means no drawable at all; 0 means a drawable that is not a loaded bitmap, such as
		// photo_default.
		return b != null ? b.getWidth() : ((ImageView) v).getDrawable() == null ? -1 : 0;
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void prefs(int news, int doxi) {
		RuntimeEnvironment.getApplication().getSharedPreferences("logindetails", 0).edit()
				.putInt("Notcount", news).putInt("D", doxi).commit();
	}

	private ActivityController<HomeActivity> home(Runnable beforeHome) throws Exception {
		// The login intent becomes the home screen's intent, and the hook runs between login and
		// setup.
		Intent next = logIn(user("pw1234"), "pw1234");
		beforeHome.run();
		return Robolectric.buildActivity(HomeActivity.class, next).setup();
	}

	/** A picture w pixels wide, to tell pictures apart. */
	private static JSONObject pic(int w) throws Exception {
		// The width is the marker and the height is always 2.
		Bitmap bmp = Bitmap.createBitmap(w, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return file("p.png", "image/png", out.toByteArray());
	}
}
