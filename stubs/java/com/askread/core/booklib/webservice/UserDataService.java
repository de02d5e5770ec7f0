// Replacement for the book library's user service client.
package com.askread.core.booklib.webservice;

import android.content.Context;

import com.askread.core.booklib.entity.SplashInfo;
import com.askread.core.booklib.parser.ObjectParsing;
import com.google.gson.reflect.TypeToken;

public class UserDataService {
	public static ObjectParsing<SplashInfo> GetSplashInfo(Context ctx) {
		return WebGet.Get(WebGet.App(ctx).GetUserApi(ctx) + "splashinfo",
				new TypeToken<ObjectParsing<SplashInfo>>() {}.getType());
	}
}
