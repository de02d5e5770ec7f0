// Replacement for the book library's run-time permission helper.
package com.askread.core.booklib.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** True when a permission still has to be asked for. */
	public static boolean checkPermission(Context ctx) {
		for (String permission : PERMISSIONS)
			if (ctx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return true;
		return false;
	}

	public static void requestPermission(Activity activity) {
		activity.requestPermissions(PERMISSIONS, 0);
	}
}
