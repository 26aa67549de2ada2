// Stand-in for the Parse Android SDK (see Parse.java): one record read from its JSON file.
package com.parse;

import org.json.JSONObject;

public class ParseObject {
	private final JSONObject data;

	ParseObject(JSONObject data) {
		this.data = data;
	}

	/** The record's value (String, Boolean, ...), or null where the key is absent. */
	public Object get(String key) {
		Object value = data.opt(key);
		return value == JSONObject.NULL ? null : value;
	}
}
