// Replacement for the book library's local settings, kept in SharedPreferences.
package com.askread.core.booklib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.askread.core.booklib.entity.SplashInfo;
import com.google.gson.Gson;

public class LocalData {
	private final SharedPreferences prefs;

	private LocalData(Context ctx) {
		prefs = ctx.getSharedPreferences("localdata", Context.MODE_PRIVATE);
	}

	public static LocalData getInstance(Context ctx) {
		return new LocalData(ctx);
	}

	public boolean getbookshelffirst(boolean defaultvalue) {
		return prefs.getBoolean("bookshelffirst", defaultvalue);
	}

	public void SetSplashInfo(SplashInfo info) {
		prefs.edit().putString("splashinfo", new Gson().toJson(info)).apply();
	}

	public SplashInfo GetSplashInfo() {
		return new Gson().fromJson(prefs.getString("splashinfo", null), SplashInfo.class);
	}

	public boolean GetHasCreateShortCut(Context ctx) {
		return prefs.getBoolean("hascreateshortcut", false);
	}

	public void SetHasCreateShortCut(Context ctx) {
		prefs.edit().putBoolean("hascreateshortcut", true).apply();
	}
}
