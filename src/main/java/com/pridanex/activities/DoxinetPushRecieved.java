/*
 * Handles a tapped push notification by reading its Parse JSON payload and forwarding to the
 * discussion screen of the case it names. If the payload is missing, malformed or lacks a key, the
 * case list opens instead.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class DoxinetPushRecieved extends Activity {
JSONObject data;
JSONObject jObj;
String jsonData,caseIdd,nameOfcreator,caseDescription,Desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doxinet_push_recieved);

		try
        {
            Intent intent = getIntent();
            
            // Parse delivers the push payload as a JSON string under "com.parse.Data"; a missing
            // extra or key throws into the catch.
            jsonData = intent.getExtras().getString("com.parse.Data");
            jObj = new JSONObject(jsonData);
            caseIdd = jObj.getString("caseId");
            nameOfcreator = jObj.getString("nameOfcreator");
            caseDescription = jObj.getString("caseDescription");
            System.out.println("the jsonString is "+jObj.getString("caseId") + " "+jObj.getString("caseDescription")+" " + nameOfcreator);
            Intent gotoList = new Intent(DoxinetPushRecieved.this,DoxinetCaseDiscussionForum.class);
    		gotoList.putExtra("caseId", caseIdd);
    		// The title and creator id are not read from the payload, so the text "null" is sent
    		// for both.
    		gotoList.putExtra("caseTitle","null");
    		gotoList.putExtra("caseDescription",caseDescription);
    		gotoList.putExtra("nameCreator",nameOfcreator);
    		gotoList.putExtra("userId","null");
    		gotoList.putExtra("comingback","came");
    		// Finishing before starting keeps this screen out of the back stack on both paths.
    		finish();
        	startActivity(gotoList);
        }catch (Exception e)
        {
        	e.printStackTrace();
        	System.out.println("commented on your case saassa");
        	
        	Intent gotoList = new Intent(DoxinetPushRecieved.this,DoxinetCaseListActivity.class);
        	finish();
        	startActivity(gotoList);         	
        }
	}

}
