/*
 * Settings menu screen that lets the signed-in user turn two kinds of push notifications on or
 * off, open other screens, or log out. onCreate reads the flags "pns" (new cases) and "pns2" (new
 * comments) from the "logindetails" preferences and uses them to set both toggles and their
 * captions. It also wires the rows to open the password, profile and feedback screens, to close
 * the menu, or to log out. Each toggle handler keeps three copies of its flag in step: a field on
 * the server user record, a Parse push channel subscription and the local preference. Logout asks
 * for confirmation, unsubscribes both channels, ends the Parse session and opens Login.
 */
package com.pridanex.slide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.DoxinetPushRecieved;
import com.pridanex.activities.Feedback;
import com.pridanex.activities.ProfileActivity;
import com.pridanex.activities.PushNotification;
import com.pridanex.activities.R;
import com.parse.GetCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ParsePush;

import java.io.File;
import java.util.List;

import ixvaNix.CaseAdapter;

public class Menuitems extends Activity {
	
	RelativeLayout notificationlayout,passwordlayout, profilelayout, logoutlayout,cancellayout,feedbacklayout;
	
	File mFileTemp;
	ToggleButton togglebtn1,togglebtn2;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	TextView notificationtextv2,notificationtextv21;
	String shareduserid,objID;
	
	/**
	 * Captured once, when the activity object is built. The toggle handlers and logout read its
	 * object id and username, so they assume a user was signed in at that moment.
	 */
	ParseUser user = ParseUser.getCurrentUser();
    List<ParseObject> ob;
    /**
     * Cached copies of the "pns" and "pns2" preferences, used only in onCreate to set the initial
     * toggle state.
     */
    Boolean casepushnotification,commentpushnotification;
    Context context;
    SharedPreferences sharedPreferences = null;
    LinearLayout passlinear;
    
    ProgressDialog progress;
    
    ConnectionDetector cd; 
    /**
     * Holds the result of the most recent ConnectionDetector check; only the switch-on branches of
     * the toggle handlers set it.
     */
    Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menuitems);	
		
		cd = new ConnectionDetector(getApplicationContext());
		
		sharedPreferences = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		shareduserid = sharedPreferences.getString("sharedprefUserId", null);
		// A missing key defaults to true, so a user with no stored choice sees both toggles on.
		casepushnotification=sharedPreferences.getBoolean("pns", true);
		commentpushnotification=sharedPreferences.getBoolean("pns2", true);
		System.out.println("casepushnoti "+casepushnotification);
		System.out.println("commentpushnoti "+commentpushnotification);
		
		notificationlayout = (RelativeLayout) findViewById(R.id.notificationlayout);
		passwordlayout = (RelativeLayout) findViewById(R.id.passwordlayout);
		profilelayout = (RelativeLayout) findViewById(R.id.profilelayout);
		logoutlayout = (RelativeLayout) findViewById(R.id.logoutlayout);
		cancellayout = (RelativeLayout) findViewById(R.id.cancellayout);	
		feedbacklayout = (RelativeLayout) findViewById(R.id.feedbacklayout);	
		togglebtn1 = (ToggleButton) findViewById(R.id.togglebutton1);
		togglebtn2 = (ToggleButton) findViewById(R.id.togglebutton2);
		notificationtextv2 = (TextView) findViewById(R.id.notificationtextv2);
		notificationtextv21 = (TextView) findViewById(R.id.notificationtextv21);
		
		ParseAnalytics.trackAppOpened(getIntent());
		
		// Each caption describes what the next tap will do. For example, when "pns" is true the
		// toggle shows checked and the text offers to stop notifications.
		if(casepushnotification){	
			togglebtn1.setChecked(true);	
			notificationtextv2.setText("Stop receiving push notifications for new cases.");
			System.out.println("pushnoti "+casepushnotification);
		}
		else{
			togglebtn1.setChecked(false);
			notificationtextv2.setText("Start receiving push notifications for new cases.");
		}
		
		if(commentpushnotification){
			togglebtn2.setChecked(true);
			notificationtextv21.setText("Stop receiving push notifications for new comments.");
		}
		else{
			togglebtn2.setChecked(false);
			notificationtextv21.setText("Start receiving push notifications for new comments.");
		}
		

		passwordlayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(Menuitems.this, ChangePasswordActivity.class);
				// Calling finish() removes the menu from the back stack, so pressing Back on the
				// opened screen does not return here. The profile and feedback rows follow the
				// same pattern.
				finish();
				startActivity(ent);
				}
			});
		
		profilelayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(Menuitems.this, ProfileActivity.class);
				finish();
				startActivity(ent);
				
			}
		});
		
		
		
		feedbacklayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(Menuitems.this, Feedback.class);
				finish();
				startActivity(ent);
				
			}
		});
		
		cancellayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the menu without saving anything; any toggle change has already been
				// stored when it was tapped.
				finish();
			}
		});
		
		logoutlayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout needs an active network. Without one, only a toast is shown and the user
				// stays signed in.
				if (!isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "No network available", Toast.LENGTH_LONG).show();
					return;
				}
				else {
					android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(Menuitems.this);
				// set title
				alertDialogBuilder.setTitle("UPOA");
					// set dialog message
					alertDialogBuilder.setMessage("Sure, do you want to logout ??")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									
										// The spinner can be cancelled by the user, but the steps
										// below still run on this callback regardless.
										progress = new ProgressDialog(Menuitems.this);
										progress.setMessage("Please wait, We are verifying your login Credentials...");
										progress.setCancelable(true);	
										progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										progress.show();
										
										sharedPreferences = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPreferences.edit();
										editor.commit();
										
										new CaseAdapter(getApplicationContext()).deleteHistory();
										// Each unsubscribe saves the installation with the user's
										// session; both must end before ParseUser.logOut() revokes it.
										try {
										// waitForCompletion blocks this dialog callback until each
										// unsubscribe finishes. The comment channel name is
										// "caseComment" followed by the username, so user "ann"
										// leaves "caseCommentann", the channel onToggleClicked1
										// subscribes to. If the wait is interrupted, the exception
										// is only printed and logout continues.
										ParsePush.unsubscribeInBackground("caseCreation").waitForCompletion();
										ParsePush.unsubscribeInBackground("caseComment".concat(user.getUsername())).waitForCompletion();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// Saves the installation once more before logOut(), after
										// the channel list has changed.
										ParseInstallation.getCurrentInstallation().saveInBackground();
										ParseUser.logOut();
										
										
										// The channel list read here is used only for the log line
										// that follows.
										ParseInstallation.getCurrentInstallation().getList("channels");
										System.out.println("aaa logout"+ParseInstallation.getCurrentInstallation().getList("channels"));
										// Clears Parse's cached query results, so results cached
										// during this session are not served after the next login.
										ParseQuery.clearAllCachedResults();	
										progress.dismiss();
										Intent intent = new Intent(Menuitems.this, Login.class);
										// CLEAR_TOP removes any activities that sit above an
										// existing Login in the task. This menu does not call
										// finish() itself on this path.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
							});
			 
						// create alert dialog
						android.app.AlertDialog alertDialog = alertDialogBuilder.create();
			 
						// show it
						alertDialog.show();
					}

			}
		});
		
	}
	
	/**
	 * Click handler for the new-case toggle. By the time it runs the button has already flipped,
	 * so "on" is the state the user asked for. When the action cannot be done, the handler flips
	 * the button back. Switching on checks connectivity through ConnectionDetector, while
	 * switching off uses isNetworkAvailable.
	 */
	public void onToggleClicked(View view) {
		 // Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();
		
		//for vibration
		Vibrator v = (Vibrator) this
    			.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 300 ms on every tap, including taps that are then rejected for lack of
		// network.
		v.vibrate(300);
		
		if (on) {
    		//check connection
			isInternetPresent = cd.isConnectingToInternet();
			
		// Enable notifications for case discussion
			if(isInternetPresent){
				ParseQuery<ParseUser> query = ParseUser.getQuery();
			    // Fetches a fresh copy of the user record by id, sets the field on it and saves
			    // it. If the fetch fails, the callback returns and the server field is left
			    // unchanged. The steps after this block do not wait for it, so the local
			    // preference and the subscription can change even when the server field does not.
			    query.getInBackground(user.getObjectId(), new GetCallback<ParseUser>() {
			  public void done(ParseUser object, ParseException e) {
			    if (e != null) // the user could not be fetched: nothing to change
			      return;
			    object.put("CasePushnotification", true);
			    object.saveInBackground();
			  }
			});
			    // Subscribes to the shared "caseCreation" channel, then saves the installation so
			    // the channel list reaches the server.
			    ParsePush.subscribeInBackground("caseCreation");
				ParseInstallation.getCurrentInstallation().saveInBackground();
				// Stores the preference so the next onCreate restores the toggle in the on
				// position.
				SharedPreferences.Editor e1 = sharedPreferences.edit();
				e1.putBoolean("pns", true);
				e1.commit();
				Toast.makeText(getApplicationContext(), "Notification for case discussion is turned On.", Toast.LENGTH_SHORT).show();
				notificationtextv2.setText("Stop receiving push notifications for new cases.");
			}
			else {
    			Toast.makeText(getApplicationContext(), "No network available.", Toast.LENGTH_SHORT).show();
    			// Unchecks the button again because nothing was changed.
    			togglebtn1.setChecked(false);
    		}
    		
		} else {
			
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "No network available, please turn On the data service.", Toast.LENGTH_SHORT).show();
				// Rechecks the button to undo the user's switch-off, keeping the toggle on when
				// offline.
				togglebtn1.setChecked(true);
			}
			else {
				ParseQuery<ParseUser> query = ParseUser.getQuery();
			    query.getInBackground(user.getObjectId(), new GetCallback<ParseUser>() {
			  public void done(ParseUser object, ParseException e) {
			    if (e != null)
			      return;
			    object.put("CasePushnotification", false);
			    object.saveInBackground();
			  }
			});
				// Disable notifications for case discussion
			    ParsePush.unsubscribeInBackground("caseCreation");
				// Also sets the field on the in-memory current user; this object is not saved
				// here.
				ParseUser.getCurrentUser().put("CasePushnotification", false);
				ParseInstallation.getCurrentInstallation().saveInBackground();
				SharedPreferences.Editor e1 = sharedPreferences.edit();
				e1.putBoolean("pns", false);
				e1.commit();
				Toast.makeText(getApplicationContext(), "Notification for case discussion is turned Off.", Toast.LENGTH_SHORT).show();
				notificationtextv2.setText("Start receiving push notifications for new cases.");
			}
		}
	}

	/**
	 * Click handler for the comment toggle; it follows the same pattern as onToggleClicked but
	 * uses the per-user channel, the "CommentPushnotification" field and the "pns2" preference.
	 */
	public void onToggleClicked1(View view) {
		// Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();
		
		//for vibration
		Vibrator v = (Vibrator) this
    			.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(300);
		
		if (on) {
	    	//check connection
			isInternetPresent = cd.isConnectingToInternet();
			
			// Enable notifications for comments
		if(isInternetPresent){
			ParseQuery<ParseUser> query = ParseUser.getQuery();
		    query.getInBackground(user.getObjectId(), new GetCallback<ParseUser>() {
		  public void done(ParseUser object, ParseException e) {
		    if (e != null)
		      return;
		    object.put("CommentPushnotification", true);
		    object.saveInBackground();
		  }
		});
		    // The channel name is "caseComment" plus the username, e.g. "caseCommentann" for user
		    // "ann". This branch does not explicitly save the installation afterwards, unlike the
		    // switch-off branch.
		    ParsePush.subscribeInBackground("caseComment".concat(user.getUsername()));
			SharedPreferences.Editor e1 = sharedPreferences.edit();
			e1.putBoolean("pns2", true);
			e1.commit();
			
			Toast.makeText(getApplicationContext(), "Notification for new comments is turned On.", Toast.LENGTH_SHORT).show();
			notificationtextv21.setText("Stop receiving push notifications for new comments.");
		}
    	else 
    	{
    		Toast.makeText(getApplicationContext(), "No network available.", Toast.LENGTH_SHORT).show();
    		togglebtn2.setChecked(false);
    	}
			}
		else 
		{
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "No network available, please turn On the data service.", Toast.LENGTH_SHORT).show();
				// Puts the toggle back to checked because the user could not switch it off while
				// offline.
				togglebtn2.setChecked(true);
			}
			else {
				ParseQuery<ParseUser> query = ParseUser.getQuery();
			    query.getInBackground(user.getObjectId(), new GetCallback<ParseUser>() {
			  public void done(ParseUser object, ParseException e) {
			    if (e != null)
			      return;
			    object.put("CommentPushnotification", false);
			    object.saveInBackground();
			  }
			});
				// Disable notifications for comments
			    ParsePush.unsubscribeInBackground("caseComment".concat(user.getUsername().toString()));
				// Saves the installation so the removal of the per-user channel reaches the
				// server.
				ParseInstallation.getCurrentInstallation().saveInBackground();
				SharedPreferences.Editor e1 = sharedPreferences.edit();
				e1.putBoolean("pns2", false);
				e1.commit();
				Toast.makeText(getApplicationContext(), "Notification for new comments is turned Off.", Toast.LENGTH_SHORT).show();
				notificationtextv21.setText("Start receiving push notifications for new comments.");	
			}
		}
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
	}
	
	@Override
	public void onBackPressed() {			
		// Replaces the default Back behaviour: the menu finishes and HomeActivity starts, instead
		// of returning to whatever screen opened the menu.
		Intent gotoHome = new Intent(this, HomeActivity.class);			
		finish();
		startActivity(gotoHome);			
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Google Analytics activity tracking; activityStart here and activityStop in onStop must
	  // stay paired.
	  EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	

	/**
	 * Returns true whenever the system reports an active network. It does not check whether that
	 * network is actually connected.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

	
			return activeNetworkInfo != null;


	}
}
