/*
 * Builds a list of forms read from the Parse "form" class and shows them in this fragment's list
 * view. onCreateView inflates the layout, starts an AsyncTask and returns the view at once, so the
 * list is empty until the task ends. The task shows a progress dialog, queries "title" and
 * "weblink" off the main thread, then hands the rows to FormsActivityAdapter on the main thread.
 */
package com.pridanex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TextView;

import com.pridanex.activities.model.FormsActivityModel;
import com.pridanex.adapter.FormsActivityAdapter;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Forms_fragment extends Fragment {

	ListView lv1;
	Context context;
	ProgressDialog pd;
	SharedPreferences sharedPreferences = null;
	TextView textView;
	TextView upoa_url;
	TextView upoa_form;
	Button register_btn;
	Intent intent;
	int NotiCount;
	FormsActivityAdapter pastAdapter;
	ArrayList<FormsActivityModel> FormList;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();
		final View rootView = inflater.inflate(R.layout.activity_forms, container,false);
		
		// The task is anonymous and started inline, so nothing outside this method can cancel it
		// or read its result.
		new AsyncTask<Void, Void, ArrayList<FormsActivityModel>>() {

			// This task's own FormList hides the fragment field of the same name, so the rows
			// built here never reach that field.
			ArrayList<FormsActivityModel> FormList;
			String error;

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(getActivity());
				pd.setCancelable(true);
				pd.setTitle("UPOA");
				pd.setMessage("Please wait,loading the data...");
				pd.show();
				

			}

			@Override
			protected ArrayList<FormsActivityModel> doInBackground(Void... params) {
				System.out.println("In Background");
				
				
				FormList =new ArrayList<FormsActivityModel>();
				ParseQuery<ParseObject> query = ParseQuery.getQuery("form");
				query.selectKeys(Arrays.asList("title"));
				query.selectKeys(Arrays.asList("weblink"));
				try {
					// CACHE_ELSE_NETWORK answers from the local query cache when a cached result
					// exists, and only goes to the network otherwise.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
					// find() blocks until the query returns, which is why it runs in
					// doInBackground rather than on the main thread.
					List<ParseObject> result=query.find();
					
					for (int i = 0; i < result.size(); i++) {
						ParseObject obj = result.get(i);
						FormList.add(new FormsActivityModel(obj.getString("title"),obj.getString("weblink")));
						System.out.println("title is=="
								+ obj.getString("title") + "&&" + " weblink is"
								+ obj.getString("weblink") + "size is"
								+ FormList.size());

					}
				} catch (Exception e) {
					
					// On failure the rows built so far, possibly none, are still returned and
					// shown, and the error is told.
					error = e.getMessage();
				}
				pd.dismiss();
							return FormList;
			}
			@Override
			protected void onPostExecute(ArrayList<FormsActivityModel> value) {
				
				pd.dismiss();
				if (error != null)
					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
				FormList =new ArrayList<FormsActivityModel>();
				FormList=value;
				
				for (int i = 0; i < FormList.size(); i++) {
					FormsActivityModel model = FormList.get(i);
					
				}
				// Looked up in the fragment's own view, which stays valid after it is detached.
				lv1 = (ListView) rootView.findViewById(R.id.form_listView);
				// Each row is drawn with the activity_forms_text layout from the title and weblink
				// pair in its model.
				pastAdapter = new FormsActivityAdapter(context,
						R.layout.activity_forms_text, FormList);
				lv1.setAdapter(pastAdapter);
				
				
			}

		}.execute();
		return rootView;
				
	}
	
	

}
