/*
 * Opens school.db through one SQLiteOpenHelper that SchoolDao and AreaDao both use. On first open
 * it creates the school and area tables, each keyed by an integer id.
 */
package com.gartetor.school.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of schools and areas.
 */
class SchoolDatabase extends SQLiteOpenHelper {

	private static SchoolDatabase instance;

	/**
	 * Package-private and synchronized; the application context keeps the stored helper from
	 * holding a shorter-lived context.
	 */
	static synchronized SchoolDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new SchoolDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private SchoolDatabase(Context context) {
		super(context, "school.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The integer primary keys on id are what the DAOs' CONFLICT_REPLACE inserts rely on to
		// overwrite rows instead of duplicating them.
		db.execSQL("CREATE TABLE school (id INTEGER PRIMARY KEY, name TEXT, logo_url TEXT, description TEXT,"
				+ " keyword TEXT, area_id INTEGER, class_id INTEGER, account_hint TEXT, password_hint TEXT,"
				+ " login_note TEXT, login_url TEXT, login_type INTEGER)");
		db.execSQL("CREATE TABLE area (id INTEGER PRIMARY KEY, logo_path TEXT, name TEXT, main_domain TEXT,"
				+ " book_domain TEXT, eng_domain TEXT, journal_domain TEXT, newspaper_domain TEXT, qw_domain TEXT,"
				+ " mc_domain TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
