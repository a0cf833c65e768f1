/*
 * Splash screen: shows the splash layout, then a background task waits three seconds, finishes
 * this activity and starts Login by explicit package and class name.
 */
package com.pridanex.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.pridanex.activities.R;

public class Splash extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new WaitSplashTask().execute();
    }
    
    
    private class WaitSplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground( Void... v ) {
            // Sleeps for 3 × 1000 = 3000 ms on the task's worker thread, so the splash layout
            // stays on screen without blocking the UI thread.
            SystemClock.sleep( 3 *1000 );

            finish();
            Intent i = new Intent();
            i.setClassName("com.pridanex.activities",
                    "com.pridanex.slide.Login");
            startActivity(i);
            
            return null;
        }
 
    }
}
