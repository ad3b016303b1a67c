/*
 * Reads and writes rows of the area table in the shared SchoolDatabase, converting between columns
 * and AreaInfo. insert replaces any stored area with the same id, get returns null when none is
 * stored, and exists is built on get.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.AreaInfo;

/**
 * Stores the areas, with their site domains, on the device.
 */
public class AreaDao {

	private static AreaDao instance;
	private final SchoolDatabase database;

	/**
	 * Synchronized lazy singleton over the shared SchoolDatabase helper.
	 */
	public static synchronized AreaDao getInstance(Context context) {
		if (instance == null) {
			instance = new AreaDao(SchoolDatabase.getInstance(context));
		}
		return instance;
	}

	private AreaDao(SchoolDatabase database) {
		this.database = database;
	}

	/**
	 * Runs the full select of get and is true when a row with this id exists.
	 */
	public boolean exists(int id) {
		return get(id) != null;
	}

	public void insert(AreaInfo area) {
		ContentValues values = new ContentValues();
		values.put("id", area.getId());
		values.put("logo_path", area.getLogoPath());
		values.put("name", area.getName());
		values.put("main_domain", area.getMainDomain());
		values.put("book_domain", area.getBookDomain());
		values.put("eng_domain", area.getEngDomain());
		values.put("journal_domain", area.getJournalDomain());
		values.put("newspaper_domain", area.getNewspaperDomain());
		values.put("qw_domain", area.getQwDomain());
		values.put("mc_domain", area.getMcDomain());
		// The area id is the primary key, so re-inserting an area overwrites all of its columns.
		database.getWritableDatabase().insertWithOnConflict("area", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public AreaInfo get(int id) {
		// The select order matches the AreaInfo constructor's argument order, which the getters
		// below index by position.
		Cursor c = database.getReadableDatabase().rawQuery("SELECT id, logo_path, name, main_domain, book_domain,"
				+ " eng_domain, journal_domain, newspaper_domain, qw_domain, mc_domain FROM area WHERE id = ?",
				new String[] { String.valueOf(id) });
		try {
			// An empty result gives null; the finally block still closes the cursor.
			if (!c.moveToFirst()) {
				return null;
			}
			return new AreaInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9));
		} finally {
			c.close();
		}
	}
}
