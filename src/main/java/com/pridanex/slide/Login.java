package com.pridanex.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridanex.activities.R;
import com.pridanex.activities.model.HistoryContext;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseUser;

import ixvaNix.HistoryAdapter;

/**
 * Signs a member in with a Parse username and password. A user already logged in goes straight to
 * HomeActivity.
 */
public class Login extends Activity {

	EditText username, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Login stays in the task under HomeActivity (here and after signing in), so that the
		// logout's FLAG_ACTIVITY_CLEAR_TOP finds it and removes every screen above it.
		if (ParseUser.getCurrentUser() != null) {
			startActivity(new Intent(this, HomeActivity.class));
			return;
		}
		setContentView(R.layout.login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});
	}

	private void attemptLogin() {
		String name = username.getText().toString();
		String pass = password.getText().toString();
		if (name.length() == 0)
			username.setError(getString(R.string.error_field_required));
		if (pass.length() == 0)
			password.setError(getString(R.string.error_field_required));
		if (name.length() == 0 || pass.length() == 0)
			return;

		if (!isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "No network available", Toast.LENGTH_LONG).show();
			return;
		}

		ParseUser.logInInBackground(name, pass, new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException e) {
				if (e != null) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				// The username is the id the other screens use: Stats.userId, comment authors and
				// the "caseComment"+username push channel.
				SharedPreferences sharedPreferences = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
				sharedPreferences.edit()
						.putString("sharedprefUserId", user.getUsername())
						.putString("UserName", user.getString("name"))
						.putString("emailid", user.getEmail())
						.commit();

				// The forum's push query matches either key.
				ParseInstallation installation = ParseInstallation.getCurrentInstallation();
				installation.put("userId", user.getUsername());
				installation.put("userID", user.getUsername());
				if (sharedPreferences.getBoolean("pns", true))
					ParsePush.subscribeInBackground("caseCreation");
				if (sharedPreferences.getBoolean("pns2", true))
					ParsePush.subscribeInBackground("caseComment".concat(user.getUsername()));
				installation.saveInBackground();

				// History fetches its text only for a row whose text is null.
				new HistoryAdapter(getApplicationContext()).insertHistory(new HistoryContext("UPOA", null, null, null));

				startActivity(new Intent(Login.this, HomeActivity.class));
			}
		});
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
