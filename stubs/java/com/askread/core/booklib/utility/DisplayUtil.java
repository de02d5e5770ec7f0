// Replacement for the book library's screen measures.
package com.askread.core.booklib.utility;

import android.content.Context;

public class DisplayUtil {
	public static int getSceenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context ctx) {
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
	}
}
