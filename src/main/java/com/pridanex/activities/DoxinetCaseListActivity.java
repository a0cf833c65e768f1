/*
 * Shows the newest cases stored in the Parse "case" class as a pull-to-refresh, load-more list,
 * fifteen per page, and opens a case's discussion screen when a row is tapped. calltoLoadData
 * fetches the first page on a background thread, network-first or cache-first depending on its
 * argument, and calltoLoadMoreData fetches later pages using the shared skip counter. Both hand
 * their rows to onPostExecute, which appends them to caseArrayList on the UI thread. ItemAdapter
 * reads that same list, so every change to it is followed by notifyDataSetChanged or a new
 * adapter. Tapping a row also adds the current user to the case's ViewedBy array.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.markupartist.android.widget.PullAndLoadListView;
import com.markupartist.android.widget.PullToRefreshListView;
import com.pridanex.activities.model.CaseModel;
import com.pridanex.imageLoader.ImageLoader;
import com.pridanex.slide.HomeActivity;
import com.parse.FindCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import ixvaNix.CaseAdapter;

public class DoxinetCaseListActivity extends ListActivity {
	/**
	 * Raw result of the latest query; both loaders overwrite it from their background threads.
	 */
	List<ParseObject> ob;
	public ImageLoader imageLoader ,imageLoaderpic;
	String UserName,sharedprefUserName;
	ParseUser user = ParseUser.getCurrentUser();

	Context context;
	private static LayoutInflater inflater = null;
	ImageView plusIcon,LeaderImgView; 
	PullAndLoadListView listView;
	ProgressBar progressBar;
	String caseCreatorURL,sharedprefUserId; 
	LinearLayout AddCaseLayout,LeaderBoardlayout;
	ItemAdapter adapter;
	TextView time;
	private Activity activity;
	String objectID;
	List<String> imageUrls = new ArrayList<String>();
	List<String> textUrls = new ArrayList<String>();
	String t1 = "robin", t2 = "robin";
	ProgressDialog progress;private LinkedList<CaseImageList> phonearraylist = null;
	private LinkedList<CaseModel> caseArrayList = null;
	/** The page a load-more fetched; onPostExecute appends it to caseArrayList. */
	private LinkedList<CaseModel> nextPage = null;
	/**
	 * skip is the offset of the last page requested: 0 for the first page, raised by 15 on each
	 * load-more and reset to 0 by pull-to-refresh. loader is the drawable shown while a row's
	 * image loads.
	 */
	int listsize,skip,loader,numberOfViews = 0,DoxiNotiCount;
	String stringA ,stringB ;
	ArrayList<String> caseObjectList,viewedBy;
	ArrayList<CaseModel> caseContext;
	SharedPreferences sharedPreferences = null;ImageView refreshIcon;
	TextView txv1;ImageView topicImage;
	HashSet<String> hashSetob;
	String caseID = null,caseTittle = null,caseDescription = null,caseCreator = null,Time = null,userId = null;
	/**
	 * Static, so it outlives this instance: 1 makes the first-page query try the network before
	 * the cache, and 0 does the reverse.
	 */
	static int valueForLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doxinet_caselist);
		listView = (PullAndLoadListView) findViewById(android.R.id.list);
		plusIcon = (ImageView)findViewById(R.id.plusIcon);
		txv1 = (TextView)findViewById(R.id.textView1);
		time = (TextView)findViewById(R.id.Commenttime);
		AddCaseLayout = (LinearLayout)findViewById(R.id.AddCaseLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressbar_loading);
		refreshIcon = (ImageView)findViewById(R.id.refreshIcon);
		LeaderImgView = (ImageView)findViewById(R.id.LeaderImgView);
		imageLoader = new ImageLoader(getApplicationContext());
		context = getApplicationContext();
		caseArrayList = new LinkedList<CaseModel>();

		// The Parse username stored here is overwritten a few lines below by the id saved in the
		// "logindetails" preferences, and that id is what callToCaseStats records as a viewer.
		sharedprefUserId = user.getUsername();
		UserName = (String) user.get("name"); 
		caseContext = new ArrayList<CaseModel>();
		sharedPreferences = getSharedPreferences("logindetails", MODE_PRIVATE);
		sharedprefUserId = sharedPreferences.getString("sharedprefUserId",null);
		sharedprefUserName = sharedPreferences.getString("UserName",null);
		imageLoaderpic = new ImageLoader(getApplicationContext());
		loader = R.drawable.photo_default;
		skip = 0;
		valueForLogic=0;
		try{
			String newcasemade = getIntent().getStringExtra("newcasemade");
			System.out.println("valueForLogic b4 "+ valueForLogic);
			// With no "newcasemade" extra, getStringExtra returns null and this call throws, so
			// the catch loads with the 0 set above, meaning cache first.
			if(newcasemade.equals("newcasemade")){
				valueForLogic = 1;	
			}else{
				valueForLogic=0;
			}
			System.out.println("valueForLogic  "+ valueForLogic);
			calltoLoadData(valueForLogic);
		}catch(Exception e){
			System.out.println("valueForLogic in catch  "+ valueForLogic);

			calltoLoadData(valueForLogic);
		}		
		

		sharedPreferences = getSharedPreferences("logindetails", MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		// Resets the value stored under "D" every time this list opens; DoxiNotcount is read here
		// but not changed.
		editor.putInt("D", 0);
		 editor.commit();
		DoxiNotiCount = sharedPreferences.getInt("DoxiNotcount", 0);
		

		LeaderImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ent = new Intent(DoxinetCaseListActivity.this,LeaderBoardActivity.class);
				startActivity(ent);
				
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			try{
				// If a read throws, for example because the tapped item is not a CaseModel, the
				// exception is swallowed and the fields keep the values from earlier taps.
				caseID = ((CaseModel) parent.getAdapter().getItem(position)).getCaseId();
				caseTittle = ((CaseModel)parent.getAdapter().getItem(position)).getCaseTitle();
				caseDescription = ((CaseModel)parent.getAdapter().getItem(position)).getCaseDescription();
				caseCreator = ((CaseModel)parent.getAdapter().getItem(position)).getNameofcreator();
				userId = ((CaseModel)parent.getAdapter().getItem(position)).getCasecreatorID();
			}catch(Exception e){
				
			}
			
			if(caseID!=null){
				Intent gotoDetail = new Intent(DoxinetCaseListActivity.this,DoxinetCaseDiscussionForum.class);
				gotoDetail.putExtra("caseId", caseID);
				gotoDetail.putExtra("caseTitle",caseTittle);
				gotoDetail.putExtra("caseDescription",caseDescription);
				gotoDetail.putExtra("nameCreator",caseCreator);
				gotoDetail.putExtra("userId",userId);
				// callToCaseStats reads the caseID field assigned above, so it has to run after
				// those assignments.
				callToCaseStats();
				
				startActivity(gotoDetail);
				
				}
			}
		});
		
			/*
			 * Action on add new case
			 */
		AddCaseLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent gotoaddCase = new Intent(DoxinetCaseListActivity.this, DoxinetActivity.class);
				startActivity(gotoaddCase);				
			}

		});
		refreshIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh restarts this screen rather than reloading in place. The new instance
				// runs onCreate again, which sets valueForLogic from the "newcasemade" extra, so it
				// asks the network first.
				Intent intent = new Intent(DoxinetCaseListActivity.this, DoxinetCaseListActivity.class);
				intent.putExtra("newcasemade", "newcasemade");
				DoxinetCaseListActivity.this.finish();
				valueForLogic = 1;
			    startActivity(intent);
				// Also starts a network-first load on this instance, which is already finishing.
				calltoLoadData(valueForLogic);
				System.out.println("valueForLogic refrsh "+ valueForLogic);
			}
		});
		
		
		
	
		((PullAndLoadListView) getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// This local variable shadows the static field, so pull-to-refresh always loads
				// network first without changing the value later loads use.
				int valueForLogic=1;
				try{
				// Resetting skip makes the next load-more continue right after the fresh first
				// page.
				skip=0;
				
				System.out.println("hi this is pull to refresh");
				
					// The list is emptied and shown empty at once; calltoLoadData refills it in
					// onPostExecute.
					caseArrayList.clear();
					if (adapter != null) // none before the first load has finished
						adapter.notifyDataSetChanged();
					calltoLoadData(valueForLogic);
				}catch(Exception e){}
			}
		});
		
		// Set a listener to be invoked when more items should be loaded.
		((PullAndLoadListView) getListView()).setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				
				try
				{
					// Moves to the next page before fetching: from 0 to 15 for the 16th to 30th
					// cases, then 30 for the 31st to 45th.
					skip = skip + 15;
					calltoLoadMoreData(skip);
					 
				}
				catch(Exception ex)
				{}
			}
		});

} 


protected void callToCaseStats() {
		// Reports an app-open event to Parse Analytics with this screen's launch intent on every
		// tap.
		ParseAnalytics.trackAppOpened(getIntent());
		ParseQuery<ParseObject> query = ParseQuery.getQuery("case");
		// objectId identifies a single object, so the loop below runs at most once.
		query.whereEqualTo("objectId", caseID);
		query.findInBackground(new FindCallback<ParseObject>() {
		    public void done(List<ParseObject> scoreList, ParseException e) {
		        if (e == null) {
		        	for (ParseObject userob : scoreList)
		        	{
		        		try{
		        		
		        		
		        		// If ViewedBy is absent, the add below throws and the catch starts a fresh
		        		// list holding only the current user.
		        		viewedBy = (ArrayList<String>) userob.get("ViewedBy");
		        		viewedBy.add(sharedprefUserId);
		        		// The set drops repeat viewers, so numberOfViews counts distinct ids:
		        		// ViewedBy [a, b] plus a gives [a, b, a], a set of size 2.
		        		hashSetob = new HashSet<String>(viewedBy);
		        		numberOfViews = hashSetob.size();
		        		System.out.println("numberOfViews"+numberOfViews);
		        		}catch(Exception e1){
		        				viewedBy = new ArrayList<String>();
		        				viewedBy.add(sharedprefUserId);
		        				hashSetob = new HashSet<String>(viewedBy);
		        				numberOfViews = 1;
				        		System.out.println("numberOfViews"+numberOfViews);
		        				e1.printStackTrace();
		        		}
		        		
		        		List<String> list = new ArrayList<String>(hashSetob);
		        		// These three entries are removed from what is saved, but numberOfViews
		        		// was counted with them included.
		        		list.remove("0000");
		        		list.remove("7000");
		        		list.remove("4000");
		        	// Replaces the stored array with the deduplicated list; a HashSet has no
		        	// order, so the saved order can differ from before.
		        	userob.put("ViewedBy", list);
		        	userob.saveInBackground();
		        	}
		        	
		        	
		        	
		        	Log.d("score", "Retrieved " + scoreList.size() + " scores");
		        } else {
		            Log.d("score", "Error: " + e.getMessage());
		        }
		    }
		});
	
}


/**
 * value sets the cache policy of the first-page query: 1 tries the network and falls back to the
 * cache, and any other value does the reverse.
 */
protected void calltoLoadData(final int value) {
	new AsyncTask<Void, Void, Void>() {
		// Filled in the background; onPostExecute appends it to caseArrayList on the UI thread.
		LinkedList<CaseModel> loaded = new LinkedList<CaseModel>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected Void doInBackground(Void... params) {
			
			if(!this.isCancelled()){
				callingtoloadCase();
			}
			return null;
		}
		// Only ends the load-more footer; the pull-to-refresh header is not completed here.
		@Override
		protected void onCancelled() {
			((PullAndLoadListView) getListView()).onLoadMoreComplete();

		}
		private void callingtoloadCase() {
			
			
			caseObjectList = new ArrayList<String>();
			try{
				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("case");
				if(value==1){
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
					System.out.println("list::from network");
					query.orderByDescending("createdAt");
				}else{
					System.out.println("list::from cache");
					query.orderByDescending("createdAt");
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
				}
				query.setLimit(15);
				// find blocks until results arrive, which is why it runs in doInBackground; if it
				// fails, the catch logs the error and loaded stays empty.
				ob = query.find();
				for(ParseObject country:ob)
				{
							
					objectID = country.getObjectId();
					String cTitle = country.getString("caseTitle");
					String cDescription = country.getString("caseComment");
					String nameOfCreator = country.getString("name");
					String userId = country.getString("userId");
					String proPic = country.getString("pic");
					Date d = country.getCreatedAt();
					// Formats in the device's default locale and time zone as month abbreviation,
					// day, and 12-hour time with an AM/PM marker.
					String createTime = new SimpleDateFormat("MMM d, h:mm aa").format(d);//format the time according to each time
					System.out.println("the date is"+ d.getDate());
					System.out.println("the created time is"+ createTime);
					System.out.println("the object id is"+proPic);
					
					caseObjectList.add(objectID);
					loaded.add(new CaseModel(objectID, userId, nameOfCreator, cTitle, cDescription,createTime, proPic));
					// Each case is also written to the local history store through CaseAdapter, on
					// this background thread.
					new CaseAdapter(getApplicationContext()).insertHistory(new CaseModel(objectID, userId, nameOfCreator, cTitle, cDescription,createTime, proPic));
				}
			}catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			
		}
		@Override
		protected void onPostExecute(Void result) {
			// Rows are appended, not swapped in, so a load that was not preceded by a clear adds
			// to whatever the list already holds.
			caseArrayList.addAll(loaded);
			// Builds a new adapter over caseArrayList after each first-page load instead of
			// notifying the old one.
			calltosetadapter();
			((PullToRefreshListView) getListView()).onRefreshComplete();
			// Hides the initial loading spinner; nothing in this class shows it again.
			progressBar.setVisibility(View.GONE);
		}
	}.execute();
}



protected void calltosetadapter() {
	// The adapter is given caseArrayList itself, so later appends need only notifyDataSetChanged.
	adapter = new ItemAdapter(DoxinetCaseListActivity.this, caseArrayList);
	listView.setAdapter(adapter);
}


protected void calltoLoadMoreData(final int skip) {

	new AsyncTask<Void, Void, Void>() {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected Void doInBackground(Void... params) {
			
			if(!this.isCancelled()){
			callingtoloadMoreCase();
			}
			return null;
		}
		@Override
		protected void onCancelled() {
			((PullAndLoadListView) getListView()).onLoadMoreComplete();

		}
		@Override
		protected void onPostExecute(Void result) {
			((PullAndLoadListView) getListView()).onLoadMoreComplete();
			System.out.println("calltomodifyAdapter() before the list");
			// On a failed query nextPage is empty or holds only the rows read before the failure,
			// so fewer or no rows are added.
			caseArrayList.addAll(nextPage);
			adapter.notifyDataSetChanged();
			System.out.println("calltomodifyAdapter() after the list");
		
		}
	}.execute();

}




private void callingtoloadMoreCase() {
	caseObjectList = new ArrayList<String>();
	// A new list on each call, so each load-more appends only its own page.
	nextPage = new LinkedList<CaseModel>();
	try{
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("case");	
		query.orderByDescending("createdAt");
		System.out.println("hiii the value of skip is"+ skip);
		query.setLimit(15);
		// Reads the skip field as raised by onLoadMore, so pages are fetched newest first at
		// offsets 15, 30, 45 and so on.
		query.setSkip(skip);
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		ob = query.find();
		for(ParseObject country:ob)
		{
					
			objectID = country.getObjectId();
			String cTitle = country.getString("caseTitle");
			String cDescription = country.getString("caseComment");
			String nameOfCreator = country.getString("name");
			String userId = country.getString("userId");
			String proPic = country.getString("pic");
			Date d = country.getCreatedAt();
			String createTime = new SimpleDateFormat("MMM d, h:mm aa").format(d);//format the time according to each time
			System.out.println("the date is"+ d.getDate());
			System.out.println("the created time is"+ createTime);
			System.out.println("the object id is"+objectID);
			
			caseObjectList.add(objectID);
			nextPage.add(new CaseModel(objectID, userId, nameOfCreator, cTitle, cDescription,createTime, proPic));
			
			System.out.println("the modelclass now holds is"+ nextPage);
		}
		// Keeps the load-more footer visible for two more seconds after the query; this runs on
		// the background thread, so the UI is not blocked.
		Thread.sleep(2000);
	}catch (Exception e) {
		Log.e("Error", e.getMessage());
		e.printStackTrace();
	}
	
}




////////////////////////// Caselist Adaptar /////////////


class ItemAdapter extends BaseAdapter {

	LinkedList<CaseModel> phoneListt  = new LinkedList<CaseModel>();
	Context contextt;


	/**
	 * Sets the activity's own activity and caseArrayList fields and replaces its imageLoader, so
	 * the list and loader that getView uses belong to the activity, not the adapter.
	 */
	public ItemAdapter(Activity a, LinkedList<CaseModel> cases) {
		activity = a;
		caseArrayList = cases;
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		// Reads the activity's list on every call, so appended rows appear after
		// notifyDataSetChanged.
		return caseArrayList.size();
	}

	public Object getItem(int position) {
		return caseArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi=convertView;
		ViewHolder holder ;
		// A row is inflated only when the ListView has none to recycle; the holder stored in the
		// tag avoids repeated findViewById calls.
		if(convertView==null)
		{
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = getLayoutInflater().inflate(R.layout.list_single, null);
			holder = new ViewHolder();
			holder.Dtitle = (TextView) vi.findViewById(R.id.txt); // title
			holder.txtuser = (TextView) vi.findViewById(R.id.txtUserID); // name
			holder.time = (TextView) vi.findViewById(R.id.Commenttime);//createdTime
			holder.image = (ImageView) vi.findViewById(R.id.list_image); // thumb image
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vi.getTag();
		}
		CaseModel pl = caseArrayList.get(position);		
		System.out.println("ppp:the position is"+ position);
		// A recycled row still shows its old case, so the title, name and time are set again for
		// every position.
		holder.Dtitle.setText(pl.getCaseTitle());
		holder.txtuser.setText(pl.getNameofcreator());
		holder.time.setText(pl.getTime());
		System.out.println("pp:the time is"+ pl.getTime());

		ImageView image = holder.image;
		// loader is the placeholder image passed in while the creator's picture at this URL is
		// loaded.
		imageLoader.DisplayImage(pl.getCaseCreatorImageURL(), loader, image); 
		


		return vi;
	}
	private class ViewHolder
	{
		public ImageView image;
		public TextView text,txtuser,time,Dtitle;
		public TextView topic;	

	}
	
	}


@Override
public void onStart() {
    super.onStart();
    // Google Analytics screen tracking starts here and stops in onStop, covering the time this
    // screen is visible.
    EasyTracker.getInstance(this).activityStart(this);
}

@Override
public void onRestart() {
	super.onRestart();

}
@Override
public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
}


@Override
protected void onResume() {
	super.onResume();

}

public void onBackPressed() {
	// Back always goes to HomeActivity and closes this list, instead of returning to whichever
	// screen opened it.
	Intent gotoHome = new Intent(DoxinetCaseListActivity.this,HomeActivity.class);
	finish();
	startActivity(gotoHome);
}



}
