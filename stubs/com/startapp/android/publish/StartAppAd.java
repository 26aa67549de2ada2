// Stand-in for the StartApp SDK: an interstitial that is received later on the main thread, as
// the SDK answers; it makes no network calls.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd implements Ad {
	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void loadAd(final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Never fails, unlike the SDK's network load.
				listener.onReceiveAd(StartAppAd.this);
			}
		});
	}

	public void showAd() {
		Log.i(StartAppSDK.TAG, "interstitial shown on " + context.getClass().getSimpleName());
	}
}
