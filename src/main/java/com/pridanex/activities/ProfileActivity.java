/*
 * Shows the name and email saved in the "logindetails" preferences. Tapping one opens
 * EditProfileName or EditProfileEmail and passes the current value as an extra. The text is set in
 * onResume rather than onCreate, so a value changed on an edit screen appears when the user
 * returns.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the stored name and email; tapping either opens its edit screen. The values are read
 * again on every resume, so an edit shows when this screen comes back.
 */
public class ProfileActivity extends Activity {

	TextView profileName, profileEmail;
	SharedPreferences sharedPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile);
		sharedPreferences = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		profileName = (TextView) findViewById(R.id.profileName);
		profileEmail = (TextView) findViewById(R.id.profileEmail);

		profileName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(ProfileActivity.this, EditProfileName.class);
				// The extra carries the stored name, or null when none has been saved.
				ent.putExtra("name", sharedPreferences.getString("UserName", null));
				startActivity(ent);
			}
		});

		profileEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(ProfileActivity.this, EditProfileEmail.class);
				// Passes the stored email under "emailadd", or null when none is stored, never the
				// fallback text shown on screen.
				ent.putExtra("emailadd", sharedPreferences.getString("emailid", null));
				startActivity(ent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing name shows as empty text, while a missing email shows "No email address".
		profileName.setText(sharedPreferences.getString("UserName", null));
		profileEmail.setText(sharedPreferences.getString("emailid", "No email address"));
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
