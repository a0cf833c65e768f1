/*
 * Fetches the newest object of a Parse class chosen by a subclass and shows its "text" field,
 * rendered from HTML, under the subclass's heading. onCreate shows a cancelable spinner and starts
 * a newest-first query in the background. The callback dismisses the spinner before it fills the
 * text view or leaves it empty.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Shows the "text" of the newest object of one Parse class as HTML, as History shows its text.
 * PresidentMessageActivity and SecretaryMessageActivity name the class and the heading.
 */
public abstract class MessageActivity extends Activity {

	final String className;
	final String heading;
	TextView messageText;
	ProgressDialog progress;

	/**
	 * Subclasses supply both values from their public no-argument constructors, which Android
	 * needs in order to create the activity.
	 */
	MessageActivity(String className, String heading) {
		this.className = className;
		this.heading = heading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message);
		((TextView) findViewById(R.id.messageTitle)).setText(heading);
		messageText = (TextView) findViewById(R.id.messageText);

		progress = new ProgressDialog(this);
		progress.setTitle(heading);
		progress.setMessage("Please wait,loading the message...");
		progress.setCancelable(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();

		ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
		// With createdAt descending, getFirstInBackground returns the most recent entry.
		query.orderByDescending("createdAt");
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				progress.dismiss();
				// A query error or a missing text leaves the view empty and only prints a line.
				if (e == null && object.getString("text") != null) {
					messageText.setText(Html.fromHtml(object.getString("text")));
				} else {
					System.out.println("Error");
				}
			}
		});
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
