// Replacement for the book library's ad service client.
package com.askread.core.booklib.webservice;

import android.content.Context;

import com.askread.core.booklib.entity.ad.ReadBannerAdInfo;
import com.askread.core.booklib.parser.ListObjectParsing;
import com.google.gson.reflect.TypeToken;

public class AdDataService {
	public static ListObjectParsing<ReadBannerAdInfo> GetReadBannerAd(Context ctx) {
		return WebGet.Get(WebGet.App(ctx).GetAdApi(ctx) + "readbannerad",
				new TypeToken<ListObjectParsing<ReadBannerAdInfo>>() {}.getType());
	}
}
