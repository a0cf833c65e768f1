/*
 * Lets a signed-in user write a case (title and description), attach images chosen in another
 * screen, and post it to the Parse backend. onCreate restores the typed text, profile URL and
 * image paths from the launching Intent, shows thumbnails, and looks up the user's profile
 * thumbnail URL. Posting validates the fields, then runs CallToCreateNewCase, which saves a "case"
 * object. The case either finishes at once or uploads each image as a "caseImages" row tied to the
 * new case id. Whichever way it finishes, it sends a push, bumps the user's Stats count and opens
 * the discussion screen; casetitle, caseDesc, objectID, image and imagee1 are fields shared by the
 * click handler, the task and the save callbacks.
 */
package com.pridanex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.pridanex.slide.GMailSender;
import com.pridanex.slide.GMailSenderattatch;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoxinetActivity extends Activity
{
	List<ParseObject> ob;
	long start=0;

	ImageView imgBitmap,addImage,profilePic;
	Button viewMode;
	EditText caseDescription,title;
	/**
	 * urrrrl holds the profile image URL: it starts from the "url" extra, is overwritten by the
	 * profile thumbnail lookup, is stored as the case's "pic", and is handed back to
	 * CameraGalleryActivity when adding images.
	 */
	String objectID=null,objectIDforRs=null,caseDesc,casetitle,urrrrl,t,cc,useriddd,sharedprefUserId,sharedprefUserName;
	ParseUser user=ParseUser.getCurrentUser();
	JSONObject data=null;
	ArrayList<String> emailList;
	/**
	 * Paths from the "imagepath" extra; null on a launch without that extra, and null is what
	 * selects the no-image branch when the case is saved.
	 */
	ArrayList<String> allImagePath;
	ArrayList<String> allImageToSave;
	String path;
	TextView post;
	ProgressDialog progress,progress1;
	String imagePath=null;
	/**
	 * mDstWidth and mDstHeight are set to 800x600 in onCreate and bound both the on-screen
	 * thumbnails and the uploaded image size.
	 */
	private int mSourceId;
	private int mDstWidth;
	private int mDstHeight;
	SharedPreferences sharedPreferences=null;
	/** Image saves started and not yet finished; the last one to finish completes the case. */
	int filecount=0;
	Animation shake;
	ParseObject dataObject;
	int numberOfCases;
	/**
	 * imagee1 (thumbnail) and image (upload bytes) are overwritten by every readInFile call, so
	 * calltoUploadImage wraps them in ParseFiles right after reading, before the next image
	 * replaces them.
	 */
	byte[] imagee1;
	byte[] image;

	/**
	 * Xdef and Ydef decide whether readInFile rescales; they equal mDstWidth and mDstHeight, so an
	 * image is rescaled exactly when it exceeds the same 800x600 box it would be scaled into.
	 */
	float	Xdef =800;		// Default values for X
	float	Ydef =600;		// Default values for y
	float	XS = 0,
			YS = 0;
	/**
	 * Width and height of the last bitmap decoded in readInFile.
	 */
	float	x0, y0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_doxinet);
	mDstWidth = 800;
	mDstHeight = 600;
		System.out.println("devon the h n w is"+mDstWidth+";"+mDstHeight);
		allImageToSave=new ArrayList<String>();
		shake = AnimationUtils.loadAnimation(DoxinetActivity.this,R.anim.shake_organisation);  
		// User id and name come from the "logindetails" preferences; either is null if the key is
		// absent, and that null is then written into the case row.
		sharedPreferences=getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		sharedprefUserId=sharedPreferences.getString("sharedprefUserId", null);
		sharedprefUserName=sharedPreferences.getString("UserName", null);
		System.out.println("the USERNAME is"+sharedprefUserName);
		System.out.println("the USERID HERE IS"+sharedprefUserId);

		addImage=(ImageView)findViewById(R.id.attach);
			TextView cancel=(TextView)findViewById(R.id.cancel);
			post=(TextView)findViewById(R.id.save);
			title=((EditText)findViewById(R.id.title));
			caseDescription=((EditText)findViewById(R.id.description));

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// On a fresh launch the extras are null, so the fields show empty text and
			// calltoShowImage's loop hits a null list, which its own catch absorbs.
			try
			{
				t=getIntent().getStringExtra("title");
				cc=getIntent().getStringExtra("caseDesc");
				urrrrl=getIntent().getStringExtra("url");

				allImagePath=getIntent().getStringArrayListExtra("imagepath");
				System.out.println("path is"+allImagePath);
				title.setText(t);
				caseDescription.setText(cc);
				calltoShowImage();
			}
			catch(Exception e)
			{}

			try
			{
			// Looks up the current user asynchronously, so urrrrl may still hold the extra's value
			// when a case is posted quickly. A missing user, failed fetch or missing
			// "profileThumb" each throws and falls back to the default URL.
			ParseQuery<ParseUser>query1 = ParseUser.getQuery();
			query1.getInBackground(user.getObjectId(),new GetCallback<ParseUser>()
					{
				@Override
				public void done(ParseUser object, ParseException e)
				{
					try
					{
					ParseFile img3=(ParseFile) object.get("profileThumb");
					urrrrl=img3.getUrl();
					System.out.println("the thumbnail in doxinet is "+urrrrl);
					}
					catch(Exception e1)
					{
						urrrrl="http://files.parsetfss.com/b84754f4-7966-4755-b672-f46987b52752/tfss-576f9b5d-5416-485a-b214-44ca8c4283e5-profilepic1.png";
						e1.printStackTrace();
						System.out.println("the thumbnail in doxinet is "+urrrrl);
					}
				}
			});
			}
			catch(Exception e)
			{
				e.printStackTrace();
				urrrrl="http://files.parsetfss.com/b84754f4-7966-4755-b672-f46987b52752/tfss-576f9b5d-5416-485a-b214-44ca8c4283e5-profilepic1.png";
			}

			// Cancel goes to the case list and finishes this screen, discarding the typed text and
			// chosen images.
			cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent cPress=new Intent(DoxinetActivity.this,DoxinetCaseListActivity.class);
					finish();
					startActivity(cPress);
				}
			});

			post.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Start of the timing that the last lines of the image save callback report in
					// seconds.
					start=System.currentTimeMillis();//to calculate the time to upload image.
					// Title is checked before description, so only the first empty field shakes;
					// only an exactly empty string fails, so whitespace-only text passes.
					if(isNetworkAvailable()==false)
					{
						Toast.makeText(getApplicationContext(), "No Network Available",Toast.LENGTH_LONG).show();
					}
					else
					{
						caseDesc=caseDescription.getText().toString();
						casetitle=title.getText().toString();
						System.out.println("the image value is"+urrrrl);
						if(casetitle.equals(""))
						{
							title.startAnimation(shake);
							Toast.makeText(getApplicationContext(), "Please enter the title",3000).show();
						}
						else if(caseDesc.equals(""))
						{
							caseDescription.startAnimation(shake);
							Toast.makeText(getApplicationContext(), "Please enter the case description",2000).show();
						}
						else
						{
							System.out.println("its here before the execute");
							// Hides the keyboard before the progress dialog appears.
							InputMethodManager imm = (InputMethodManager) getSystemService(
									    Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getCurrentFocus()
									    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//hide the keyboard
							new CallToCreateNewCase().execute();
							System.out.println("its here after the execute");
						}
					}
				}
			});
			
			// Adding images finishes this screen, so the typed title, description and URL survive
			// only in these extras; onCreate reads the same keys back when this screen is started
			// with them.
			addImage.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							final CharSequence[] items = {"Take a picture", "Choose from your galerry"};

				    		String caseDesc = null,casetitle = null;
							try
				    		{
				    			caseDesc=caseDescription.getText().toString();
								casetitle=title.getText().toString();
				    		}
				    		catch(Exception e){}

				    		Intent ent=new Intent(DoxinetActivity.this,CameraGalleryActivity.class);
				    		ent.putExtra("title",casetitle);
				    		ent.putExtra("caseDesc",caseDesc);
				    		
				    		ent.putExtra("url", urrrrl);
				    		finish();
				    		startActivity(ent);
						}
					});

	}
	


	/**
	 * onStart and onStop pair the analytics activityStart and activityStop calls for this screen.
	 */
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(DoxinetActivity.this);
	}

	/**
	 * Increments the user's case count in the "Stats" class: the first row found for userId gets
	 * Number_Cases incremented, read back and saved, e.g. 4 becomes 5 and the toast says "You have
	 * posted 5 cases.". If no row exists, get(0) throws and the catch creates a row with count 1.
	 * If the query itself fails, nothing is changed.
	 */
	public void calltoSendDataToStats()
	{
		//to be called when a new case is being created
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Stats");
		query.whereEqualTo("userId", sharedprefUserId);
		// NETWORK_ELSE_CACHE tries the server first and uses a cached result only if the network
		// request fails.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.findInBackground(new FindCallback<ParseObject>() 
		{
		  public void done(List<ParseObject> scoreList, ParseException e)
		  {
		      if (e == null)
		      {
		    	  try
		    	  {
		    		  useriddd=	scoreList.get(0).get("userId").toString();
		    		  scoreList.get(0).increment("Number_Cases");				//this is to incrrment the value of the data by 1.
		    		  numberOfCases=scoreList.get(0).getInt("Number_Cases");
		    		  // This reassigns the shared dataObject field to an unsaved Stats object;
		    		  // objectID has already been read from the case by the time this runs.
		    		  dataObject=new ParseObject("Stats");
		    		  scoreList.get(0).put("Number_Cases", numberOfCases);
		    		  scoreList.get(0).saveInBackground();
		    		  Toast.makeText(getApplicationContext(), "You have posted "+numberOfCases+" cases.",4000).show();
		    		  
		    	  }
		    	  catch(Exception e1)
		    	  {
		    		  e1.printStackTrace();
		    		  dataObject=new ParseObject("Stats");
		    		  dataObject.put("userId", sharedprefUserId);
	    		      dataObject.put("Number_Cases", 1);
	    		      dataObject.saveInBackground();
		    	  }
		      }
		  }
		});
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(DoxinetActivity.this);
	}

	/**
	 * Reports true whenever the system has an active network entry; it does not check that the
	 * network is actually connected.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);;
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo !=null;
	}
	
	
	
	/**
	 * Returns the bytes to upload and, as a side effect, sets imagee1 to a JPEG thumbnail fitted
	 * into 100x80 at quality 90. The upload bytes depend on the decoded size: within 800x600 the
	 * original file is returned byte for byte, otherwise the bitmap is scaled to fit 800x600 and
	 * re-encoded as JPEG 90. For example, a decoded 640x480 image is sent unchanged, while
	 * 1600x1200 is rescaled.
	 */
	private byte[] readInFile(final String path)throws IOException
	{
		System.out.println("the width and width is"+mDstWidth+";"+mDstHeight);
		
		Bitmap unscaledBitmap = ScalingUtilities.decodeResource(getResources(), path.toString(), mDstWidth,
				mDstHeight, ScalingUtilities.ScalingLogic.FIT);
		Bitmap scaledBitmap1 = ScalingUtilities.createScaledBitmap(unscaledBitmap, 100,
				80, ScalingUtilities.ScalingLogic.FIT);
		ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
		scaledBitmap1.compress(Bitmap.CompressFormat.JPEG, 90, stream1);
		imagee1=stream1.toByteArray();
		
		//---------------here checking the hieght and width value of the image
		{
			// These are the dimensions of the bitmap as returned by
			// ScalingUtilities.decodeResource, not necessarily the file's own pixel size.
			x0= unscaledBitmap.getWidth();	//calculating the hieght and width of the big image
			y0=unscaledBitmap.getHeight();
			
			System.out.println("devon the real height and width is"+x0+";"+y0);
			if(!(x0>Xdef ||y0>Ydef) )
			{
					// small enough: upload the original file bytes unchanged
					File file = new File(path);
					// Reads the whole file in 16 KB chunks; an IOException here propagates to
					// calltoUploadImage.
					InputStream input_stream = new BufferedInputStream(
							new FileInputStream(file));

					ByteArrayOutputStream buffer = new ByteArrayOutputStream();//This is a buffer where we store the file bytes
					/* To read file, write and close stream and keep a counter of the bytes */
					int bytes_read; //Number of bytes read last time we call read on the input_stream
					byte[] data = new byte[16384];
					/* Read file from system. data will have the read bytes. 0 is first, 
					 * data.length is max number of bytes, bytes_read is the number of bytes
					 * actually read. When we reach end of file -1 is returned */
					
					//When we read the file we call read on the input_stream system until the return value is -1
					while ((bytes_read = input_stream.read(data, 0, data.length)) != -1) 
					{
						buffer.write(data, 0, bytes_read);//Write only the last bytes_read bytes we read on the input_stream system 
					}
					input_stream.close();//Close input_stream system
					/*Finally we write our ByteArrayOutputStream buffer to a byte array and return it */
					return buffer.toByteArray();
				
			}
			else
			{				
				// Only this branch re-encodes; the other returns the file in whatever format it
				// was stored.
				Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, mDstWidth,
						mDstHeight, ScalingUtilities.ScalingLogic.FIT);
				
				System.out.println("devon the image width and height is"+mDstWidth+";"+mDstHeight);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				unscaledBitmap.recycle();
				byte[] scaledImage = stream.toByteArray();
				System.out.println("thee value of image is "+scaledImage);
				return scaledImage;
			}
		}
	}


/**
 * Adds one ImageView per existing file in allImagePath to linearLayoutfooter, each a third of the
 * screen width and a quarter of its height, e.g. 360x480 on a 1080x1920 display. Missing files are
 * skipped, a failed decode is logged and the loop continues, and a null list is caught by the
 * outer catch.
 */
private void calltoShowImage()
 {
 	Display display = getWindowManager().getDefaultDisplay();
 	int h = display.getHeight();
 	int w = display.getWidth();
		
 	try{
	for(int test=0;test<allImagePath.size();test++)
	{
		
		path=allImagePath.get(test).toString();
		imagePath=path;
		if(imagePath!=null)
		{
			File imgFile = new File(path);


			//----------------------to get the thumbnail------------

			if(imgFile.exists())
			{
				try
				{
					Bitmap unscaledBitmap = ScalingUtilities.decodeResource(getResources(), imgFile.toString(), mDstWidth,
							mDstHeight, ScalingUtilities.ScalingLogic.FIT);
					// The preview uses the same 800x600 bound as the upload, not the view's size.
					Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, mDstWidth,
							mDstHeight, ScalingUtilities.ScalingLogic.FIT);
					
				
				LinearLayout lll = (LinearLayout) findViewById(R.id.linearLayoutfooter);
				ImageView image = new ImageView(this);
				image.setLayoutParams(new LinearLayout.LayoutParams(w/3,h/4));
				image.setBackgroundResource(R.drawable.customlayoutborder_for_image);
				image.setImageBitmap(scaledBitmap);
				lll.addView(image);
				}
				catch(Exception e)
				{
					System.out.println("Error Of image File"+e);
				}
			}
		}
		
		
	}
 	}
 	catch(Exception e){e.printStackTrace();}
}
		
@Override
public boolean onCreateOptionsMenu(Menu menu)
{
	getMenuInflater().inflate(R.menu.doxinet, menu);
	return true;
}

/**
 * Back behaves like Cancel: it starts the case list afresh and finishes this screen instead of
 * just popping it.
 */
@Override
public void onBackPressed()
{
	Intent cPress=new Intent(DoxinetActivity.this,DoxinetCaseListActivity.class);
	finish();
	startActivity(cPress);
}

				/**
				 * Creates the case: the dialog is shown on the UI thread, then doInBackground
				 * queues the save, and all later steps run in Parse save callbacks, which also
				 * dismiss the progress field.
				 */
				private class CallToCreateNewCase extends AsyncTask<Void, Void,Void>
				{

					@Override
					protected void onPreExecute() 
					{
						super.onPreExecute();
						      //this method will be running on UI thread

						progress = new ProgressDialog(DoxinetActivity.this);
						progress.setTitle("Doxinet");
						progress.setMessage("Please wait,case is being created...");
						// The dialog is cancelable, but dismissing it does not stop the saves
						// already queued.
						progress.setCancelable(true);
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.show();


						System.out.println("this is asynctask for caseview :pre");



						    }
					
			
				
					/**
					 * saveInBackground returns immediately, so this method ends quickly; the real
					 * outcome is handled in the SaveCallback.
					 */
					@Override
					protected Void doInBackground(Void... params)
					{
						System.out.println("this is asynctask for caseview:doInBackground");
					    		try
					    		{
					    			
					    			// Records an app-open analytics event using this screen's
					    			// Intent.
					    			ParseAnalytics.trackAppOpened(getIntent());
					    			
					    		dataObject=new ParseObject("case");
					    		dataObject.put("userId", sharedprefUserId);
					    		dataObject.put("name", sharedprefUserName);
					    		dataObject.put("caseTitle", casetitle);
					    		dataObject.put("caseComment", caseDesc);
					    		// Every case is written with association "UPOA" and with status
					    		// and visibility set to true.
					    		dataObject.put("association_id", "UPOA");
					    		dataObject.put("status", true);
					    		dataObject.put("visibility", true);
					    		dataObject.put("pic",urrrrl);
					    		
					    		dataObject.saveInBackground(new SaveCallback() 
					    		{
								
								@Override
								public void done(ParseException e) 
								{


									// objectID is taken from the saved case and becomes the caseId
									// in each image row, in the push payload and in the extras for
									// the discussion screen.
									if(e==null)
									{

										objectID=dataObject.getObjectId();


										try
										{

											// A null list means no images: push, stats and
											// navigation happen right away. A non-null but empty
											// list takes the other branch, starts no upload, and
											// so never reaches the finishing steps.
											if(allImagePath==null)
											{
												System.out.println("the value is"+allImagePath);
												try
												{
													// Push payload: the alert is the user name followed
													// by " posted a new case", plus the case id, creator
													// name and description; the image branch builds the
													// same payload.
													data = new JSONObject();
												    data.put("alert", sharedprefUserName+" posted a new case");
												    data.put("doxinetcase", "doxinetcase");
												    data.put("caseId", objectID);
												    data.put("nameOfcreator", sharedprefUserName);
												    data.put("caseDescription", caseDesc);

													System.out.print("dataaaaaa "+data);
												}
												catch (JSONException e1)
												{
													e1.printStackTrace();
												}

												ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();

												ParsePush push = new ParsePush();
												push.setQuery(pushQuery);
												push.setData(data);
												// The push goes out on the "caseCreation" channel.
												push.setChannel("caseCreation");
												push.sendInBackground();




												progress.dismiss();
												Intent ent=new Intent(DoxinetActivity.this,DoxinetCaseDiscussionForum.class);

												//--for senfing data to stats

												calltoSendDataToStats();
												
						    						ent.putExtra("caseId", objectID);
						    						ent.putExtra("caseTitle", casetitle);
						    						ent.putExtra("nameCreator", sharedprefUserName);
						    						ent.putExtra("caseDescription",caseDesc);
						    						ent.putExtra("userId",sharedprefUserId);
						    						ent.putExtra("newcasemade","newcasemade");
						    						
						    						// Finishing before starting the discussion screen
						    						// keeps Back from returning to this form.
						    						finish();
						    						startActivity(ent);
											}
											else
											{
												System.out.println("the value of the image is"+image);
												// Starts one upload per path; each raises filecount
												// before its save, so the count returns to zero only
												// after every started save has called back.
												for(int z=0;z<allImagePath.size();z++)
												{
													calltoUploadImage(z);
												}

											}
										}
										catch(Exception e1)
										{
											progress.dismiss();
											Intent ent=new Intent(DoxinetActivity.this,DoxinetCaseListActivity.class);
											finish();
											startActivity(ent);
										}

									}
									else
									{
										// On a failed case save the user stays on the form with
										// the text intact and can post again.
										progress.dismiss();
										Toast.makeText(getApplicationContext(), "Failed to Upload the case, Plz try again !!!",2000).show();
									}
								}
								private void calltosendEmail(final int val) 
								{
							    		emailList=new ArrayList<String>();
							    		new AsyncTask<Void, Void, Void>()
						    		 	{
						    		 		@Override
						    		        public Void doInBackground(Void ... arg)
						    		        {
						    		        	try
						    		        	{
						    		        		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("UserData");
						    		        		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
						    		        		/* Main query */
						    		        		ob = query.find();
						    		        		for (ParseObject country : ob) 
						    		        		{
						    		        			ParseObject objectIDss=(ParseObject) country.get("objectId");
						    		        			objectID=country.getObjectId();
						    		        			String emailID=country.getString("emailid");
						    		        			if(val==0)
						    		        			{
						    		        			GMailSender sender=new GMailSender("sender@mailhost.example", "PASSWORD_PLACEHOLDER");
						    		        			sender.sendMail("UPOA Update",
						    		        					"A new case has been created by"+sharedprefUserName+ "-a membor of UPOA...",
						    		        					emailID, emailID);
						    		        			}
						    		        			else
						    		        			{
						    		        			File folder=new File(allImagePath.get(0));
						    		        			GMailSender sender=new GMailSender("sender@mailhost.example", "PASSWORD_PLACEHOLDER");
						    		        			GMailSenderattatch sender1=new GMailSenderattatch("sender@mailhost.example", "sender@mailhost.example");
						    		        			sender1.sendMail("UPOA mobile app update", 
						    				 			" A new case has been created by "+sharedprefUserName,
						    				 			emailID, emailID,folder);
						    		        			}
						    		        			System.out.println("here the email id is"+emailID);
						    		        		}
						    		        		Thread.sleep(2000);
						    		        	}
						    		        	catch(Exception e)
						    		        	{
						    		        		Log.e("Error",e.getMessage());
						    		        		e.printStackTrace();
						    		        		System.out.println("email not sent");
						    		        	}
						    		        	return null;
						    		        }
						    		    }.execute();
									}
									
									// Uploads one image as a "caseImages" row holding the full
									// image and its thumbnail, the user id and the caseId. If
									// readInFile throws, image keeps whatever it held before (the
									// previous image's bytes or null) and the upload still
									// proceeds.
									public void calltoUploadImage(final int pos)
									{
										try
										{
											image=readInFile(allImagePath.get(pos));
										}
										catch (IOException e1)
										{
											e1.printStackTrace();
										}
										// The increment comes before the save so that the
										// callback's decrement balances it; with 3 images the
										// count goes 1, 2, 3 and the callbacks bring it to 2, 1,
										// 0.
										filecount++;
										try
										{
											
										// Both ParseFiles are created from the fields right after
										// readInFile filled them, before the next image overwrites
										// image and imagee1.
										ParseFile file = new ParseFile("caseimage.jpg", image);
										ParseFile file1 = new ParseFile("caseThumbnail.jpg", imagee1);
										file.saveInBackground();
										file1.saveInBackground();
										
										final ParseObject imgupload = new ParseObject("caseImages");
										imgupload.put("caseThumbnail",file1);
										imgupload.put("caseImage", file);
										//put the file and other values here
										imgupload.put("userId",sharedprefUserId);
										imgupload.put("caseId",objectID);
										
										imgupload.saveInBackground(new SaveCallback() 
										{
										
											@Override
											public void done(ParseException e) 
											{
												// A failed row save only shows a toast; it still
												// counts toward finishing, so the case completes
												// even if some images were not stored.
												if(e==null)
													objectIDforRs=imgupload.getObjectId();
												else
													Toast.makeText(getApplicationContext(), "Sorry,Some Problem found,Try again !!!",2000).show();
												
												try
												{
													System.out.println("the allImage size is"+allImagePath.size());
													System.out.println("here in above loop");
												// the last image to finish saving, saved or not, finishes the case creation
												if (--filecount == 0)
												{
													try
													{
														// The finishing steps run once per case, on the
														// callback that brings filecount to zero, so the
														// stats count and push also happen once per case,
														// not once per image.
														data = new JSONObject();
													    data.put("alert", sharedprefUserName+" posted a new case");
													    data.put("doxinetcase", "doxinetcase");
													    data.put("caseId", objectID);
													    data.put("nameOfcreator", sharedprefUserName);
													    data.put("caseDescription", caseDesc);

														System.out.print("dataaaaaa "+data);
													}
													catch (JSONException e1)
													{
														e1.printStackTrace();
													}
													
													//----------for sending data to the stats
													calltoSendDataToStats();
													ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();

													ParsePush push = new ParsePush();
													push.setQuery(pushQuery);
													push.setData(data);
													push.setChannel("caseCreation");
													push.sendInBackground();




													progress.dismiss();
													Intent ent=new Intent(DoxinetActivity.this,DoxinetCaseDiscussionForum.class);

						    						ent.putExtra("caseId", objectID);
						    						ent.putExtra("caseTitle", casetitle);
						    						ent.putExtra("nameCreator", sharedprefUserName);
						    						ent.putExtra("caseDescription",caseDesc);
						    						ent.putExtra("userId",sharedprefUserId);
						    						ent.putExtra("newcasemade","newcasemade");
						    						
						    						finish();
						    						startActivity(ent);
												}
												}
												catch(Exception e2)
												{
													e2.printStackTrace();
												}
												
													
													// Once the last image has finished, this closes the dialog
													// even if finishing the case above threw.
													if (filecount == 0)
														progress.dismiss();
												
													
													// Elapsed time since the Post click in whole
													// seconds, e.g. 4500 ms gives 4; it is logged on
													// every image callback, not just the last.
													long end=System.currentTimeMillis();
													long resu=(end-start)/1000;							//divides to 1000 to get the seconds
													System.out.println("the time is being taken to upload is"+resu);
													
											}
										});
										}
										catch(Exception e1)
										{
											// An exception here skips the row save, so its
											// callback never runs and filecount keeps this image's
											// increment.
											System.out.println("the upload exception is"+e1.getMessage());
										}
									
										
									}
								});
					    		}
					    		catch(Exception e)
					    		{}
						
						// Nothing is returned or done after doInBackground; all results arrive
						// through the save callbacks.
						return null;
					}
				}

}
