// Stand-in for the Tappx SDK: a plain ad stand-in with no network calls.
package com.tappx;

import android.app.Activity;
import android.util.Log;

public final class TAPPXAdInterstitial {
	private TAPPXAdInterstitial() {
	}

	public static void ConfigureAndShow(Activity activity, String key) {
		// Logs only; shows nothing.
		Log.i("Tappx", "interstitial shown on " + activity.getClass().getSimpleName() + " " + key);
	}
}
