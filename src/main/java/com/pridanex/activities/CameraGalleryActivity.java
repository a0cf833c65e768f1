package com.pridanex.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user attach a picture to the case being written: a new camera picture or one from the
 * gallery. Either way it goes back to a new DoxinetActivity with the title, description and
 * picture URL it was given, plus "imagepath" when a picture was chosen.
 */
public class CameraGalleryActivity extends Activity {

	static final int TAKE_PICTURE = 1;
	static final int CHOOSE_PICTURE = 2;

	Button takePicture, chooseGallery;
	String title, caseDesc, url;
	// The file the camera writes to; kept across a restart while the camera app is in front.
	String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera_gallery);
		title = getIntent().getStringExtra("title");
		caseDesc = getIntent().getStringExtra("caseDesc");
		url = getIntent().getStringExtra("url");
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}

		takePicture = (Button) findViewById(R.id.takePicture);
		chooseGallery = (Button) findViewById(R.id.chooseGallery);

		takePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				if (dir == null) {
					dir = Environment.getExternalStorageDirectory();
				}
				dir.mkdirs();
				File photo = new File(dir, "case_" + System.currentTimeMillis() + ".jpg");
				photoPath = photo.getAbsolutePath();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				startActivityForResult(camera, TAKE_PICTURE);
			}
		});

		chooseGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(gallery, CHOOSE_PICTURE);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PICTURE) {
				path = photoPath;
			} else if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {
				path = pathOf(data.getData());
			}
		}
		backToCase(path);
	}

	@Override
	public void onBackPressed() {
		backToCase(null);
	}

	/**
	 * The file path of a picked gallery image, or null when the provider does not give one.
	 */
	private String pathOf(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}

	private void backToCase(String path) {
		Intent ent = new Intent(CameraGalleryActivity.this, DoxinetActivity.class);
		ent.putExtra("title", title);
		ent.putExtra("caseDesc", caseDesc);
		ent.putExtra("url", url);
		if (path != null) {
			ArrayList<String> imagepath = new ArrayList<String>();
			imagepath.add(path);
			ent.putStringArrayListExtra("imagepath", imagepath);
		}
		finish();
		startActivity(ent);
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
