/*
 * Keeps one shared object holding the latest context and a single AdMob interstitial, which starts
 * loading as soon as the object is built. Callers reach it through getInstance, and banners and
 * the fallback path use whatever context was passed last. A listener records load success or
 * failure in two flags that other code polls. showInterstitial shows the ad when the SDK reports
 * it ready; after a failure it hands off to the second network configured in BaseAdActivity and
 * asks AdMob for another load.
 */
package com.belrolia.prank.pro;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private static AdManager instance;
    private Context context;
    private InterstitialAd interstitialAd;
    private boolean interstitialLoaded;
    
    private boolean interstitialFailed;
 

    public static AdManager getInstance(final Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        } else {
            // Later calls only swap the context, so the interstitial and its flags carry over from
            // one activity to the next.
            instance.context = context;
        }

        return instance;
    }

    private AdManager(final Context context) {
        this.context = context;
        initInterstitial();
    }



    /**
     * Añade un banner de AdMob al layout indicado
     * @param linearLayout
     */
    public void addAdMobBanner(LinearLayout linearLayout){
		AdView bannerView = new AdView(context);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		linearLayout.addView(bannerView);
		
		// Crear una solicitud de AdRequest
		AdRequest adRequest = new AdRequest.Builder().build();

		// Cargar adView con la solicitud de AdRequest
		bannerView.loadAd(adRequest);
	}

    private void initInterstitial() {

        interstitialLoaded = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);


        interstitialAd.setAdListener(new AdListener() {        	
        	
            @Override
            public void onAdClosed() {

                // Closing a shown ad requests a fresh one straight away, so a later
                // showInterstitial can find it ready.
                AdRequest adRequest = new AdRequest.Builder()
                         .build();

                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int error) {
            	
            	// Later calls take the fallback path, and request a new load, until one succeeds.
            	interstitialFailed = true;
            }
            
			@Override
			public void onAdLoaded() {
				
				// Success clears any earlier failure, so showInterstitial stops routing to the
				// second network.
				interstitialLoaded = true;
				interstitialFailed = false;
			}

        });
        

    }
    
    public boolean isInterstitialLoaded() {
    	return interstitialLoaded;
    }
    
    public boolean isInterstitialFailed() {
    	return interstitialFailed;
    }

	public void showInterstitial() {
		// The SDK's own isLoaded is checked, not the flag. While a load is still pending, neither
		// branch runs and nothing is shown.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (isInterstitialFailed()) {
			// The stored context is cast to Activity, so it must be one; BaseAdActivity passes
			// itself to getInstance.
			new BaseAdActivity().showConfiguredInterstitial((Activity) context);
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
}
