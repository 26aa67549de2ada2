/*
 * Entry screen that shows a banner, connects to Tapjoy, and, when the AdMob interstitial is
 * configured, holds a non-cancelable progress dialog until the shared AdManager reports the
 * interstitial loaded or failed. When there is no network it waits five seconds instead. Back
 * requests an interstitial and then asks the user to confirm exit. The menu action opens Menu and
 * closes this screen. Analytics tracking is started in onStart and stopped in onStop.
 */
package com.belrolia.prank.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.TapjoyConnect;

public class Principal extends BaseAdActivity {

	ProgressDialog progressDialog;
	
	LinearLayout bannerLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.estilo_principal);
		
		// Only the AdMob choice waits here; the StartApp and Tappx paths in BaseAdActivity request
		// their ad at the moment it is shown.
		if (Aviso.interstitialAdId.equals("a")) {
			//Mostramos un progreso mientras carga la conexion al anuncio de AdMob
			new LoadTask().execute();			
		}
		
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),"YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		
		bannerLayout=(LinearLayout)findViewById(R.id.hueco_banner);
		addBanner(bannerLayout);
		
		
	}

	public void doMenu(View view)
	{
		Intent intent = new Intent(this, Menu.class);        
        startActivity(intent);
        // Finishing means this screen is not kept underneath Menu.
        finish();	
	}
	
	/** This method will be called when the Back button is pressed **/
	@Override
	public void onBackPressed() {
		
		// super.onBackPressed is not called, so the dialog's Yes button is the only way out of
		// this screen.
		showInterstitial();
		
		showExitDialog();
		
	}// close onBackPressed method
	
	 public void showExitDialog() {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 
	        // Set Cancelable false for when the user clicks on the outside the Dialog Box
	        builder.setCancelable(false);
	 
	        // Set Dialog Message
	        builder
	                .setMessage("Do you want to Exit?");
	 
	            // set positive button: Yes message
	            builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,int id) {
	                         // Yes-code
	                    	finish();
	                    }
	            });
	 
	            // set negative button: No message
	            builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                         // Cancel the dialog box
	                        dialog.dismiss();
	 
	                    }
	            });
	
	        // Show Alert Message
	        builder.show();
	    }
	

	 /**
	  * The progress dialog is created and shown on the UI thread, the wait runs off it in
	  * doInBackground, and the dialog is dismissed again on the UI thread in onPostExecute.
	  */
	 public class LoadTask extends AsyncTask<Void, Void, Void> {

		 
		   @Override
		   protected Void doInBackground(Void... params) {
				waitForAds();
		       return null;
		   }

		   @Override
		   protected void onPostExecute(Void result) {
			   
			   dismissLoading(result);

		   }

		   /**
		    * Calling getInstance here ensures AdManager exists, and building it starts the
		    * interstitial load before the background wait begins polling.
		    */
		   @Override
		   protected void onPreExecute() {
			   //Connected to ad event
			   AdManager.getInstance(Principal.this);
				
				progressDialog = new ProgressDialog(Principal.this);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(false);

				progressDialog.show();
			   super.onPreExecute();
		   }

			protected Void waitForAds(Void... voids) {

				
				// Online, the loop re-reads both flags of the shared AdManager on each pass and
				// exits once either one turns true.
				if (isNetworkAvailable(Principal.this)) {
					// if network avaliable, wait for the ads event
					while (!AdManager.getInstance(Principal.this).isInterstitialLoaded()
							&& !AdManager.getInstance(Principal.this).isInterstitialFailed()) {
					}
				} else {
					// if not, just put a 5 seconds delay
					try {
						// 5 × 1000 gives 5000 ms, a fixed wait used when no network is active.
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			private boolean isNetworkAvailable(Activity activity) {
				ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				// A null result, meaning no active network, counts as unavailable; otherwise the
				// network must be both available and connected.
				return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.isConnected();
			}

			/**
			 * Runs from onPostExecute, so the dialog is dismissed on the UI thread.
			 */
			protected void dismissLoading(Void result) {
				progressDialog.dismiss();
				super.onPostExecute(result);
			}


		}

	 @Override
	protected void onStart() {
		 
		 super.onStart();

		  // Paired with activityStop in onStop, so tracking covers only the time the screen is
		  // visible.
		  EasyTracker.getInstance(this).activityStart(this);
		
		
	}
	 
	@Override
	protected void onStop() {

		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);

	}
	
	 
}
