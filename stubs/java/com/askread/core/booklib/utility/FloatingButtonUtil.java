// Stand-in for the book library's floating ad button: the ad service is not rebuilt.
package com.askread.core.booklib.utility;

import android.app.Activity;

import com.askread.core.booklib.base.CommandHelper;
import com.askread.core.booklib.entity.ad.AppAdInfo;

public class FloatingButtonUtil {
	public FloatingButtonUtil(Activity activity, CommandHelper helper, AppAdInfo info) {
	}

	public void createFloatView(int y) {
	}

	public void hideFloatView() {
	}

	public void removeFloatView() {
	}
}
