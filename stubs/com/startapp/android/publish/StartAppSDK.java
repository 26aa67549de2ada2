// Stand-in for the StartApp SDK: a plain ad stand-in with no network calls.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public final class StartAppSDK {
	static final String TAG = "StartApp";

	private StartAppSDK() {
	}

	/**
	 * Ignores context and returnAds.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.i(TAG, "init " + developerId + " " + appId);
	}
}
