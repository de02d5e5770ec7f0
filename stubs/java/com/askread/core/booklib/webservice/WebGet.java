// Replacement for the book library's web client: HTTP GET on the app's API bases, the body parsed with Gson.
package com.askread.core.booklib.webservice;

import android.content.Context;

import com.askread.core.booklib.base.CustumApplication;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;

class WebGet {
	static CustumApplication App(Context ctx) {
		return (CustumApplication) ctx.getApplicationContext();
	}

	/** The answer at url read as type; null when the server can't be reached or answers no JSON. */
	static <T> T Get(String url, Type type) {
		try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
			return new Gson().fromJson(reader, type);
		} catch (Exception e) {
			return null;
		}
	}
}
