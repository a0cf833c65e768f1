/*
 * Screen for changing the signed-in Parse user's password. onCreate loads the layout, reads saved
 * login details from the logindetails preferences and wires two buttons. Cancel closes the screen.
 * Update checks for a network and requires both new-password fields to be filled and equal before
 * it calls callToChangePassword. That method sets the new password on the current ParseUser and
 * saves it in an AsyncTask behind a spinner. It then either shows the error message or closes the
 * screen with a success toast.
 */
package com.pridanex.slide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.R;
import com.pridanex.activities.model.PastSecretaryModel;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

public class ChangePasswordActivity extends Activity{
	
	TextView txtpass;
	
	EditText editpass1,editpass2,editpass3;
	Button updatepassbtn,cancelpassbtn;
	
	String shareduserid,sharedprefUserName,sharedpass,newpass1,newpass2,oldpass;
	SharedPreferences sharedPreferences = null;
	
	Context context;
	ProgressDialog progress;
	ParseUser user=ParseUser.getCurrentUser();

	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context serves the validation toasts. The ProgressDialogs below are
		// built on the activity instead, because a dialog needs an activity window.
		context = getApplication();
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar
		setContentView(R.layout.change_password);
		
		txtpass = (TextView) findViewById(R.id.txtpass);
		
		editpass2 = (EditText) findViewById(R.id.editpass2);
		editpass3 = (EditText) findViewById(R.id.editpass3);
		updatepassbtn = (Button) findViewById(R.id.updatepassbtn);
		
		cancelpassbtn = (Button) findViewById(R.id.cancelpassbtn);
		sharedPreferences = getSharedPreferences("logindetails",MODE_PRIVATE);
		shareduserid = sharedPreferences.getString("sharedprefUserId",null);
		sharedprefUserName = sharedPreferences.getString("UserName", null);
		
		// ADJUST_PAN shifts the window up when the keyboard opens instead of resizing it, which
		// keeps the focused field visible.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		System.out.println("the USERNAME is"+sharedprefUserName);
		System.out.println("the USERPASS IS"+sharedpass);
		System.out.println("the USERid IS"+shareduserid);
		
		updatepassbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The values are kept in fields because callToChangePassword later reads newpass1
				// on a background thread.
				newpass1=editpass2.getText().toString();
				newpass2=editpass3.getText().toString();
				
				boolean connected = isNetworkAvailable(); 

        		// The network check comes before validation, so with no connection the user sees
        		// only the network toast, even if the fields are empty.
        		if (!connected) {
            		Toast.makeText(getApplicationContext(),"No network available",Toast.LENGTH_LONG).show();
            	} else {
					progress = new ProgressDialog(ChangePasswordActivity.this);
					progress.setMessage("Please wait...");
					progress.setCancelable(true);
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.show();
					
					// Checks run in order and stop at the first failure: empty first field, empty
					// second field, then mismatch. For example, "abc" and "abd" pass the first two
					// checks and fail the third. Every branch dismisses the spinner shown above.
					if(newpass1.equals("")){
						Toast.makeText(context, "Please enter a new password", Toast.LENGTH_SHORT).show();
						progress.dismiss();
					}else if(newpass2.equals("")){
						Toast.makeText(context, "Please enter new password again", Toast.LENGTH_SHORT).show();
						progress.dismiss();
					}else if(!(newpass2.equals(newpass1))){
							Toast.makeText(context, " New password entered didn't match", Toast.LENGTH_SHORT).show();
							progress.dismiss();
						}else{
							progress.dismiss();
							callToChangePassword();
						}
				    }          
				}
    	});
		cancelpassbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				finish();
			}
		});		
	} 
	
	private void callToChangePassword() {
		
		// doInBackground returns null in every case; success or failure reaches onPostExecute only
		// through the error field, which it reads on the UI thread.
		new AsyncTask<Void, Void, ArrayList<PastSecretaryModel>>() {
			ParseException error;

			@Override
			protected void onPreExecute() {
				progress = new ProgressDialog(ChangePasswordActivity.this);
				progress.setMessage("Please wait...");
				progress.setCancelable(true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.show();
			}

			@Override
			protected ArrayList<PastSecretaryModel> doInBackground(Void... params) {
				final ParseUser currentUser = ParseUser.getCurrentUser();
				currentUser.setPassword(newpass1);
				try {
					// save blocks on the network, which is why it runs in doInBackground rather
					// than on the UI thread.
					currentUser.save();
				} catch (ParseException e) {
					error = e;
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(ArrayList<PastSecretaryModel> value) {
				progress.dismiss();
				// On failure the screen stays open so the user can try again, and the toast shows
				// the exception's message.
				if (error != null) {
					Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				// finish runs before the toast, which uses the application context and so still
				// shows after the activity closes.
				finish();
				Toast.makeText(getApplicationContext(),"Password Changed!",Toast.LENGTH_LONG).show();
			}
		}.execute();	
	}
	@Override
	public void onStart() {
	    super.onStart();
	    // activityStart here and activityStop in onStop bracket the screen's visible period for
	    // analytics.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	 @Override
	 public void onStop() {
	   super.onStop();
	   EasyTracker.getInstance(this).activityStop(this);
	 }
	 
	 private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // Any active network counts, whether or not it reports being connected; null means
		    // there is no active network at all.
		    return activeNetworkInfo != null;
		}
}
