// Replacement for the book library's file helpers.
package com.askread.core.booklib.utility.file;

import android.content.Context;

public class FileUtils {
	/** The app's own folder, ending in "/". */
	public static String GetAppFold(Context ctx) {
		return ctx.getFilesDir().getAbsolutePath() + "/";
	}
}
