// Stand-in for the Parse Android SDK (see Parse.java): reads a record of the class from the
// records folder and answers later on the main thread, as the SDK does.
package com.parse;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ParseQuery<T extends ParseObject> {
	private final String className;

	private ParseQuery(String className) {
		this.className = className;
	}

	public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
		return new ParseQuery<T>(className);
	}

	public void getInBackground(final String objectId, final GetCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				T object = null;
				ParseException error = null;
				try {
					object = (T) new ParseObject(read(objectId));
				} catch (Exception e) {
					Log.i(Parse.TAG, "no " + className + " " + objectId + ": " + e);
					error = new ParseException(ParseException.OBJECT_NOT_FOUND, "object not found");
				}
				callback.done(object, error);
			}
		});
	}

	private JSONObject read(String objectId) throws Exception {
		String dir = Parse.recordsDir();
		if (dir == null) {
			throw new IllegalStateException("parse.records.dir is not set");
		}
		File file = new File(new File(dir, className), objectId + ".json");
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
