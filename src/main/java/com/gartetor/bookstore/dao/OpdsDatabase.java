package com.gartetor.bookstore.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the OPDS sites the user keeps and of the accounts used on them.
 */
class OpdsDatabase extends SQLiteOpenHelper {

	static final String LIBRARY = "library";
	static final String LOGIN = "login";

	OpdsDatabase(Context context) {
		// Both DAOs open this file. A schema change needs a higher version here and steps in
		// onUpgrade, which changes nothing now.
		super(context, "opds.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id and token are primary keys; the DAOs' replace and lookups key on them.
		db.execSQL("CREATE TABLE " + LIBRARY + " (id TEXT PRIMARY KEY, name TEXT, url TEXT,"
				+ " description TEXT, logo TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE " + LOGIN + " (token TEXT PRIMARY KEY, username TEXT, password TEXT,"
				+ " login_url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
