// Stand-in for the StartApp SDK: a banner view that shows a plain placeholder and makes no
// network calls.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
	public Banner(Activity activity) {
		super(activity);
		// Fixed placeholder text, no ad.
		setText("StartApp banner");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		Log.i("StartApp", "banner on " + activity.getClass().getSimpleName());
	}
}
