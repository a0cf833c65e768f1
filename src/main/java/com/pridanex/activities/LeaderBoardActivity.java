/*
 * Shows the top three entries of the Parse "Stats" class, ranked by "Number_Cases". Each entry
 * shows a name, a case count and a profile picture. A single query reads the ranked rows and
 * stores each rank's userId and count in fields. After each rank's fields are set,
 * callToFetchLeaderN looks up that user and fills its slot. A missing or malformed rank shows the
 * no_image placeholder, and so does every rank after it.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.PastSecretaryModel;
import com.pridanex.imageLoader.ImageLoader;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardActivity extends Activity {

	TextView LBtextView1, LBtextView2, LBtextView3, LBcaseTV1, LBcaseTV2,
			LBcaseTV3;
	ImageView leadercrown, Leader1, Leader2, Leader3;
	ProgressBar LBprogressBar1, LBprogressBar2, LBprogressBar3;
	ProgressDialog progress;
	int caseno1, caseno2, caseno3;
	String userId1, userId2, userId3;
	ParseUser user = ParseUser.getCurrentUser();
	public ImageLoader imgl;
	String name1, name2, name3;
	String url1 = null, url2 = null, url3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_leader_board);
		LBtextView1 = (TextView) findViewById(R.id.LBtextView1);
		LBtextView2 = (TextView) findViewById(R.id.LBTextView2);
		LBtextView3 = (TextView) findViewById(R.id.LBTextView3);
		LBcaseTV1 = (TextView) findViewById(R.id.LBcaseTV1);
		LBcaseTV2 = (TextView) findViewById(R.id.LBcaseTV2);
		LBcaseTV3 = (TextView) findViewById(R.id.LBcaseTV3);
		Leader1 = (ImageView) findViewById(R.id.Leader1);
		Leader2 = (ImageView) findViewById(R.id.Leader2);
		Leader3 = (ImageView) findViewById(R.id.Leader3);
		LBprogressBar1 = (ProgressBar) findViewById(R.id.LBprogressBar1);
		LBprogressBar2 = (ProgressBar) findViewById(R.id.LBprogressBar2);
		LBprogressBar3 = (ProgressBar) findViewById(R.id.LBprogressBar3);

		// One loader is shared by all three slots, so the three pictures load through the same
		// instance.
		imgl = new ImageLoader(getBaseContext());
		callToLeaderBoard();

	}

	private void callToLeaderBoard() {
		
		// doInBackground only starts findInBackground and returns null, so the real work happens
		// in the callbacks and onPostExecute receives null.
		new AsyncTask<Void, Void, ArrayList<PastSecretaryModel>>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<PastSecretaryModel> doInBackground(
					Void... params) {
				
				ParseQuery<ParseObject> query = ParseQuery.getQuery("Stats");
				// NETWORK_ELSE_CACHE tries the server first and falls back to the cached result
				// only when the network request fails.
				query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
				// Descending order puts the most cases at index 0, so indexes 0, 1 and 2 are ranks
				// one to three.
				query.orderByDescending("Number_Cases");
				query.findInBackground(new FindCallback<ParseObject>() {

					@Override
					public void done(List<ParseObject> objectlist, ParseException e) {
						if (e == null) {
							// get(0) throws on an empty list, and the cast throws if
							// "Number_Cases" is missing or not an Integer. The catch then fills
							// all three slots with no_image and returns, so no later rank is
							// tried.
							try {
								
							ParseObject ob1 = objectlist.get(0);
							
								caseno1 = (Integer) ob1.get("Number_Cases");
							
								userId1 = (String) ob1.get("userId");
							callToFetchLeader1();
							} catch (Exception e3) {
								e3.printStackTrace();
								
									Toast.makeText(getApplicationContext(),
										"There is no user.", Toast.LENGTH_LONG).show();
						
								LBprogressBar1.setVisibility(View.GONE);
								Leader1.setImageResource(R.drawable.no_image);
								
								LBprogressBar3.setVisibility(View.GONE);
								Leader3.setImageResource(R.drawable.no_image);
								
								LBprogressBar2.setVisibility(View.GONE);
								Leader2.setImageResource(R.drawable.no_image);
								
								return;
							}
							
							// Each rank's fetch is started before the next rank is read. With only
							// two rows, ranks one and two are fetched, get(2) throws, and only
							// slot three gets the placeholder.
							try {

							ParseObject ob2 = objectlist.get(1);
							
								userId2 = (String) ob2.get("userId");
							
								caseno2 = (Integer) ob2.get("Number_Cases");
							
							callToFetchLeader2();
							} catch (Exception e2) {
								e2.printStackTrace();
								
								Toast.makeText(getApplicationContext(),
										"There is no 2nd & 3rd user.", Toast.LENGTH_LONG).show();
								
								LBprogressBar3.setVisibility(View.GONE);
								Leader3.setImageResource(R.drawable.no_image);
								
								LBprogressBar2.setVisibility(View.GONE);
								Leader2.setImageResource(R.drawable.no_image);
								return;
							}							
							try {

								ParseObject ob3 = objectlist.get(2);
								
								userId3 = (String) ob3.get("userId");
								
									caseno3 = (Integer) ob3.get("Number_Cases");
							callToFetchLeader3();
							} catch (Exception e1) {
									e1.printStackTrace();
								Toast.makeText(getApplicationContext(),
										"There is no 3rd user.", Toast.LENGTH_SHORT).show();
								LBprogressBar3.setVisibility(View.GONE);
								Leader3.setImageResource(R.drawable.no_image);
								return;
									}

							// Reached only when all three ranks were read without an exception.
							System.out.println("userId is = " + caseno1 + caseno2 + caseno3);

						} else {
							// On a query error only a toast is shown; the slots and their progress
							// bars are left as they are.
							Toast.makeText(getApplicationContext(),
									"Some error occured...", Toast.LENGTH_SHORT)
									.show();
						}

					}

				});
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<PastSecretaryModel> value) {
				
			}

		}.execute();

	}
	
	/**
	 * Matches the stored userId against the "username" column. With CACHE_THEN_NETWORK, done() can
	 * run twice, once from cache and once from the network, and each run rewrites the slot.
	 */
	protected void callToFetchLeader1() {
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("username", userId1);
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.findInBackground(new FindCallback<ParseUser>() {
		

			@Override
			public void done(List<ParseUser> objects, ParseException e) {
				if (e == null) {
					try {

						// The count is set before the name and picture are read. If no user
						// matches, get(0) throws after the count is shown, and the catch swaps in
						// no_image.
						LBcaseTV1.setText(caseno1 + " cases");
						name1 = (String) objects.get(0).get("name");
						LBtextView1.setText(name1);

						// A user without "ProfilePic" gives null here, so getUrl() throws. The
						// name stays set and the catch shows no_image.
						ParseFile p1 = (ParseFile) objects.get(0).get(
								"ProfilePic");
						url1 = p1.getUrl();

						// photo_default is shown in the slot while the picture at url1 loads.
						int loader = R.drawable.photo_default;
						imgl.DisplayImage(url1, loader, Leader1);
						LBprogressBar1.setVisibility(View.GONE);

					} catch (Exception e1) {
						Leader1.setImageResource(R.drawable.no_image);
						LBprogressBar1.setVisibility(View.GONE);
						e1.printStackTrace();
					}

				}

			}

		});
		
	}
	
	/**
	 * Same steps as callToFetchLeader1, for rank two, using userId2, caseno2 and the second slot's
	 * views.
	 */
	protected void callToFetchLeader2() {
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("username", userId2);
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.findInBackground(new FindCallback<ParseUser>() {
		

			@Override
			public void done(List<ParseUser> objects, ParseException e) {
				if (e == null) {
				
						try {



						LBcaseTV2.setText(caseno2 + " cases");	
						name2 = (String) objects.get(0).get("name");
						LBtextView2.setText(name2);
						ParseFile p2 = (ParseFile) objects.get(0).get(
								"ProfilePic");
						url2 = p2.getUrl();
						
						int loader = R.drawable.photo_default;
						imgl.DisplayImage(url2, loader, Leader2);
						LBprogressBar2.setVisibility(View.GONE);
						} catch (Exception e1) {
							Leader2.setImageResource(R.drawable.no_image);
							LBprogressBar2.setVisibility(View.GONE);
							e1.printStackTrace();
						}
					

				}
		
			}

		});
		
	}
	
	/**
	 * Same steps as callToFetchLeader1, for rank three, using userId3, caseno3 and the third
	 * slot's views.
	 */
	protected void callToFetchLeader3() {
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo("username", userId3);
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
		query.findInBackground(new FindCallback<ParseUser>() {
			

			@Override
			public void done(List<ParseUser> objects, ParseException e) {
				if (e == null) {
					
						try {

							
					
						LBcaseTV3.setText(caseno3 + " cases");	
						name3 = (String) objects.get(0).get("name");
						LBtextView3.setText(name3);
						ParseFile p3 = (ParseFile) objects.get(0).get(
								"ProfilePic");
						url3 = p3.getUrl();
						
						int loader = R.drawable.photo_default;
						imgl.DisplayImage(url3, loader, Leader3);
						LBprogressBar3.setVisibility(View.GONE);
						} catch (Exception e1) {
							Leader3.setImageResource(R.drawable.no_image);
							LBprogressBar3.setVisibility(View.GONE);
							e1.printStackTrace();
						}
				}
			}

		});
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}

@Override
public void onStart() {
  super.onStart();
  // Starts analytics tracking for this screen; onStop ends it, so the two calls stay paired with
  // the activity's visible lifetime.
  EasyTracker.getInstance(this).activityStart(this); 
}

@Override
public void onStop() {
  super.onStop();
  EasyTracker.getInstance(this).activityStop(this);
  
}
}
