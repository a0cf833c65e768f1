/*
 * Shows the discussion screen for one case: its description, creator name, a horizontal strip of
 * image thumbnails, a view count and a list of comments, and lets the signed-in user post a new
 * comment. onCreate reads the case fields from the launching intent and the user from the
 * "logindetails" preferences. It then starts three AsyncTasks, each running a Parse query in
 * doInBackground and filling fields such as FetchedImage, loadedComments or listsize2, which its
 * onPostExecute turns into views. Posting shows the comment at the top of the list at once, then
 * saves it to caseComment and, on success, pushes a notice to the case creator when that is
 * someone else. The background loaders share the ob and objectID fields and reassign them as they
 * read.
 */
package com.pridanex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.pridanex.activities.model.caseCommentModel;
import com.pridanex.imageLoader.ImageLoader;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DoxinetCaseDiscussionForum extends Activity {
	Animation shake;
	LinearLayout container;
	TextView caseview;
	RelativeLayout LLlike;
	Context context;
	EditText msgText;
	EditText commentBox;
	ProgressBar pBar;
	ProgressBar spinner;
	Button clicktocall;
	ImageView imagetoshow;
	RelativeLayout llout;
	TextView noComm;
	private Context mContext;
    public ImageLoader imageLoader;
    private List<CaseImageList> caseArrayList = null;
    public static final int COLUMN_PORT = 0;
    public static final int COLUMN_LAND = 1;
    public TwoWayGridView vertGridView;
    public TwoWayGridView horzGridView;
    public static int column_selected;
	private HorzGridViewAdapter horzGridViewAdapter;
	public ImageLoader imgl;
	public static int[] displayWidth;
	public static int[] displayHeight;
	String objectID;
	String newcasemade;
	String comingback;
	Button addComment;
	Button UploadComment;
	ImageButton addComm;
	TextView txtDescription;
	/**
	 * Backs the comment ListView. ItemAdapter reads this field directly, index 0 is the top row,
	 * and presaveComment inserts new comments there.
	 */
	ArrayList<caseCommentModel> caseCommentArrayList=null;
	/** Comments loaded in the background; onPostExecute appends them to caseCommentArrayList. */
	ArrayList<caseCommentModel> loadedComments=new ArrayList<caseCommentModel>();
	SharedPreferences sharedPreferences = null;
	ProgressBar pBarComment;
	ProgressDialog mProgressDialog;
	/**
	 * Id of the case creator, taken from the userId intent extra. It is compared with
	 * sharedprefUserId to decide whether a push is sent after saving a comment.
	 */
	String userID;
	String caseId;
	String nameOfc;
	String Desc;
	String title;
	String time;
	/**
	 * Text of the comment being posted. It is set in the send click handler and read again inside
	 * the save callback to build the push payload.
	 */
	String popUpMessage;
	ImageView favourite;
	ImageView LikeImage1;
	ImageView LikeImage2;
	ArrayList<String> likedby;
	static int varlike = 0;
	private final int OPAQUE = 255;
	ArrayList<String> imageURLTOFORWARD;
	String jsonData;
	JSONObject data;
	Handler hd;
	/**
	 * View count shown as "Viewed by: n". It stays 0 if the count query fails before assigning it.
	 */
	int listsize2;
	List<Object> listsize;
	/**
	 * Latest Parse query result. Each background loader assigns it before iterating, so what it
	 * holds depends on which query ran last.
	 */
	List<ParseObject> ob;
	/**
	 * Signed-in user's id and name from the logindetails preferences. Both are null when they were
	 * never stored.
	 */
	String sharedprefUserId;
	String sharedprefUserName;
	ListView listView;
	/**
	 * Parallel lists: the thumbnail URL at index i belongs to the image object id at index i.
	 */
	private List<String> FetchedImage;
	private List<String> FetchedObject;
	/**
	 * Number of thumbnails generateGridViewObjects builds. It is set only when the image query
	 * returns at least one row, so it stays 0 otherwise.
	 */
	private int NUMBER_SOURCE_ITEMS = 0;
	Set<String> set;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listviewofview_mode);
		mContext = getApplicationContext();
		context = getApplicationContext();
		listView = (ListView) findViewById(R.id.listofcomment);
		pBar =(ProgressBar)findViewById(R.id.forumPBar);
		imageURLTOFORWARD=new ArrayList<String>();
		imageLoader = new ImageLoader(getApplicationContext());
		caseArrayList = new ArrayList<CaseImageList>();
	    // getStringExtra gives null for a missing extra rather than throwing, so any of these
	    // fields may end up null. The catch only logs.
	    try
	    {
	    	//get intents
	    	caseId = getIntent().getStringExtra("caseId");
            title = getIntent().getStringExtra("caseTitle");
            Desc = getIntent().getStringExtra("caseDescription");
            nameOfc=getIntent().getStringExtra("nameCreator");
            userID=getIntent().getStringExtra("userId");
            newcasemade=getIntent().getStringExtra("newcasemade");
            System.out.println("theeee values are"+caseId+";"+title+";"+Desc+";"+nameOfc+";"+userID+";"+newcasemade);
	    }
	    catch(Exception e){e.printStackTrace();  }
	    //get userinfo
	    sharedPreferences = getSharedPreferences("logindetails",MODE_PRIVATE);
		sharedprefUserId=sharedPreferences.getString("sharedprefUserId", null);//reading from preferences
		sharedprefUserName=sharedPreferences.getString("UserName", null);
	   //get Description
		txtDescription=(TextView)findViewById(R.id.descriptionn);
		txtDescription.setVisibility(View.VISIBLE);
	    txtDescription.setText(Desc);
	    noComm=(TextView) findViewById(R.id.textView1);
	    caseview=(TextView) findViewById(R.id.caseview);
	    container=(LinearLayout) findViewById(R.id.linearL1);
	    RelativeLayout LLview=(RelativeLayout) findViewById(R.id.linearL11);
	    RelativeLayout LLlike=(RelativeLayout) findViewById(R.id.like);
	    commentBox=(EditText) findViewById(R.id.text);
	    TextView cName=(TextView) findViewById(R.id.nameofCC);
	    pBarComment=(ProgressBar) findViewById(R.id.progressbar_doxinetForum);
	    shake = AnimationUtils.loadAnimation(this, R.anim.shake_organisation);
	    //Setting the creator name
	    cName.setText(nameOfc);
	    UploadComment=(Button) findViewById(R.id.sendButton);
	    mContext = getApplicationContext();
		imageLoader = new ImageLoader(getApplicationContext());
		//initialize caseCommentArrayList
		caseCommentArrayList= new ArrayList<caseCommentModel>();
		//horizontal grid view
		horzGridView = (TwoWayGridView) findViewById(R.id.horz_gridview);
		imgl = new ImageLoader(this.getApplicationContext());
		// Each thumbnail's DataObject carries an image object id. Only that id is forwarded, as
		// the "objectID" extra, to the screen that opens the image.
		horzGridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                String acn = ((DataObject) (((Adapter) parent.getAdapter())
                                .getItem(position))).getUrl();
                				String objectId = ((DataObject) (((Adapter) parent.getAdapter())
                                .getItem(position))).getobjectID();
                Intent popup= new Intent(DoxinetCaseDiscussionForum.this, DoxinetCaseDiscussionForumOpenImages.class);
        		popup.putExtra("objectID", objectId);
        		startActivity(popup);
            }
        });
		msgText=(EditText) findViewById(R.id.text);
		
		// The three loaders fetch thumbnails, comments and the view count. Each one fills or hides
		// only its own views in onPostExecute.
		new RemoteDataTask().execute();
		new RemoteDataForComment().execute();
	    new CallToViewCasesCounter().execute();
		System.out.println("the value is being get on this page is"+title+"and"+Desc);
		
		
		//to save comment on parse
		UploadComment.setOnClickListener(new View.OnClickListener() {
           
			@Override
			public void onClick(View v) {
				NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(DoxinetCaseDiscussionForum.this).setContentTitle("hi");
				final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);		
				mgr.hideSoftInputFromWindow(msgText.getWindowToken(), 0);
				if(!isNetworkAvailable())
				{
					Toast.makeText(getApplicationContext(), "No Network Available",Toast.LENGTH_LONG).show();
				}
				else
				{
					popUpMessage= msgText.getText().toString();
	                System.out.println("the value of comment is"+popUpMessage);
					// matches("") is true only for an empty string. A comment of just spaces, such
					// as "   ", passes and is posted.
					if (popUpMessage.matches("")) 
					{
						Toast.makeText(getApplicationContext(), "Comment can't be blank",1000).show();
						
						msgText.startAnimation(shake);
		            	msgText.requestFocus();
					}           
					else     
					{           
						presaveComment();
					}
				}		
			}
		});    
		}
	
	/**
	 * Treats the device as online whenever getActiveNetworkInfo returns any NetworkInfo, and
	 * offline only when it returns null.
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
	//method get List of DataObject and send to adapter
		@SuppressWarnings("unused")
		private List<DataObject> generateGridViewObjects()
		{
			// Builds one DataObject per fetched thumbnail by pairing FetchedImage and
			// FetchedObject at the same index. With NUMBER_SOURCE_ITEMS at 0, as after an empty or
			// failed query, it returns an empty list and RemoteDataTask shows the noitem image.
			List<DataObject> allData = new ArrayList<DataObject>();
			Random rnd = new Random();
			for(int i = 0; i < NUMBER_SOURCE_ITEMS; ++i)
			{
				final String url= FetchedImage.get(i);
				final String objId= FetchedObject.get(i);
				System.out.println("the image is"+ FetchedImage.get(i));
				DataObject singleObject = null ;
				singleObject = new DataObject(objId , url) ;
				allData.add(singleObject);
			}
			return allData;
		}
		
		//to get the count for case
			private void calltogetCaseCounter(){
				//get views
				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("case");
				// Looks up the case row by its objectId. NETWORK_ELSE_CACHE falls back to a cached
				// result when the network call fails.
				query.whereEqualTo("objectId",caseId);
				query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
				try {
					ob = query.find();
					// The size of ViewedBy is the count shown; three entries give "Viewed by: 3".
					// If getList returns null, the NullPointerException from size() is caught and
					// the count becomes 1. If no row matches, get(0) throws an
					// IndexOutOfBoundsException that leaves this method, and listsize2 keeps its
					// earlier value.
					listsize=ob.get(0).getList("ViewedBy");
					try {listsize2= listsize.size();}
		  			catch (Exception e) {listsize2=1;e.printStackTrace();}
					System.out.println("the listsize is "+listsize2);
					}
	  			catch (ParseException e) {
					System.out.println("the listsize is "+listsize2);
	  				e.printStackTrace();
	  				}
	  					
			 }
			
			
			
		//to get the all comments
		private void calltogetAllComments(){
			System.out.println("this is asynctask for comments:method");
			try {					
		              //Querying for the parse object
		   		   	  ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("caseComment");
					  // Puts the most recently updated comments first, in line with
					  // presaveComment, which inserts new comments at index 0.
					  query.orderByDescending("updatedAt");
					  query.whereEqualTo("caseId", caseId);
				      query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
						// This runs on the AsyncTask background thread and adds to
						// loadedComments. onPostExecute moves them into caseCommentArrayList and
						// attaches the adapter on the UI thread.
						ob = query.find();

		   		  
		               //iterate through it
		   		   for (ParseObject country : ob) {
		   		   // objectID is a shared field. After the loop it holds the last comment's id
		   		   // until another loader overwrites it.
		   		   objectID=country.getObjectId();
		               String userID =country.getString("name");
		               String userkey =country.getString("userId");
		               String comment=country.getString("caseCommentValue");
		               System.out.println("test: the value of userid is"+userID+"and the comment is"+comment);
		               System.out.println("the object id is"+objectID);
					   Date d= country.getCreatedAt();
   			           // The pattern turns a creation time into text such as "March 05, 02:30 PM".
   			           // hh gives the 12-hour hour that goes with the AM/PM marker.
   			           String commentTime= new SimpleDateFormat("MMMM dd, hh:mm aa").format(d);
   			           // Arguments go in the order user key, display name, text, time.
   			           // presaveComment builds its immediate entry in the same order.
   			           loadedComments.add(new caseCommentModel(userkey,userID,comment,commentTime));
   		               System.out.println("the modelclass now holds is"+loadedComments);	                                            	                       
		         } 
				      System.out.println("here in on pre......");
				} catch (ParseException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
		  			// The spinner is hidden through runOnUiThread because this runs on the
		  			// background thread. onPostExecute hides it again, so it disappears whether or
		  			// not the query failed.
		  			runOnUiThread(new Runnable() { public void run() { pBarComment.setVisibility(View.GONE); } });
		        }

		   }
		/**
		 * getCount, getItem and getView read the activity's caseCommentArrayList, not phoneListt.
		 * The rows therefore reflect whatever that field holds when the ListView asks; the
		 * constructor argument is only stored.
		 */
		class ItemAdapter extends BaseAdapter {

		    List<caseCommentModel> phoneListt = new ArrayList<caseCommentModel>();
		    Context contextt;

		    public ItemAdapter(Context context, List<caseCommentModel> listt) {
		    	phoneListt=listt;
		    	contextt = context;
		    }

		    @Override
		    public int getCount() {
		        return caseCommentArrayList.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        return caseCommentArrayList.get(position);
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    private class ViewHolder {
		        public  TextView topic;
		        public ImageView image;
		        public TextView text;
		    }

		    @SuppressLint("ResourceAsColor")
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        final View vi;
		        System.out.println("here in getView method");
		        // Reuses a recycled row when the ListView offers one and inflates list_forum only
		        // for new rows. All texts and the background are set on every call, so a reused
		        // row shows the current comment.
		        if (convertView == null) {
		            vi = getLayoutInflater().inflate(R.layout.list_forum, null);
		        
		        } else {
		            vi = convertView;
		        }
		        
		        notifyDataSetChanged();
		        caseCommentModel pl = caseCommentArrayList.get(position);
                TextView topic = (TextView) vi.findViewById(R.id.txt);
                TextView txtuser = (TextView) vi.findViewById(R.id.txtUserID);
                TextView timee = (TextView) vi.findViewById(R.id.Commenttime);
                topic.setText(pl.getComment());
				txtuser.setText("By: "+ pl.getUserId());
				timee.setText(pl.getCt());
				
		         System.out.println("filter one userid is"+pl.getUserkey()+"and my user id is"+sharedprefUserId);
		            // Comments whose user key equals the signed-in id get the green bubble and all
		            // others yellow; a null key falls to yellow. Immediate entries from
		            // presaveComment carry sharedprefUserId, so they show green when that id is
		            // stored.
		            if (pl.getUserkey() != null && pl.getUserkey().equals(sharedprefUserId)) 
		            {
		            	 System.out.println("filter in if");
		            	 vi.setBackgroundResource(R.drawable.bubble_green);
						
		            }
		            else
				    {
		            	  System.out.println("filter in else");
			        	 vi.setBackgroundResource(R.drawable.bubble_yellow);
						
				    }
			          
				
			       
		        return vi;
		    }
		}
		//async Task to get all the comments 
		  private class RemoteDataForComment extends AsyncTask<Void, Void, Void> {

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
					System.out.println("this is asynctask for comments:pre");   
		            
		        }
		        
		        @Override
		        protected Void doInBackground(Void... params) {
		        	System.out.println("this is asynctask for comments:doInBackground");
		            // Any exception other than ParseException from the loader is swallowed here.
		            // onPostExecute still runs with whatever loadedComments holds by then.
		            try {
		            	//to get All the Comments for the case
		            	calltogetAllComments();
		           		 
		            	} catch (Exception e) {}
		            return null;
		        }
                
		        @Override
		        protected void onPostExecute(Void result) {
					// Runs on the UI thread. Appending rather than replacing keeps a comment the
					// user posted before loading finished, which stays at index 0 above the loaded
					// ones.
					caseCommentArrayList.addAll(loadedComments);
					listView.setAdapter(new ItemAdapter(context,caseCommentArrayList));
					pBarComment.setVisibility(View.GONE);
					System.out.println("here in on post......");
					System.out.println("the casecommentarrayList is"+caseCommentArrayList);
		        
				}
		     
		}
		 
		private class CallToViewCasesCounter extends AsyncTask<Void,Void, Void>
		{
		   @Override
	       protected void onPreExecute() {
	           super.onPreExecute();
			   System.out.println("this is asynctask for caseview :pre");   
	           
	       }
	        
	       @Override
	       protected Void doInBackground(Void... params) {
	        	System.out.println("this is asynctask for caseview:doInBackground");
	                
	            // Exceptions that escape calltogetCaseCounter, such as the one from an empty
	            // result, end here and leave listsize2 unchanged.
	            try {
	            	//get count for connection to server
	            	calltogetCaseCounter();
	           		 
	            	} catch (Exception e) {
	            		
	            	}
	            return null;
	            
	       }
	                
	        @Override
	        protected void onPostExecute(Void result) {
	               //set the view count
	        	caseview.setText("Viewed by: "+listsize2);
			}
		}
		 
		private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				// Exceptions that escape calltoLoadImages stop here. onPostExecute then builds the
				// grid from whatever the lists and NUMBER_SOURCE_ITEMS hold.
				try {
					//to get connection to server
					calltoLoadImages();
				} catch (Exception e) {
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				System.out.println("the first post");
				ImageView noitem=(ImageView)findViewById(R.id.noitem);
				List<DataObject> horzData = generateGridViewObjects();
				pBar.setVisibility(View.GONE);
				// The grid appears only when at least one thumbnail was built; otherwise the
				// noitem image is shown and the grid keeps its layout visibility.
				if(horzData.size()>0){
					noitem.setVisibility(View.GONE);
					horzGridView.setVisibility(View.VISIBLE);
				horzGridViewAdapter = new HorzGridViewAdapter(mContext, horzData,imgl);
		        horzGridView.setAdapter(horzGridViewAdapter);
		        System.out.println("the casecommentarrayList is"+caseCommentArrayList);
			}
				else{noitem.setVisibility(View.VISIBLE);}
		       
			}

		}
		
		//to get all the images connected to the case
			private void calltoLoadImages(){
				FetchedImage= new ArrayList<String>();
				FetchedObject= new ArrayList<String>();
				try {					
					   System.out.println("here in try of callto load image");
			              //Querying for the parse object
					   ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("caseImages");
					   query.orderByDescending("updatedAt");
					   query.whereEqualTo("caseId", caseId);
					   // CACHE_ELSE_NETWORK answers from the local cache when a cached result
					   // exists and queries the server only otherwise. A cached list therefore
					   // wins over newer server rows.
					   query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
				      System.out.println("here in try of step1");
					ob = query.find();
					System.out.println("here in try of step2"+ob.size());
					if(ob.size()>0) {
						int temp=0;
						for (ParseObject country : ob) {
					    System.out.println("here in loop"+country);
					    // If a row has no caseThumbnail, get returns null and image.getUrl()
					    // throws a NullPointerException. The ParseException catch does not handle
					    // it, so the loop stops with NUMBER_SOURCE_ITEMS never set, and the grid
					    // shows nothing if it was still 0.
					    ParseFile image=(ParseFile) country .get("caseThumbnail");
					    objectID=country.getObjectId();
					    System.out.println("the object id is"+objectID);
					    System.out.println("the urls are "+image.getUrl());
					    FetchedImage.add(image.getUrl());
					    FetchedObject.add(objectID);
					    caseArrayList.add(new CaseImageList(objectID,image.getUrl()));
					    System.out.println("the arrayList is"+caseArrayList);
		                temp=temp+1;
		                System.out.println("here in after loop");
		               }
		            // Taken from the list size after the loop, so it matches both parallel lists.
		            NUMBER_SOURCE_ITEMS = FetchedImage.size();
		            System.out.println("the first background");
			            } else{
							System.out.println("here in size zeroooo");
			            }
				} catch (ParseException e) {
					System.out.println("here in exception"+e.getMessage());
					e.printStackTrace();
	   		   	       }

			      }
		
		/**
		 * Replaces the default back behaviour: finishes this screen and opens the case list,
		 * passing back the newcasemade extra it received.
		 */
		public void onBackPressed()
		{
			Intent gotoList=new Intent(DoxinetCaseDiscussionForum.this,DoxinetCaseListActivity.class);
			gotoList.putExtra("newcasemade", newcasemade);
			finish();
			startActivity(gotoList);
		}
		
		
		
	//new saving caseComment
		private void presaveComment()
		{

			// Clearing the box is harmless here because popUpMessage already holds the text. The
			// save, the push and the immediate row all read that field.
			msgText.setText(null);
	    	listView.invalidateViews();
	    	// Inserted at index 0 with "Just now" as its time text, since no creation time exists
	    	// before the save. A new adapter is set so the list redraws with this row on top.
	    	caseCommentArrayList.add(0,new caseCommentModel(sharedprefUserId,sharedprefUserName,popUpMessage,"Just now"));
	    	listView.setAdapter(new ItemAdapter(context,caseCommentArrayList));
	    	// Shown before the server confirms; a failed save is reported separately in the
	    	// callback.
	    	Toast.makeText(getApplicationContext(), "Comment Saved..",2000).show();
	    	final ParseObject dataObject= new ParseObject("caseComment");
            dataObject.put("userId", sharedprefUserId);
            dataObject.put("name",sharedprefUserName);
            dataObject.put("caseId", caseId);
            dataObject.put("caseCommentValue", popUpMessage);
            dataObject.put("status", true);
            dataObject.put("visibility",true);
            
            // done receives null when the save succeeds and the ParseException otherwise. Only the
            // success branch reads the new objectId.
            dataObject.saveInBackground(new SaveCallback() {
        		
        		@Override
        		public void done(ParseException e) {
        			if(e == null){
                           objectID=dataObject.getObjectId();
                           System.out.println("testing the case is created by"+userID+"and sharedpref is"+sharedprefUserId);
                  //to check whether its user of same case or different 
                           if(userID.equals(sharedprefUserId))
                              {
                               System.out.println("its of the same user ");
                              }
                           //if of same user no push is to be send
                         else
                            {
                             System.out.println("its here in else");
                             //to make message
                             try {
                            	 // "alert" is the text Parse shows as the notification. The other
                            	 // keys ride along as data for the receiving app to open the case.
                            	 data= new JSONObject();
								 data.put("alert", sharedprefUserName+" commented on your case");
								 data.put("caseId", caseId);
								 data.put("popUpMessage", popUpMessage);
								 data.put("nameOfcreator", nameOfc);
								 data.put("caseDescription", Desc);
								 System.out.print("dataaaaaa "+data);
								} catch (JSONException e1) {e1.printStackTrace();}
                                // The installation query is filtered on both userID and userId, so
                                // an installation must carry the creator's id under both keys to
                                // match. The push is also given the channel "caseComment" followed
                                // by the creator id, for example "caseCommentabc" for id abc.
                                ParseQuery pushQuery = ParseInstallation.getQuery().whereEqualTo("userID", userID);
                                System.out.println("testing the case push query is"+pushQuery);
                                // Send push notification to query
                                ParsePush push = new ParsePush();
                                pushQuery.whereEqualTo("userId", userID);
                                push.setQuery(pushQuery); // Set our Installation query
                                push.setData(data);
                                //set channel
                                push.setChannel("caseComment".concat(userID));
                                push.sendInBackground();
                            }
                          
        			} 
        			else
        			{
					// The row added earlier stays in the list on failure. A status-bar
					// notification that opens the case list is also posted with id 0, so a later
					// failure replaces it instead of adding a second one.
					Toast.makeText(getApplicationContext(),"Failed to send comment , Plz try again !!!",2000).show();
					//set intent
					Intent notificationIntent = new Intent(context, DoxinetCaseListActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

					builder.setContentIntent(contentIntent)
								.setSmallIcon(R.drawable.logo)
		             		    .setWhen(System.currentTimeMillis())
					            .setAutoCancel(true)
					            .setContentTitle("UPOA")
					            .setContentText("Your last comment was not added. Try again..");
					            
					Notification n=builder.getNotification();	

					nm.notify(0, n);
					}
        		  }
        		});              
		   }
}
