/*
 * Resets the stored news counter, embeds the forms fragment and fills a list with pushed "message"
 * objects. onCreate sets "Notcount" in the "logindetails" preferences to zero, adds Forms_fragment
 * once and starts a background query. Its titles and messages reach NewsActivityAdapter on the UI
 * thread. Back starts HomeActivity with a "Comingback" extra instead of simply leaving this
 * screen.
 */
package com.pridanex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.SliderMsgTitleModel;
import com.pridanex.adapter.NewsActivityAdapter;
import com.pridanex.slide.HomeActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list (pushed "message" objects, newest first) above the forms list of Forms_fragment.
 * Opening it clears the news count; back returns to HomeActivity telling it so.
 */
public class News_forms extends FragmentActivity {

	ListView newsList;
	NewsActivityAdapter newsAdapter;
	SharedPreferences sharedPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_forms);

		sharedPreferences = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("Notcount", 0);
		editor.commit();

		newsList = (ListView) findViewById(R.id.news_listView);
		// Only on a fresh start: after a restart the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.forms_container, new Forms_fragment()).commit();
		}
		loadNews();
	}

	private void loadNews() {
		new AsyncTask<Void, Void, ArrayList<SliderMsgTitleModel>>() {

			@Override
			protected ArrayList<SliderMsgTitleModel> doInBackground(Void... params) {
				ArrayList<SliderMsgTitleModel> news = new ArrayList<SliderMsgTitleModel>();
				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("message");
				query.whereEqualTo("push_status", true);
				query.orderByDescending("createdAt");
				// Network first, with the cached result used when the network request fails, so
				// the list can still show offline once a load has succeeded.
				query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
				try {
					List<ParseObject> result = query.find();
					for (ParseObject obj : result) {
						news.add(new SliderMsgTitleModel(obj.getString("title"), obj.getString("message")));
					}
				} catch (Exception e) {
					// On any failure the task returns whatever was collected so far, possibly an
					// empty list, so onPostExecute always receives a non-null list.
					System.out.println("Error " + e.getMessage());
				}
				return news;
			}

			@Override
			protected void onPostExecute(ArrayList<SliderMsgTitleModel> value) {
				newsAdapter = new NewsActivityAdapter(News_forms.this, R.layout.activity_news_txt, value);
				newsList.setAdapter(newsAdapter);
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		// A fresh HomeActivity is started with the "Comingback" extra rather than returning to the
		// screen below, and then this screen finishes.
		Intent ent = new Intent(News_forms.this, HomeActivity.class);
		ent.putExtra("Comingback", "CameBack");
		startActivity(ent);
		finish();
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
}
