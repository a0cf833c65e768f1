/*
 * Fetches one caseImages object by the id in the "objectID" extra and shows its "caseImage" file
 * full screen. ImageLoader shows the photo_default placeholder at once and downloads the picture.
 * The Parse lookup runs in the background, and its callback either hands the file's URL to the
 * loader or shows a toast that the image is unavailable.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridanex.imageLoader.ImageLoader;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Shows one case image full screen: the "caseImage" file of the caseImages object named by the
 * "objectID" extra.
 */
public class DoxinetCaseDiscussionForumOpenImages extends Activity {

	ImageView fullImage;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_image);
		fullImage = (ImageView) findViewById(R.id.fullImage);
		imageLoader = new ImageLoader(getApplicationContext());

		String objectID = getIntent().getStringExtra("objectID");
		ParseQuery<ParseObject> query = ParseQuery.getQuery("caseImages");
		query.getInBackground(objectID, new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject object, ParseException e) {
				// A failed lookup and an object without a file both end in the toast; the error
				// check comes first, so the object is read only when e is null.
				if (e == null && object.getParseFile("caseImage") != null) {
					ParseFile image = object.getParseFile("caseImage");
					imageLoader.DisplayImage(image.getUrl(), R.drawable.photo_default, fullImage);
				} else {
					Toast.makeText(getApplicationContext(), "Image not available", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
