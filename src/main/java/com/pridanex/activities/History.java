/*
 * Shows a text page behind a slide-out menu that holds six fixed entries. Both views sit side by
 * side in a MyHorizontalScrollView, menu first and app second. A tap on the slide button scrolls
 * between them. The text comes first from the rows returned by HistoryAdapter.getHistory(). When a
 * row holds no text, the app fetches one Parse "history" object by id instead, saves it through
 * HistoryAdapter and shows it as HTML. Menu taps open the matching activity, and back always goes
 * to HomeActivity.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.HistoryContext;
import com.pridanex.slide.HomeActivity;
import com.pridanex.slide.MyHorizontalScrollView;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;

import ixvaNix.HistoryAdapter;

public class History extends Activity  {

	
	 String history;
	 ProgressDialog progress;
	 Context context;
	    boolean menuOut = false;
	    Handler handler = new Handler();
	    int btnWidth;
	    ImageView btnSlide;
	    ListView listView;
	    ArrayList<HistoryContext> historyContext;
	    MyHorizontalScrollView scrollView;
	   	TextView hisText;
	   	View menu;
	    View app;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        LayoutInflater inflater = LayoutInflater.from(this);

	        // The scroll view is inflated with no parent and becomes the whole content view; menu
	        // and app are inflated separately and given to it as children.
	        scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu, null);
	        setContentView(scrollView);

	        menu = inflater.inflate(R.layout.horz_scroll_menu, null);
	        app = inflater.inflate(R.layout.activity_history, null);
	        ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.tabBar);
	        listView = (ListView) menu.findViewById(R.id.list);

	        // Fills the menu's list with its six navigation entries and wires their click
	        // handling.
	        initListView(this, listView, " ", 7, android.R.layout.simple_list_item_1);

	        // Add a reference to the button in slideBar, we want to toggle
	        // open/close when clicked.

	        btnSlide = (ImageView) tabBar.findViewById(R.id.BtnSlide);
	        // The listener is given the menu view so it can read the menu's measured width on each
	        // click.
	        btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView, menu));

	        /*
	         * we force to measure btnSlide and then get its width to minus the
	         * left menu view's width. So we don't have to hardcode how big btnSlide's width
	         * is
	         */
	        View[] children = new View[] { menu, app };

	        // Scroll to app (view[1]) when layout finished.
	        int scrollToViewIdx = 1;
	        // Children are ordered menu then app, so index 1 starts the screen on the app view.
	        // The callback shrinks the menu so the slide button stays visible.
	        scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(btnSlide));
	        
	  

			historyContext=new ArrayList<HistoryContext>();      
	        hisText=(TextView)findViewById(R.id.history);
	       
	        try {
				// Each stored row is checked in order; when several rows hold text, the last one
				// shown wins.
				historyContext=new HistoryAdapter(getApplicationContext()).getHistory();
				System.out.println("the historycontext size is"+historyContext.size());
				
				for(int i=0;i<historyContext.size();i++)
				{
					
					history=historyContext.get(i).getHistoryValue();
					historyContext.get(i).getUpdatedAt();
					System.out.println("the history"+history);
					
					
					// A null text starts the network load. That request's callback dismisses this
					// dialog, so progress must already be set when the callback runs.
					if(history==null)
							{
						calltoLoadHistory();
						progress= new ProgressDialog(this);
						progress.setTitle("History");
						progress.setMessage("Please wait,loading the history...");
						progress.setCancelable(true);
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.show();
							}
					else{
						
						System.out.println("the value of i is"+i);
						// Stored text is HTML, so it is rendered through Html.fromHtml rather than
						// shown raw.
						hisText.setText(Html.fromHtml(history));
					
						}
				}
			} catch (SQLiteException e) {
				// A local database failure is only logged; the text view keeps whatever the layout
				// gave it.
				System.out.println("the history is"+e.getMessage());
			}
			
	    }
	    @Override
	    public void onStart() {
	      super.onStart();
	      EasyTracker.getInstance(this).activityStart(this); 
	    }

	    @Override
	    public void onStop() {
	      super.onStop();
	      EasyTracker.getInstance(this).activityStop(this);
	      
	    }
	      
	     private void calltoLoadHistory() {
	 		System.out.println("History");
			hisText=(TextView)findViewById(R.id.history);
			
			new ParseObject("history");
     
			ParseQuery<ParseObject> query = ParseQuery.getQuery("history");
			// Fetches a single history object by its object id, without blocking onCreate; done()
			// is called when the request finishes.
			query.getInBackground("s6rM7VvzPk",
					new GetCallback<ParseObject>() {

						@Override
						public void done(ParseObject object, ParseException e) {
						if (e == null) {
									
							        String textVal = object.getString("text");
									Date createdAtt=object.getCreatedAt();
									Date updatedAtt=object.getUpdatedAt();
									String objectId=object.getObjectId();
									String updatedAt=String.valueOf(updatedAtt);
									String createdAt=String.valueOf(createdAtt);
									// The fetched text and its dates are saved under the "UPOA"
									// key so a later launch can show it without the network.
									// String.valueOf turns a null date into "null".
									new  HistoryAdapter(getApplicationContext()).updateHistory("UPOA",objectId,textVal,  createdAt,  updatedAt);
									
									System.out.println("the history is"+historyContext);
									
								// The dialog is closed before the text is set, on both the success
								// and the error path.
								progress.dismiss();
								textShow(textVal);
										} else{
								
								System.out.println("Error");
								progress.dismiss();
							}
						}
					});
			
		}
		protected void textShow(String textVal) {
				hisText.setText(Html.fromHtml(textVal));
		
		
	}
	    /**
	     * Only context, listView and layoutid are read here; the six labels are fixed.
	     */
	    public void initListView(Context context, ListView listView, String prefix, int number, int layoutid) {
	      
	        ArrayList<String> menulist=new ArrayList<String>();
	        
	        menulist.add("History");
	        menulist.add("President Message");
	        menulist.add("Secretary Message");
	        menulist.add("Past Presidents");
	        menulist.add("Past Secretaries");
	        menulist.add("Members in IOA");
	        
	        listView.setAdapter(new ArrayAdapter<String>(context, layoutid, menulist));
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            view.getContext();
	             // msg is compared by reference below; it matches because the adapter holds these
	             // same string literals, which Java interns.
	             String msg = (String) parent.getItemAtPosition(position);
	             if(msg=="History")
	             {
	            	 // Choosing History starts a fresh instance of this same activity on top of
	            	 // the current one.
	            	 Intent ent=new Intent(History.this,History.class);
	            	 startActivity(ent);
	             }
	             if(msg=="President Message")
	             {
	            	 Intent ent=new Intent(History.this,PresidentMessageActivity.class);
	            	 startActivity(ent);
	             }
	             if(msg=="Secretary Message")
	             {
	            	 Intent ent=new Intent(History.this,SecretaryMessageActivity.class);
	            	 startActivity(ent);
	             }
	             if(msg=="Past Presidents")
	             {
	            	 Intent ent=new Intent(History.this,PastPresidentActivity.class);
	            	 startActivity(ent);
	             }
	             if(msg=="Past Secretaries")
	             {
	            	 Intent ent=new Intent(History.this,PastSecretariesActivity.class);
	            	 startActivity(ent);
	             }
	             if(msg=="Members in IOA")
	             {
	            	 Intent ent=new Intent(History.this,MemoborsInIOAActivity.class);
	            	 startActivity(ent);
	             }
	             System.out.println(msg);
	            
	          }
	        });
	      }

	    /**
	     * Toggles the menu with its own menuOut flag, which starts false. With a 300 px menu, the
	     * first click scrolls to 0 and shows the menu, and the second scrolls to 300 and hides it.
	     */
	    static class ClickListenerForScrolling implements View.OnClickListener {
	        HorizontalScrollView scrollView;
	        View menu;
	        /**
	         * menu item view is the first child in horizontalScrollView
	         * app item view is the second child in horizontalScrollView
	         */
	      boolean menuOut = false;

	    public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
	        super();
	        this.scrollView = scrollView;
	        this.menu = menu;
	      }

	    @Override
	    public void onClick(View v) {

	        menu.getContext();
	        String msg = "Slide";
	        msg += " " + new Date();

	        System.out.println(msg);
	        
	        // The width is read on every click, so it follows whatever size the last layout pass
	        // gave the menu.
	        int menuWidth = menu.getMeasuredWidth();
	        // Ensure menu is visible
	        menu.setVisibility(View.VISIBLE);
	        
	        if (!menuOut) {
	            // Scroll to 0 to reveal menu
	            int left = 0;
	            scrollView.smoothScrollTo(left, 0);
	          } else {
	            // Scroll to menuWidth so menu isn't on screen.
	            int left = menuWidth;
	            scrollView.smoothScrollTo(left, 0);
	          }
	        menuOut = !menuOut;
	      }
	    }
	    
	    /**
	     * Sizes the scroll view's children so the slide button stays visible while the menu is
	     * open.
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
	        // btnWidth stays 0 until this has run; until then getViewSize gives the menu the full
	        // width.
	        btnWidth = btnSlide.getMeasuredWidth();
	        System.out.println("btnWidth=" + btnWidth);
	      }

	    @Override
	    public void getViewSize(int idx, int w, int h, int[] dims) {
	        dims[0] = w;
	        dims[1] = h;
	        final int menuIdx = 0;
	        if (idx == menuIdx) {
	            // The menu is narrowed by the button's width. For example, w = 480 and btnWidth =
	            // 60 give a 420 px menu, leaving the app's first 60 px with the button on screen.
	            dims[0] = w - btnWidth;
	          }
	      }
	    }
		@Override
		
		public void onBackPressed() {
			// super.onBackPressed() is not called, so this activity is not finished; HomeActivity
			// is pushed on top of it.
			Intent ent=new Intent(History.this,HomeActivity.class);
			startActivity(ent);
			
		}
}
