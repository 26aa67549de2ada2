// Stand-in for Google Mobile Ads (AdMob): a banner view that shows a plain placeholder and makes
// no network calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	static final String TAG = "AdMob";

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setText("AdMob banner");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "banner " + adSize + " " + adUnitId);
	}
}
