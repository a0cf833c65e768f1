/*
 * A small stand-in for Google Analytics' EasyTracker, an outside analytics service that is not
 * rebuilt here. Written from the app's calls: getInstance(Context), activityStart(Activity),
 * activityStop(Activity). It only logs each screen's start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static EasyTracker sInstance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.v("EasyTracker", "start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.v("EasyTracker", "stop " + activity.getClass().getName());
	}
}
