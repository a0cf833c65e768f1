/*
 * Lists the designation and name of every object in a Parse class that a subclass names, under the
 * subclass's heading. onCreate binds the heading and the list, then an AsyncTask shows a progress
 * dialog. It queries the class oldest-first for just the two keys and builds CurrentOfficersModel
 * rows on a worker thread. It then closes the dialog and hands the rows to CurrentOfficersAdapter.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.CurrentOfficersModel;
import com.pridanex.adapter.CurrentOfficersAdapter;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists designation and name of every object of one Parse class, loaded the way
 * PastPresidentActivity loads. CurrentOfficersActivity and MemoborsInIOAActivity name the class
 * and the heading.
 */
public abstract class OfficersListActivity extends Activity {

	final String className;
	final String heading;
	Context context;
	ListView lv1;
	ArrayList<CurrentOfficersModel> officersList;
	CurrentOfficersAdapter officersAdapter;

	OfficersListActivity(String className, String heading) {
		this.className = className;
		this.heading = heading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_officers);
		context = getApplication();
		((TextView) findViewById(R.id.officersTitle)).setText(heading);
		lv1 = (ListView) findViewById(R.id.officersList);
		loadOfficers();
	}

	private void loadOfficers() {
		new AsyncTask<Void, Void, ArrayList<CurrentOfficersModel>>() {
			private ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(OfficersListActivity.this);
				pd.setTitle(heading);
				pd.setMessage("Please wait,loading the list...");
				pd.show();
			}

			@Override
			protected ArrayList<CurrentOfficersModel> doInBackground(Void... arg0) {
				// The field is replaced on each run, so the adapter gets a fresh list and never
				// rows appended by an earlier load.
				officersList = new ArrayList<CurrentOfficersModel>();
				ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
				// In the order the entries were made.
				query.orderByAscending("createdAt");
				// Only the two shown fields are fetched, which keeps the response small; other
				// keys on the objects stay unloaded.
				query.selectKeys(Arrays.asList("designation", "name"));
				try {
					// Served from the local cache when one exists and from the network otherwise,
					// so a list loaded once later comes without a request.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
					List<ParseObject> results = query.find();
					for (ParseObject object : results) {
						officersList.add(new CurrentOfficersModel(object.getString("designation"), object.getString("name")));
					}
				} catch (Exception e) {
					// On failure the rows read so far, or none, still reach the adapter, and the
					// dialog still closes.
					System.out.println("Error " + e.getMessage());
				}
				return officersList;
			}

			@Override
			protected void onPostExecute(ArrayList<CurrentOfficersModel> value) {
				// Dismissed on the UI thread before the adapter is set, pairing with the show in
				// onPreExecute.
				pd.dismiss();
				officersAdapter = new CurrentOfficersAdapter(context, R.layout.current_officers_text, value);
				lv1.setAdapter(officersAdapter);
			}
		}.execute();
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
