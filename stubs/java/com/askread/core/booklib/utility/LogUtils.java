// Replacement for the book library's logging.
package com.askread.core.booklib.utility;

import android.util.Log;

public class LogUtils {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
