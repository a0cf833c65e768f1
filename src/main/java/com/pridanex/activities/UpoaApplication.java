package com.pridanex.activities;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects the Parse SDK to the server named by the string resources parse_app_id,
 * parse_client_key and parse_server_url.
 */
public class UpoaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
