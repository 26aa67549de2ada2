// Stand-in for the Parse Android SDK, whose hosted backend is shut down: SDK and backend in one.
// Records are JSON files in the folder that the system property "parse.records.dir" names.
package com.parse;

import android.content.Context;
import android.util.Log;

public final class Parse {
	static final String TAG = "Parse";

	private Parse() {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		Log.i(TAG, "initialize " + applicationId);
	}

	/** The folder of records, one file per object: folder/ClassName/objectId.json. */
	static String recordsDir() {
		return System.getProperty("parse.records.dir");
	}
}
