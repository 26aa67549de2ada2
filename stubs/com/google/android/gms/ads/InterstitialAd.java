// Stand-in for Google Mobile Ads (AdMob): an interstitial that loads when the device has a
// connected network and fails with a network error when it has none; it makes no network calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers later on the main thread, as the SDK does. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null && network.isConnected()) {
					loaded = true;
					Log.i(AdView.TAG, "interstitial loaded " + adUnitId);
					listener.onAdLoaded();
				} else {
					Log.i(AdView.TAG, "interstitial failed to load " + adUnitId);
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once, then reports it closed. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i(AdView.TAG, "interstitial shown " + adUnitId);
		// Closes at once; the real ad calls onAdClosed only when the user dismisses it.
		listener.onAdClosed();
	}
}
