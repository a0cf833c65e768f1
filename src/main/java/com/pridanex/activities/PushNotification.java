/*
 * Routes an opened Parse push by reading its JSON payload from the "com.parse.Data" extra and
 * picking a screen through substring checks on that raw text. Payloads naming "doxinetcase" open
 * the case discussion screen with fields parsed from the JSON. "News Update" payloads increment
 * the Notcount counter and all others increment the D counter, both in the "logindetails"
 * preferences, before going to HomeActivity. Every branch finishes this activity, so it only lives
 * long enough to route.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.slide.HomeActivity;
import com.parse.ParseAnalytics;

import org.json.JSONObject;

public class PushNotification extends Activity {
	
	int NotiCount;
	int DoxiNotiCount;
	SharedPreferences sharedPreferences=null;
			
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homeactivity);
		
		
		Intent intent =  getIntent();
		Bundle extras = intent.getExtras();
		String jsonData = extras.getString("com.parse.Data");
		System.out.println("the jsonString is" +jsonData );
		
		// Tested first, so a payload containing both "doxinetcase" and "News Update" goes to the
		// case screen. The match can hit a key or a value anywhere in the raw text.
		if (jsonData.contains("doxinetcase")) {

			try {

				// A malformed payload or any missing key throws here and lands in the catch, which
				// opens the case list instead.
				JSONObject jObj = new JSONObject(jsonData);
				String caseIdd = jObj.getString("caseId");
				String nameOfcreator = jObj.getString("nameOfcreator");
				String caseDescription = jObj.getString("caseDescription");

				String sam = jObj.getString("doxinetcase");

				System.out.println("the jsonString is " + jObj.getString("caseId") + " "
						+ jObj.getString("caseDescription") + " "

						+ nameOfcreator + jObj.getString("doxinetcase"));

				Intent gotoList = new Intent(this,
						DoxinetCaseDiscussionForum.class);
				gotoList.putExtra("caseId", caseIdd);
				// caseTitle and userId carry the four-letter text "null", not a null reference.
				gotoList.putExtra("caseTitle", "null");
				gotoList.putExtra("caseDescription", caseDescription);
				gotoList.putExtra("nameCreator", nameOfcreator);
				gotoList.putExtra("userId", "null");
				gotoList.putExtra("comingback", "came");
				// finish only schedules removal, so the startActivity after it still launches the
				// next screen.
				finish();
				startActivity(gotoList);
			} catch (Exception e) {
				e.printStackTrace();
							System.out.println("commented on your case saassa");
				Intent gotoList = new Intent(this,DoxinetCaseListActivity.class);
				finish();
				startActivity(gotoList);
			}

		} else if (jsonData.contains("News Update")) {
				System.out.println("in else");
				sharedPreferences=getSharedPreferences("logindetails", Context.MODE_PRIVATE);
				NotiCount=sharedPreferences.getInt("Notcount",0);
				// Example: a stored Notcount of 0, or no entry at all, becomes 1.
				int newCount=NotiCount+1;
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putInt("Notcount", newCount);
				editor.commit();
				Intent nt = new Intent(this,HomeActivity.class);
                // Records the app as opened from this push intent.
                ParseAnalytics.trackAppOpened(getIntent());
                finish();
                startActivity(nt);}
				
			else {
				
				sharedPreferences=getSharedPreferences("logindetails", Context.MODE_PRIVATE);
				DoxiNotiCount=sharedPreferences.getInt("D",0);
				System.out.println("the doxinoti count is"+DoxiNotiCount);
				
				DoxiNotiCount=DoxiNotiCount+1;
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putInt("D", DoxiNotiCount);
				editor.commit();
				// Read back only for the log line. commit writes synchronously, so the value read
				// is the new one.
				DoxiNotiCount=sharedPreferences.getInt("D",0);
				System.out.println("the doxinoticount after saving is"+DoxiNotiCount);
				
				
				
				Intent nt = new Intent(this,HomeActivity.class);
				
					finish();
					ParseAnalytics.trackAppOpened(getIntent());
					startActivity(nt);
				 
		
		
			}}
	
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	
}
