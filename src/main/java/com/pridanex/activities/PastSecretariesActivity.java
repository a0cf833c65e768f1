/*
 * Shows a list of past secretaries loaded from the Parse class "past_sectretaries", inside the
 * same slide-out menu layout the presidents screen uses. onCreate builds a two-pane horizontal
 * scroller from the menu list and the content pane and hooks the slide button to a toggling scroll
 * listener. It then runs an AsyncTask, which queries Parse on a worker thread behind a progress
 * dialog and turns each result into a PastSecretaryModel of name and year. On the main thread the
 * task binds those rows to the list with PastSecretaryAdapter. The dialog lives in a field so
 * onDestroy can dismiss it.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.PastSecretaryModel;
import com.pridanex.adapter.PastSecretaryAdapter;
import com.pridanex.slide.HomeActivity;
import com.pridanex.slide.MyHorizontalScrollView;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PastSecretariesActivity extends Activity {

	View menu;
	View app;
	ListView listView;
	ImageView btnSlide;
	boolean menuOut = false;
	Handler handler = new Handler();
	int btnWidth;
	MyHorizontalScrollView scrollView;
	Context context;
	ArrayList<PastSecretaryModel> pastList;
	PastSecretaryAdapter pastAdapter;
	ListView lv1;
	ProgressDialog pd;
	TextView text_secretary_name;
	TextView text_secretary_year;
	TextView textView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      
		// Has to come before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The application context is kept here and later passed to the Toast and to the row
		// adapter.
		context = getApplication();
		LayoutInflater inflater = LayoutInflater.from(this);

		// The scroller is set as the entire content view. The menu and app panes have no parent
		// until initViews below receives them.
		scrollView = (MyHorizontalScrollView) inflater.inflate(
				R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);

		menu = inflater.inflate(R.layout.horz_scroll_menu, null);
		app = inflater.inflate(R.layout.activity_past_secretaries, null);
		ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.tabBar);
		listView = (ListView) menu.findViewById(R.id.list);
		initListView(this, listView, " ", 7,
				android.R.layout.simple_list_item_1);

		btnSlide = (ImageView) tabBar.findViewById(R.id.BtnSlide);
		btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView,
				menu));
		// Index 0, the menu, is the pane narrowed by SizeCallbackForMenu, and index 1, app, is the
		// pane selected by scrollToViewIdx.
		final View[] children = new View[] { menu, app };

		int scrollToViewIdx = 1;
		scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(
				btnSlide));
		
		// This lookup runs through the content view, the scroller, so it follows initViews, which
		// received app, the layout containing this list.
		lv1 = (ListView) findViewById(R.id.past_secretaries);
		loadthePSData();
		}
	
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A list still loading must not keep the dialog on the closed screen's window.
		if (pd != null) {
			pd.dismiss();
		}
	}
	
	
	private void loadthePSData() {
		// Fields pd and pastList of the activity are written from this task. doInBackground runs
		// off the main thread, and the pre and post steps run on it.
		new AsyncTask<Void, Void, ArrayList<PastSecretaryModel>>() {
			// Holds the caught exception's message. It is null on success or when the exception
			// has no message, and then no toast appears.
			private String error;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(PastSecretariesActivity.this);
				pd.setTitle("Past Secretaries");
				pd.setMessage("Please wait,loading the past secretaries list...");
				pd.show();
			}

			@Override
			protected ArrayList<PastSecretaryModel> doInBackground(Void... arg0) {
				// The same list is returned to onPostExecute. If the query throws, it keeps
				// whatever rows were added before the failure, possibly none, the adapter is
				// still set and the error is told.
				pastList = new ArrayList<PastSecretaryModel>();
				// Rows are sorted by year, highest first; the class name string is used exactly as
				// stored in Parse.
				ParseQuery<ParseObject> query = ParseQuery
						.getQuery("past_sectretaries");
				query.orderByDescending("year");
				query.selectKeys(Arrays.asList("name"));
				query.selectKeys(Arrays.asList("year"));

				try {
					// NETWORK_ELSE_CACHE asks the network first and falls back to a cached result
					// only when the network request fails, so this list is refreshed whenever a
					// connection is available.
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
					List<ParseObject> results = query.find();
					for (int i = 0; i < results.size(); i++) {
						ParseObject object = results.get(i);

						// One row per result, in query order. A result lacking name or year gives
						// null in that field.
						pastList.add(new PastSecretaryModel(object
								.getString("name"), object.getString("year")));
						System.out.println("name is==" + object.getString("name") + "&& year is" + object.getString("year") + "size is" + pastList.size());
					}

				} catch (Exception e) {
					error = e.getMessage();

				}
				return pastList;
			}

			@Override
			protected void onPostExecute(ArrayList<PastSecretaryModel> value) {
				// Done before the toast and the binding so neither is shown beneath the dialog.
				pd.dismiss();
				if (error != null)
					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
				System.out.println("Value is" + value.size());
				
				
				
				// The same adapter class as the presidents screen, given the secretary row layout.
				pastAdapter = new PastSecretaryAdapter(context,
						R.layout.past_secretary_text, value);
				lv1.setAdapter(pastAdapter);
				
				}
		}.execute();
	}
	
	
    private void textShow(String name)
    {
    	textView.setText(name);
    }

	/**
	 * Holds its own menuOut flag, not the activity's, and inverts it on each click, so clicks
	 * alternate between showing and hiding the menu.
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		View menu;
		// Menu must NOT be out/shown to start with.
		boolean menuOut = false;

		public ClickListenerForScrolling(HorizontalScrollView scrollView,
				View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			
			Context context = menu.getContext();
			String msg = "Slide " + new Date();
			System.out.println(msg);

			

			// The distance to scroll so the menu leaves the screen. It is 0 if the menu has not
			// yet been measured.
			int menuWidth = menu.getMeasuredWidth();

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			// With menuOut false the scroll goes to x 0 and the menu shows. With it true the
			// scroll goes to menuWidth, say 420, and the menu hides.
			if (!menuOut) {
				// Scroll to 0 to reveal menu
				int left = 0;
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			  if(menuOut)
				  menuOut =false;
				else
					menuOut = true; 
		}
	}

	/**
	 * Gives MyHorizontalScrollView each pane's size. Panes take the full width and height passed
	 * in, but the menu at index 0 is reduced by the slide button's width so the button remains
	 * visible.
	 */
	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			// btnWidth stays 0 until this runs, which leaves the menu at full width.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				// Example: w 720 with a 90-pixel button yields a 630-pixel menu.
				dims[0] = w - btnWidth;
			}

		}
	}

	/**
	 * Tap handling compares label text, so a label added to this list only opens a screen if
	 * onItemClick tests for that exact string.
	 */
	public void initListView(Context context, ListView listView,
			String prefix, int numItems, int layout) {
		ArrayList<String> menus = new ArrayList<String>();
		menus.add("History");
		menus.add("President Message");
		menus.add("Secretary Message");
		menus.add("Past Presidents");
		menus.add("Past Secretaries");
		menus.add("Members in IOA");
		listView.setAdapter(new ArrayAdapter(context, layout, menus));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Context c = view.getContext();
				String msg = (String) parent.getItemAtPosition(position);
				
				if(msg=="History")
				{
					 Intent ent = new Intent(PastSecretariesActivity.this,History.class);
					 startActivity(ent);
					}
				if(msg=="President Message")
				{
					 Intent ent = new Intent(PastSecretariesActivity.this,PresidentMessageActivity.class);
					 startActivity(ent);
				}
				if(msg=="Secretary Message")
				{
					 Intent ent = new Intent(PastSecretariesActivity.this,SecretaryMessageActivity.class);
					 startActivity(ent);
				}
				if(msg=="Past Presidents")
				{
					 Intent ent = new Intent(PastSecretariesActivity.this,PastPresidentActivity.class);
					 startActivity(ent);
				}
				if(msg=="Past Secretaries")
				{
					 // Picking this screen's own entry starts another PastSecretariesActivity on
					 // top.
					 Intent ent = new Intent(PastSecretariesActivity.this,PastSecretariesActivity.class);
					 startActivity(ent);
				}
				if(msg=="Members in IOA")
				{
					 Intent ent = new Intent(PastSecretariesActivity.this,MemoborsInIOAActivity.class);
					 startActivity(ent);
				}
				System.out.println(msg);
			}
		});
	}

	public void calltoHistory() {
		Intent i = new Intent(this, History.class);
		startActivity(i);

	}
	  /**
	   * super is not called, so Back leaves this activity in place and starts HomeActivity over
	   * it.
	   */
	  public void onBackPressed() {
		  
		  Intent ent = new Intent(this,HomeActivity.class);
		  startActivity(ent);
	 }

}
