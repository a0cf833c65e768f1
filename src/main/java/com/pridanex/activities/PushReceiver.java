package com.pridanex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

/**
 * Opens a push from a "caseComment" channel in DoxinetPushRecieved and any other push in
 * PushNotification.
 */
public class PushReceiver extends ParsePushBroadcastReceiver {

	@Override
	protected Class<? extends Activity> getActivity(Context context, Intent intent) {
		String channel = intent.getStringExtra(KEY_PUSH_CHANNEL);
		if (channel != null && channel.startsWith("caseComment"))
			return DoxinetPushRecieved.class;
		return PushNotification.class;
	}
}
