// Stand-in for the StartApp SDK: a plain ad stand-in with no network calls.
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
