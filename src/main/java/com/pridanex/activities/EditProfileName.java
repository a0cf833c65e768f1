/*
 * Lets the signed-in user change the display name stored in the "name" column of their Parse user
 * record. The field starts with the "name" intent extra. OK rejects empty text or a missing
 * network; otherwise changeUserName fetches the current user by object ID, puts the new name and
 * saves. On success the name is cached under "UserName" in "logindetails", this screen closes and
 * ProfileActivity opens. Every failure dismisses the progress dialog and shows a toast.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.PastSecretaryModel;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;

public class EditProfileName extends Activity {
	
	Button EditNameCancelbtn,EditNameOKbtn;
	String newName,oldName;
	SharedPreferences sharedPreferences=null;
	String sharedprefUserId,sharedprefUserName,sharedprefEmail;
	ProgressDialog progress;
	InputMethodManager imm;
	EditText editTextName;
	/**
	 * Read once at construction; if no user is signed in it is null and the fetch setup fails into
	 * the catch in changeUserName.
	 */
	ParseUser user = ParseUser.getCurrentUser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editname);
		sharedPreferences = getSharedPreferences("logindetails",Context.MODE_PRIVATE);
		sharedprefUserId = sharedPreferences.getString("sharedprefUserId",null);
		sharedprefUserName = sharedPreferences.getString("UserName", null);
		sharedprefEmail = sharedPreferences.getString("emailid","No email address");
		EditNameCancelbtn = (Button) findViewById(R.id.EditNameCancelbtn);
		EditNameOKbtn = (Button) findViewById(R.id.EditNameOKbtn);
		editTextName = (EditText) findViewById(R.id.editTextName);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		oldName = getIntent().getStringExtra("name");
		editTextName.setText(oldName);
		
		EditNameCancelbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		EditNameOKbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newName=editTextName.getText().toString();
				// Only emptiness is checked, so a name like "   " passes and is saved unchanged.
				if (TextUtils.isEmpty(newName)) {
					editTextName.setError(getString(R.string.error_field_required));
				}else if(!isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "No network available, please turn On data service." , Toast.LENGTH_LONG).show();
					imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
				}
				else{
					changeUserName();
					imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
				}
			}
		});
	}
	

	protected void changeUserName() {

		// doInBackground just starts the fetch and returns null, so onPostExecute is empty; the
		// dialog is dismissed in the callbacks or the catch block.
		new AsyncTask<Void, Void, ArrayList<PastSecretaryModel>>() {

			protected void onPreExecute()
		    { 
		        progress = new ProgressDialog(EditProfileName.this); 
		        progress.setMessage("Please wait..."); 
		        progress.setCancelable(true); 
		        progress.setProgressStyle(progress.STYLE_SPINNER);
		        progress.show(); 
		    } 
			
			protected ArrayList<PastSecretaryModel> doInBackground(
					Void... params) {
					
					// Catches exceptions thrown while starting the query, such as a null user when
					// getObjectId is called, so the dialog still closes.
					try {
					ParseQuery<ParseUser> parsequery = ParseUser.getQuery();
					parsequery.getInBackground(user.getObjectId(),
							new GetCallback<ParseUser>() {

								@Override
								public void done(ParseUser object, ParseException e) {
									if (e != null) {
										progress.dismiss();
										Toast.makeText(getApplicationContext(), "Some error occurred !! ", Toast.LENGTH_LONG).show();
										return;
									}
									// "name" is a custom column set with put, unlike the email
									// screen, which uses setEmail.
									object.put("name",newName);
									object.saveInBackground(new SaveCallback() {
										
										@Override
										public void done(ParseException e) {
											if (e==null) {
												System.out.println("the email is 1"+newName);
												Editor e1=sharedPreferences.edit();
												// Updates the cached name, so later reads of
												// "UserName" from these preferences match the
												// server.
												e1.putString("UserName", newName);
												e1.commit();
												// The intent is built before finish; finish only
												// marks the activity to close, so startActivity
												// still runs afterwards.
												Intent ent1 = new Intent(EditProfileName.this,ProfileActivity.class);
												finish();
												startActivity(ent1);
												Toast.makeText(getApplicationContext(), "Name changed successfully !!", Toast.LENGTH_LONG).show();
												progress.dismiss();
											}else {
												progress.dismiss();
												Toast.makeText(getApplicationContext(), "Some error occurred !! ", Toast.LENGTH_LONG).show();
											}
									
										}
									});
									
								}

							});
				}
				catch( Exception e){
					e.printStackTrace();
					// This catch runs on the background thread, so the dialog and toast are posted
					// to the UI thread.
					runOnUiThread(new Runnable() { public void run() {
						progress.dismiss();
						Toast.makeText(getApplicationContext(), "Some error occurred !! ", Toast.LENGTH_LONG).show();
					} });
				}

			return null;

			}

			@Override

			protected void onPostExecute(ArrayList<PastSecretaryModel> value) {

			}

			}.execute();
	}

	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // Any non-null active network counts as available; null blocks the save with a toast.
	        return activeNetworkInfo != null;
	    }
	 
	 @Override
		public void onStart() {
			super.onStart();
			// Pairs with activityStop in onStop, so analytics tracks when this screen is visible.
			EasyTracker.getInstance(this).activityStart(this);
		}
		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
		}
}
