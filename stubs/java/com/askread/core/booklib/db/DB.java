// Replacement for the book library's database: one SQLite file holding the local bookshelf.
package com.askread.core.booklib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {
	private static DB instance;
	private final Context app;

	private DB(Context app) {
		super(app, "book.db", null, 1);
		this.app = app;
	}

	public static synchronized DB getInstance(Context ctx) {
		if (instance == null || instance.app != ctx.getApplicationContext())
			instance = new DB(ctx.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shelf (BookID TEXT PRIMARY KEY, BookTitle TEXT, TagID INTEGER, LastReadDate INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
