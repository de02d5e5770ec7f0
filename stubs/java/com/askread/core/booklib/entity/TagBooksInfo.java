// Replacement for the book library's shelf entry, stored in DB's shelf table.
package com.askread.core.booklib.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.askread.core.booklib.db.DB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TagBooksInfo {
	private String BookID;
	private String BookTitle;
	private int TagID;
	private Date LastReadDate;

	public void setLastReadDate(Date date) { LastReadDate = date; }

	/** Inserts the book, or replaces the one with the same BookID. */
	public void SaveToDB(Context ctx) {
		ContentValues values = new ContentValues();
		values.put("BookID", BookID);
		values.put("BookTitle", BookTitle);
		values.put("TagID", TagID);
		values.put("LastReadDate", LastReadDate == null ? 0 : LastReadDate.getTime());
		DB.getInstance(ctx).getWritableDatabase().replace("shelf", null, values);
	}

	/** The books of a tag, last read first; of equal dates the later saved comes first. */
	public static List<TagBooksInfo> GetBookInfoList(Context ctx, int tagid) {
		List<TagBooksInfo> list = new ArrayList<TagBooksInfo>();
		Cursor c = DB.getInstance(ctx).getReadableDatabase().rawQuery(
				"SELECT BookID, BookTitle, LastReadDate FROM shelf WHERE TagID = ? ORDER BY LastReadDate DESC, rowid DESC",
				new String[]{String.valueOf(tagid)});
		while (c.moveToNext()) {
			TagBooksInfo book = new TagBooksInfo();
			book.BookID = c.getString(0);
			book.BookTitle = c.getString(1);
			book.TagID = tagid;
			book.LastReadDate = new Date(c.getLong(2));
			list.add(book);
		}
		c.close();
		return list;
	}
}
