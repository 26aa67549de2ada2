// Stand-in for the Parse Android SDK (see Parse.java).
package com.parse;

public interface GetCallback<T extends ParseObject> {
	void done(T object, ParseException e);
}
