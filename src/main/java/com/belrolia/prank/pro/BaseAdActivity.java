package com.belrolia.prank.pro;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.tappx.TAPPXAdInterstitial;

/**
 * Base for screens with ads; picks the ad network from the one-letter codes in Aviso.
 */
public class BaseAdActivity extends Activity {

	private Activity currentActivity;



	/**
	 * Muestra un intersticial de StartApp en esta actividad
	 */
	public void showStartAppAd(){
		currentActivity = this;
		showStartAppInterstitial(currentActivity);
	}



	public void showTappxAd(){

		currentActivity = this;
		showTappxInterstitial(currentActivity);

	}


	/**
	 * Añado un banner de StartApp
	 */
	public void addStartAppBanner(LinearLayout linearLayout){

		currentActivity = this;

		StartAppSDK.init(currentActivity, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);

		linearLayout.addView(new Banner(currentActivity));

	}

	/**
	 * Any code other than "a" or "s" adds no banner.
	 */
	public void addBanner(LinearLayout linearLayout){

		 // Añado el banner según la configuración de Aviso
		
		if (Aviso.bannerAdId.equals("a")) {
			AdManager.getInstance(this).addAdMobBanner(linearLayout);
		} else if (Aviso.bannerAdId.equals("s")) {
			addStartAppBanner(linearLayout);
		}

	}
	/**
	 * Mostramos el siguiente interstitial que queramos
	 * El anuncio se elige según lo que indique Aviso
	 */
	public void showInterstitial(){

		//Muestro el anuncio intersticial

		if (Aviso.interstitialAdId.equals("a")) {
			// "a" is checked separately from the if/else below, so only one network is ever used
			// per value.
			AdManager.getInstance(this).showInterstitial();
		} 
		if (Aviso.interstitialAdId.equals("s")) {
			showStartAppAd();
		} else if (Aviso.interstitialAdId.equals("t")) {
			showTappxAd();
		}


	}

	/**
	 * Fallback used when the AdMob interstitial failed to load; any other code shows nothing.
	 */
	public void showConfiguredInterstitial(Activity activity) {

		if (Aviso.secondInterstitialAdId.equals("s")) {
			showStartAppInterstitial(activity);
		} else if (Aviso.secondInterstitialAdId.equals("t")) {
			showTappxInterstitial(activity);
		}

	}

	/**
	 * The StartApp ad is shown only once it is received; a failed load shows nothing.
	 */
	public void showStartAppInterstitial(final Activity activity) {

		//Defino el anuncio a mostrar
		final StartAppAd startAppAd;		
		startAppAd = new StartAppAd(activity);

		currentActivity = activity;

		StartAppSDK.init(currentActivity, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);

		startAppAd.loadAd(new AdEventListener()
		{
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();


			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}
		});

	}


	//Metodo que muestra un anuncio de Tappx
	public void showTappxInterstitial(final Activity activity) {

		currentActivity = activity;

		TAPPXAdInterstitial.ConfigureAndShow(currentActivity, "YOUR_TAPPX_KEY");

	}



}
