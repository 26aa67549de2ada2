// Stand-in for the Tapjoy SDK: a plain stand-in with no network calls.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public final class TapjoyConnect {
	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		// Logs only; ignores secretKey.
		Log.i("Tapjoy", "connect " + appId);
	}
}
