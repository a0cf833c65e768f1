/*
 * Collects a feedback email address, subject and message and delivers them in two steps. The send
 * image validates the fields in a fixed order, then calls calltosendEmail. That method saves a
 * "Feedback" row to Parse. Only after that save succeeds does it fetch a fixed "EmailCred" record
 * holding the sender account, password and recipient, and it mails the feedback through
 * GMailSender. The progress dialog opened before the save is dismissed at whichever step ends the
 * chain. The screen closes only after the mail is sent.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.PastSecretaryModel;
import com.pridanex.slide.GMailSender;
import com.parse.GetCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class Feedback extends Activity {

	ArrayList<String> emailList;

	EditText feedEmaileditText1,feedSubjecteditText1,feedMessageEditText1;
	Button feedersendbtn;
	ImageView feedersendimageView;
	

	Animation shake;
	String emailaddress,subject,message;
	ProgressDialog progress;
	/**
	 * Set from the EmailCred record inside the fetch callback and used right away to build the
	 * sender and recipient.
	 */
	String adminEmail,adminpassword,toWhom;
	String sharedprefUserId,sharedprefUserName;
	SharedPreferences sharedPreferences = null;
	List<ParseObject> ob; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity__feedback);
		
		// Keeps the keyboard hidden when the screen opens, so the whole form is visible until a
		// field is tapped.
		getWindow().setSoftInputMode(
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		sharedPreferences = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		sharedprefUserId=sharedPreferences.getString("sharedprefUserId",null);
		sharedprefUserName=sharedPreferences.getString("UserName",null);
		System.out.println("the USERNAME in feedback is"+sharedprefUserName);
		System.out.println("the USERID feedback IS"+sharedprefUserId);
		
		feedEmaileditText1=(EditText) findViewById(R.id.feedEmaileditText1);
		feedSubjecteditText1=(EditText) findViewById(R.id.feedSubjecteditText1);
		feedMessageEditText1=(EditText) findViewById(R.id.feedMessageEditText1);
		feedersendimageView=(ImageView) findViewById(R.id.feedersendimageView);
		
		shake = AnimationUtils.loadAnimation(this, R.anim.shake_organisation);

		feedersendimageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				emailaddress=feedEmaileditText1.getText().toString();
				subject=feedSubjecteditText1.getText().toString();
				message=feedMessageEditText1.getText().toString();
				// Network is checked first, then the email, subject and message, stopping at the
				// first failure. Every empty field gets a shake, a 200 ms vibration and a toast.
				if(!isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "No network available" , Toast.LENGTH_LONG).show();
				}
				else if (emailaddress.equals("")) {
					feedEmaileditText1.startAnimation(shake);
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(200);
					Toast.makeText(getApplicationContext(),
							"Please enter a valid email address",
							Toast.LENGTH_SHORT).show();
				}else if (!emailaddress.contains("@")) {
					feedEmaileditText1
							.setError(getString(R.string.error_invalid_email));
				} else if (subject.equals("")) {
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(200);
					feedSubjecteditText1.startAnimation(shake);
					Toast.makeText(getApplicationContext(),
							"Please enter a subject", Toast.LENGTH_SHORT)
							.show();
				} else if (message.equals("")) {
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(200);
					feedMessageEditText1.startAnimation(shake);
					Toast.makeText(getApplicationContext(),
							"Please enter a message", Toast.LENGTH_SHORT)
							.show();
				} else{
					// The keyboard is hidden before the progress dialog appears.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					calltosendEmail();
				}
			}
		});

	}

	/** Saves the feedback to Parse and then mails it using the stored sender credentials */
	private void calltosendEmail() {
		new AsyncTask<Void, Void, ArrayList<PastSecretaryModel>>() {

			protected void onPreExecute()
		    {
				// Showing Progress whilst Uploading the data to the remote database
		        progress = new ProgressDialog(Feedback.this); 
		        progress.setMessage("Please wait..."); 
		        progress.setCancelable(true); 
		        progress.setProgressStyle(progress.STYLE_SPINNER);
		        progress.show();  
		    } 
			
			protected ArrayList<PastSecretaryModel> doInBackground(
					Void... params) {
					// to track parse analytics
					ParseAnalytics.trackAppOpened(Feedback.this.getIntent());

					// userId and name come from the preferences read in onCreate; they are null
					// when those keys were never stored.
					ParseObject testObject = new ParseObject("Feedback");
					testObject.put("userId", sharedprefUserId);
					testObject.put("name", sharedprefUserName);
					testObject.put("emailaddress", emailaddress);
					testObject.put("subject", subject);
					testObject.put("message", message);
					// The mail step starts only from this save's success callback, so each mailed
					// feedback also exists as a Parse row.
					testObject.saveInBackground(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e==null) {
								calltoLoadCredentials();
							}else {
								// A failed save clears the form, so retrying means retyping
								// everything.
								feedEmaileditText1.setText("");
								feedSubjecteditText1.setText("");
								feedMessageEditText1.setText("");
								progress.dismiss();
								Toast.makeText(getApplicationContext(), "Some error in sending your feedback. Please try again..", Toast.LENGTH_SHORT).show();
							}
						}

						private void calltoLoadCredentials() {
							ParseQuery<ParseObject> query_admin = ParseQuery.getQuery("EmailCred");
							// The sender account, password and recipient are read from this one
							// record by its fixed object ID on every send, not held in the app.
							query_admin.getInBackground("Q6CZe0cfI0", new GetCallback<ParseObject>() {
								
								@Override
								public void done(ParseObject object, ParseException e) {
									if(e==null) {
										adminEmail = object.getString("senderID");
										adminpassword = object.getString("pass");
										toWhom = object.getString("to_whom");
										GMailSender sender = new GMailSender(adminEmail,adminpassword);
										try {
											// The subject gets a prefix, so "Login issue" is sent
											// as "UPOA Feedback: Login issue". The user's address
											// is passed along with the message and the recipient
											// from the record.
											sender.sendMail("UPOA Feedback: "+subject,
													message, emailaddress,
													toWhom);
											feedEmaileditText1.setText("");
											feedSubjecteditText1.setText("");
											feedMessageEditText1.setText("");
											progress.dismiss();
											finish();
											Toast.makeText(getApplicationContext(),"Thanks for your feedback.",Toast.LENGTH_LONG).show();
										} catch (Exception exception) {
											exception.printStackTrace();
											progress.dismiss();
											Toast.makeText(getApplicationContext(), "Some error in sending your feedback. Please try again..", Toast.LENGTH_SHORT).show();
										}
										System.out.println("here the email id is"+toWhom);
									}else {
										// Reached when the EmailCred fetch fails; the feedback row
										// is already saved, but no mail goes out.
										System.out.println("Error");
										Toast.makeText(getApplicationContext(), "Some error in sending your feedback. Please try again..", Toast.LENGTH_SHORT).show();
										progress.dismiss();
										feedEmaileditText1.setText("");
										feedSubjecteditText1.setText("");
										feedMessageEditText1.setText("");
									}
									
								}
							});
						
						}
					});
					
				
					// Returns at once after starting the save; the callbacks, not onPostExecute,
					// finish the work and dismiss the dialog.
					return null;

			}

			@Override

			protected void onPostExecute(ArrayList<PastSecretaryModel> value) {

			}

			}.execute();
		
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
	 
	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // Any non-null active network counts as available; null stops the send with a toast
	        // before any validation.
	        return activeNetworkInfo != null;
	    }

}
