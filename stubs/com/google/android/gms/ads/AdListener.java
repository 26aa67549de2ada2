// Stand-in for Google Mobile Ads (AdMob): a plain ad stand-in with no network calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
