/*
 * Shows a list of forms handed over by the caller. onCreate reads a serialized FormsActivityModel
 * list from the "FORMSLIST" extra, logs each entry's name and URL, and binds the list to the list
 * view through FormsActivityAdapter, one activity_forms_text row per entry. onStart and onStop
 * report this screen to analytics, and any exception from that reporting is only logged.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.activities.model.FormsActivityModel;
import com.pridanex.adapter.FormsActivityAdapter;

import java.util.ArrayList;

public class FormsActivity extends Activity {
	
	Context context;
	ListView lv1;
	ArrayList<FormsActivityModel> FormList;
	FormsActivityAdapter pastAdapter;
	Button register_btn;
	TextView textView,upoa_url,upoa_form;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter gets the application context rather than this activity.
		context = this.getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forms);

		FormList = new ArrayList<FormsActivityModel>();

		FormList = (ArrayList<FormsActivityModel>) getIntent().getSerializableExtra("FORMSLIST");
		// Callers must supply "FORMSLIST"; if the extra is missing the list is null and size()
		// throws.
		for (int i = 0; i < FormList.size(); i++) {
			FormsActivityModel ff = FormList.get(i);
			System.out.println("Forms Title is= "+ff.getFormName()+ " and Url is= "+ff.getRegister_button());
		}
		lv1 = (ListView) findViewById(R.id.form_listView);
		
		pastAdapter = new FormsActivityAdapter(context,R.layout.activity_forms_text, FormList);
		lv1.setAdapter(pastAdapter);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics failures are caught and printed, so they cannot stop the screen from starting
		// or stopping.
		try{
			System.out.println("Analytics");
			EasyTracker.getInstance(this).activityStart(this);
		}catch(Exception e){
			System.out.println("Analytics in exception"+e.getMessage());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			System.out.println("Analytics");
			EasyTracker.getInstance(this).activityStop(this);
		}catch(Exception e){
			System.out.println("Analytics in exception"+e.getMessage());
		}
		 
	}
}
