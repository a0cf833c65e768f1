/*
 * Builds the home screen: a sliding side menu and a main page hosted in a MyHorizontalScrollView,
 * a pager of featured messages, an auto-scrolling strip of up to eight advert images, and two
 * notification badges. onCreate inflates the menu and main views and hands them to the scroll view
 * with SizeCallbackForMenu, so the menu page is narrowed by the slide button's width. It then
 * reads the badge counts from stored preferences and starts two Parse queries. The slider query
 * runs in an AsyncTask behind a modal progress dialog and fills the pager in onPostExecute, while
 * the advert query fills the image slots. The advert strip starts scrolling only after the first
 * layout pass, when its width is known; its Timer is cancelled in onDestroy, and the badges are
 * refreshed again in onResume.
 */
package com.pridanex.slide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.CurrentOfficersActivity;
import com.pridanex.activities.DoxinetCaseListActivity;
import com.pridanex.activities.History;
import com.pridanex.activities.MemoborsInIOAActivity;
import com.pridanex.activities.News_forms;
import com.pridanex.activities.PastPresidentActivity;
import com.pridanex.activities.PastSecretariesActivity;
import com.pridanex.activities.PresidentMessageActivity;
import com.pridanex.activities.R;
import com.pridanex.activities.SecretaryMessageActivity;
import com.pridanex.activities.model.FormsActivityModel;
import com.pridanex.activities.model.SliderMsgTitleModel;
import com.pridanex.adapter.CustomListAdapter;
import com.pridanex.imageLoader.ImageLoader;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity {

	/**
	 * Fixed slots for the advert images, filled from ad1 to ad8 in onCreate; calltoLoadAdverts
	 * writes to them by the index k, so only the first eight adverts returned have a slot.
	 */
	private ImageView[] imgs = new ImageView[8];  
	public ImageLoader imgl;
	ImageView overflow_icon, btnSlide;

	View app;
	LinearLayout officerlayout;
	RelativeLayout newslayout, doxinetlayout;
	Intent ent;
	String[] country;
	boolean isFirst;
	/**
	 * Next free advert slot, shared with the Parse callback in calltoLoadAdverts.
	 */
	int k = 0;
	/**
	 * Badge counts, read again from preferences each time a badge is refreshed.
	 */
	int NotiCount, DoxiNoticount;
	ListView listView;
	CirclePageIndicator mIndicator;
	int btnWidth;
	boolean menuOut = false;
	Context context;
	int currIndex = 0;
	SharedPreferences sharedPrefs = null;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences = null;
	TextView fornot, doxifornot, title;
	private boolean doubleBackToExitPressedOnce = false;
	LinearLayout lnoti, doxilnoti;
	ImageView ad1, ad2, ad3, ad4, ad5, ad6, ad7, ad8;
	TextView message;
	List<SliderMsgTitleModel> messageVal;
	/**
	 * Latest rows of the featured-message query, written on the AsyncTask's background thread.
	 */
	List<ParseObject> ob;
	String[] flag;
	/**
	 * population holds the message texts and rank holds the titles from the slider query; both are
	 * handed to ViewPagerAdapter.
	 */
	ArrayList<String> population;
	ArrayList<String> rank;
	PagerAdapter adapter;
	ViewPager viewPager;
	ArrayList<String> listimg, pagermsg, pagertitle;
	LinearLayout horizontalOuterLayout;
	HorizontalScrollView horizontalScrollView1;

	ImageView img_left, img_right, home_icon, form_icon, news_icon;
	CustomListAdapter customListAdapter;

	GridView gridView;

	// Views for the sliding menu
	View menu;
	MyHorizontalScrollView scrollView;
	LayoutInflater inflater;

	private int scrollPos = 0;
	/**
	 * Set once, after the first layout of the advert strip; moveScrollView wraps back to 0 when it
	 * reaches this value.
	 */
	private int scrollMax;
	/**
	 * Stays null until auto-scrolling starts, so startAutoScrolling can tell whether a timer
	 * already runs.
	 */
	private Timer scrollTimer = null;
	private TimerTask scrollerSchedule;
	ProgressBar pgBar, pgBar1;

	/**
	 * Shown in onPreExecute and dismissed in doInBackground on both the success and the
	 * ParseException branch.
	 */
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getApplication();
		// The counts read here come from the "logindetails" file.
		sharedPreferences = getSharedPreferences("logindetails", MODE_PRIVATE);
		NotiCount = sharedPreferences.getInt("Notcount", 0);
		DoxiNoticount = sharedPreferences.getInt("D", 0);
		System.out.println("DoxiNoticount in sharedprefrencs= " + DoxiNoticount);
		imgl = new ImageLoader(context);
		inflater = LayoutInflater.from(this);
		scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);
		message = (TextView) findViewById(R.id.txtNewsSource);
		title = (TextView) findViewById(R.id.text_title);
		menu = inflater.inflate(R.layout.horz_scroll_menu, null);
		app = inflater.inflate(R.layout.homeactivity, null);
		ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.tabBar);
		ent = new Intent(this, History.class);
		pagermsg = new ArrayList<String>();
		pagertitle = new ArrayList<String>();

		listView = (ListView) menu.findViewById(R.id.list);

		// Fills the side menu with six fixed entries and routes taps on them to their activities.
		initListView(this, listView, " ", 7, android.R.layout.simple_list_item_1);

		btnSlide = (ImageView) tabBar.findViewById(R.id.image_dropdown);

		// Tapping the tab bar's dropdown image toggles the side menu by smooth-scrolling the host
		// scroll view.
		btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView, menu));

		View[] children = new View[] { menu, app };

		// Scroll to app (view[1])
		int scrollToViewIdx = 1;
		// The order of children matters: index 0 is the menu, which SizeCallbackForMenu narrows,
		// and index 1 is the main page shown at start.
		scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(btnSlide));

		overflow_icon = (ImageView) findViewById(R.id.overflow_icon);
		officerlayout = (LinearLayout) findViewById(R.id.officerlayout);
		doxinetlayout = (RelativeLayout) findViewById(R.id.doxinetlayout);
		newslayout = (RelativeLayout) findViewById(R.id.newslayout);
		horizontalOuterLayout = (LinearLayout) findViewById(R.id.horiztonal_outer_layout_id);
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		horizontalScrollView1.setHorizontalScrollBarEnabled(false);

		viewPager = (ViewPager) findViewById(R.id.pager);

		fornot = (TextView) findViewById(R.id.notification);
		lnoti = (LinearLayout) findViewById(R.id.notify);
		doxifornot = (TextView) findViewById(R.id.doxinotification);
		doxilnoti = (LinearLayout) findViewById(R.id.doxinotify);

		// Calling the count methods to get the no of notification
		callToNotification();
		callToDoxiNotification();

		// Only shows a warning; the Parse queries below still run, and their cache policies can
		// still supply earlier results.
		if (isNetworkAvailable() == false) {

			Toast.makeText(getApplicationContext(), "No Network Available", Toast.LENGTH_LONG).show();
		}

		ad1 = (ImageView) findViewById(R.id.ad1);
		ad2 = (ImageView) findViewById(R.id.ad2);
		ad3 = (ImageView) findViewById(R.id.ad3);
		ad4 = (ImageView) findViewById(R.id.ad4);
		ad5 = (ImageView) findViewById(R.id.ad5);
		ad6 = (ImageView) findViewById(R.id.ad6);
		ad7 = (ImageView) findViewById(R.id.ad7);
		ad8 = (ImageView) findViewById(R.id.ad8);
		imgs[0] = ad1;
		imgs[1] = ad2;
		imgs[2] = ad3;
		imgs[3] = ad4;
		imgs[4] = ad5;
		imgs[5] = ad6;
		imgs[6] = ad7;
		imgs[7] = ad8;

		// Both calls only start asynchronous work; an exception raised while starting them is
		// ignored, so the click handlers below are still wired.
		try {

			calltoLoadSlider();

			calltoLoadAdverts();
		} catch (Exception e) {
		}

		// Calling the thread for horizontal image scroller

		ViewTreeObserver vto = horizontalOuterLayout.getViewTreeObserver();
		// The strip's measured width is not known before layout, so scrollMax is computed here;
		// the listener removes itself first so that the timer is started only once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				horizontalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				getScrollMaxAmount();
				startAutoScrolling();
			}
		});

		overflow_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ent = new Intent(HomeActivity.this, Menuitems.class);
				startActivity(ent);
			}
		});

		newslayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ent = new Intent(HomeActivity.this, News_forms.class);
				startActivity(ent);

			}
		});

		doxinetlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ent = new Intent(HomeActivity.this, DoxinetCaseListActivity.class);
				startActivity(ent);

			}
		});

		officerlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ent = new Intent(HomeActivity.this, CurrentOfficersActivity.class);
				startActivity(ent);

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			System.out.println("Analytics");
			// Starts analytics tracking for this screen and is paired with activityStop in onStop;
			// a failure is only logged.
			EasyTracker.getInstance(this).activityStart(this);

		} catch (Exception e) {
			System.out.println("Analytics in exception" + e.getMessage());
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			System.out.println("Analytics");
			EasyTracker.getInstance(this).activityStop(this); // Stop
																// Analytics
																// Tracker

		} catch (Exception e) {
			System.out.println("Analytics in exception" + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adverts' timer ends with the screen.
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
	}

	// Methods are starts here

	public void getScrollMaxAmount() {
		// scrollMax is the strip's measured width minus 400 pixels; for example, a strip 1600 px
		// wide gives 1200, so the strip scrolls from 0 up to 1199 and then jumps back to 0.
		int actualWidth = (horizontalOuterLayout.getMeasuredWidth() - 400);
		scrollMax = actualWidth;
		System.out.println("actual width: " + actualWidth);
	}

	public void startAutoScrolling() {

		// Returns without doing anything when a timer already exists, so a second call cannot
		// start a second scroller.
		if (scrollTimer == null) {

			scrollTimer = new Timer();

			final Runnable Timer_Tick = new Runnable() {
				public void run() {
					moveScrollView();
				}
			};

			// Cancels any leftover task before the new one is created.
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}

			// The Timer runs on its own thread and cannot touch views, so each tick posts
			// moveScrollView to the UI thread.
			scrollerSchedule = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(Timer_Tick);
				}
			};

			// The first tick comes after 50 ms and then one comes every 50 ms; at one pixel per
			// tick the strip moves about 20 px per second.
			scrollTimer.schedule(scrollerSchedule, 50, 50);
		}

	}

	public void moveScrollView() {

		// Steps one pixel from the current position, so a strip the user has dragged keeps moving
		// from where it was left.
		scrollPos = (int) (horizontalScrollView1.getScrollX() + 1.0);

		// Wraps to the start at scrollMax; if scrollMax is zero or negative, every tick resets the
		// position to 0.
		if (scrollPos >= scrollMax) {
			scrollPos = 0;
		}
		horizontalScrollView1.scrollTo(scrollPos, 0);
	}

	// Methods are ends here

	/**
	 * 
	 * This method is responsible calculate the no of notification if any
	 * notification exists it will be displayed on the notification count.
	 * 
	 * **/
	private void callToNotification() {

		// Read again so the badge reflects any value stored since onCreate.
		NotiCount = sharedPreferences.getInt("Notcount", 0);
		if (NotiCount == 0) {
			System.out.println("textview invisible=0");

			fornot.setVisibility(View.INVISIBLE);
			lnoti.setVisibility(View.INVISIBLE);

		} else {
			System.out.println("textview visible");

			fornot.setText(String.valueOf(NotiCount));
			fornot.setVisibility(View.VISIBLE);
			lnoti.setVisibility(View.VISIBLE);
		}

		try {
			// An intent extra "Comingback" equal to "CameBack" hides the badge whatever the count
			// is; when the extra is absent, the resulting exception is caught and the badge keeps
			// the state set above.
			String comingString = getIntent().getStringExtra("Comingback");
			if (comingString.equalsIgnoreCase("CameBack")) {
				System.out.println("textview invisible" + comingString);
				fornot.setVisibility(View.INVISIBLE);

				lnoti.setVisibility(View.INVISIBLE);

			}
		} catch (Exception e) {
			System.out.println("in exception");
		}

	}

	/**
	 * 
	 * This method is responsible calculate the no of doxi notification if any
	 * notification exists it will be displayed on the notification count.
	 * 
	 * **/
	private void callToDoxiNotification() {

		// Drives only the second badge; unlike callToNotification, no intent extra can hide it.
		DoxiNoticount = sharedPreferences.getInt("D", 0);
		if (DoxiNoticount == 0) {
			System.out.println("textview invisible=0");

			doxifornot.setVisibility(View.INVISIBLE);
			doxilnoti.setVisibility(View.INVISIBLE);

		} else {
			System.out.println("textview visible");

			doxifornot.setText(String.valueOf(DoxiNoticount));
			doxifornot.setVisibility(View.VISIBLE);
			doxilnoti.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 
	 * This method is responsible for loading the feature messages for slider.
	 * **/

	private void calltoLoadSlider() {
		// The task's result is always null; the data travels through the fields listimg,
		// population, rank and country, which doInBackground sets and onPostExecute reads.
		new AsyncTask<Void, Void, ArrayList<FormsActivityModel>>() {

			@Override
			protected void onPreExecute() {

				pd = new ProgressDialog(HomeActivity.this);
				pd.setTitle("UPOA");
				pd.setMessage("Please wait,loading the data...");
				pd.setCancelable(false);
				pd.show();

			}

			@Override
			protected ArrayList<FormsActivityModel> doInBackground(Void... arg0) {
				// Five fixed strings, passed unchanged to ViewPagerAdapter.
				country = new String[] { "China", "India", "United States", "Indonesia", "Brazil" };
				listimg = new ArrayList<String>();
				ArrayList<String> listtext = new ArrayList<String>();
				ArrayList<String> listtitle = new ArrayList<String>();

				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("message");
				// Selects only messages that are both featured and pushed, newest first, at most
				// five, taken from the network and falling back to the cache.
				query.whereEqualTo("featured_status", true);
				query.whereEqualTo("push_status", true);
				query.orderByDescending("createdAt");
				query.setLimit(5);
				query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
				try {

					ob = query.find();
					// The three lists stay index-aligned: entry i of the texts, titles and image
					// URLs all come from the same row.
					for (ParseObject country : ob) {
						ParseFile image = (ParseFile) country.get("Images");
						listtext.add((String) country.get("message"));
						listtitle.add((String) country.get("title"));
						listimg.add(image.getUrl());

					}

					population = listtext;
					rank = listtitle;

					// The dialog is dismissed on both paths, so a failed query does not leave the
					// modal dialog on screen.
					pd.dismiss();

				} catch (ParseException e) {
					e.printStackTrace();

					pd.dismiss();
				}

				return null;
			}

			protected void onPostExecute(ArrayList<FormsActivityModel> value) {
				System.out.println("Hello in async");

				// After a failed query, rank and population keep their earlier values, which are
				// null on the first load, and listimg holds only the URLs added before the
				// failure.
				adapter = new ViewPagerAdapter(HomeActivity.this, rank, country, population, listimg);

				viewPager.setAdapter(adapter);

				mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
				mIndicator.setViewPager(viewPager);
				// The radius and stroke are given in dp and converted with the screen density; at
				// a density of 2.0 the radius is 8 px and the stroke is 4 px.
				final float density = getResources().getDisplayMetrics().density;
				mIndicator.setBackgroundColor(0xFFFFFFFF);
				mIndicator.setRadius(4 * density);
				mIndicator.setPageColor(0x88FFFFFF);
				mIndicator.setFillColor(0xFF0099FF);
				mIndicator.setStrokeColor(0xFF0099FF);
				mIndicator.setStrokeWidth(2 * density);
			}

		}.execute();
	}

	/**
	 * 
	 * This method is responsible for loading the homepage images for adverts.
	 * **/
	private void calltoLoadAdverts() {

		ParseQuery<ParseObject> query = ParseQuery.getQuery("Adverts");
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		// Only active adverts are returned, in ascending Position, so slot order follows Position.
		query.orderByAscending("Position");
		query.whereEqualTo("Status",true);
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> scoreList, ParseException e) {
				if (e == null) {
					// Called once for the cache and once for the network, so start from the first slot each time
					k = 0;
					for (ParseObject object : scoreList) {
						try {
							ParseFile image = (ParseFile) object.get("imageFile");

							int loader = R.drawable.photo_default;
							// Shows the photo_default placeholder while the URL loads into slot k;
							// k advances only after DisplayImage returns, so a row whose image
							// fails does not use up a slot.
							imgl.DisplayImage(image.getUrl(), loader, imgs[k]);
							k++;
							System.out.println("the urls are" + image.getUrl());
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}
				}
			}
		});

	}

	public void initListView(Context context, ListView listView, String prefix, int numItems, int layout) {

		// Each entry's text is also the key that the click handler below matches, so renaming a
		// label here requires changing the matching check too.
		final ArrayList<String> menus = new ArrayList<String>();

		menus.add("History");
		menus.add("President Message");
		menus.add("Secretary Message");
		menus.add("Past Presidents");
		menus.add("Past Secretaries");
		menus.add("Members in IOA");

		listView.setAdapter(new ArrayAdapter<String>(context, layout, menus));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, final View view, int position, long id) {
				final Context context = view.getContext();
				String msg = (String) parent.getItemAtPosition(position);

				// The tapped label is compared with each literal in turn; a match starts the
				// corresponding activity, and a tap that matches none only logs the label.
				if (msg == "History") {
					Intent ent = new Intent(HomeActivity.this, History.class);
					startActivity(ent);
				}
				if (msg == "President Message") {
					Intent ent = new Intent(HomeActivity.this, PresidentMessageActivity.class);
					startActivity(ent);
				}
				if (msg == "Secretary Message") {
					Intent ent = new Intent(HomeActivity.this, SecretaryMessageActivity.class);
					startActivity(ent);
				}
				if (msg == "Past Presidents") {
					Intent ent = new Intent(HomeActivity.this, PastPresidentActivity.class);
					startActivity(ent);
				}
				if (msg == "Past Secretaries") {
					Intent ent = new Intent(HomeActivity.this, PastSecretariesActivity.class);
					startActivity(ent);
				}
				if (msg == "Members in IOA") {
					Intent ent = new Intent(HomeActivity.this, MemoborsInIOAActivity.class);
					startActivity(ent);
				}

				System.out.println(msg);

			};
		});
	}

	/**
	 * 
	 * This method is responsible for handling the device back press
	 * functionality
	 **/

	private static long back_pressed;

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits. For example, a press at t=10000 stores that time, a
		// press at 11500 exits, and a press at 12500 would instead show the toast again. Exiting
		// starts the home screen, finishes this activity and then ends the process.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			finish();
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			Toast.makeText(getBaseContext(), "Press once again to Exit!", Toast.LENGTH_SHORT).show();
			back_pressed = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the counts on each resume lets the badges change after the user returns from
		// other screens.
		NotiCount = sharedPreferences.getInt("Notcount", 0);
		DoxiNoticount = sharedPreferences.getInt("D", 0);
		callToNotification();
		callToDoxiNotification();
	}

	/**
	 * 
	 * This method is responsible for network availability.
	 **/
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true whenever the system reports any active network at all.
		return activeNetworkInfo != null;
	}

	/** Helper for examples with a HSV that should be scrolled by a menu View's width. */
	static class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		// Menu must NOT be out/shown to start with.
		boolean menuOut = false;
		View menu;

		public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			final Context context = menu.getContext();
			String msg = "Slide " + new Date();
			System.out.println(msg);

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			// menuOut flips after every tap, so taps alternate between scrolling to 0, which shows
			// the menu, and scrolling to the menu's measured width, which brings the main page
			// back.
			if (!menuOut) {

				int menuWidth = menu.getMeasuredWidth();
				// Scroll to 0 to reveal menu
				int left = 0;
				scrollView.smoothScrollTo(left, 0);
			} else {

				int menuWidth = menu.getMeasuredWidth();
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			menuOut = !menuOut;
		}
	}

	/**
	 * Helper that remembers the width of the 'slide' button, so that the 'slide' button remains in view, even when the
	 * menu is showing.
	 */
	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		/**
		 * Stays zero until onGlobalLayout has measured the slide button.
		 */
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;

		}

		@Override
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);

		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			// Every view takes the full size except view 0, the menu, which is narrowed by the
			// button's width so the slide button stays visible; for example, a width of 720 with a
			// 96 px button gives a 624 px menu.
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				dims[0] = w - btnWidth;
			}

		}
	}
}
