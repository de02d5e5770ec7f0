// Replacement for the book library's book service client.
package com.askread.core.booklib.webservice;

import android.content.Context;

import com.askread.core.booklib.entity.TagBooksInfo;
import com.askread.core.booklib.parser.ListObjectParsing;
import com.google.gson.reflect.TypeToken;

public class BookDataService {
	public static ListObjectParsing<TagBooksInfo> GetBookShelfData(Context ctx, String bookid) {
		return WebGet.Get(WebGet.App(ctx).GetBookAPi(ctx) + "bookshelf/" + bookid,
				new TypeToken<ListObjectParsing<TagBooksInfo>>() {}.getType());
	}
}
