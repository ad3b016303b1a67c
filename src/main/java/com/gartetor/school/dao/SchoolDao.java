/*
 * Reads and writes rows of the school table in the shared SchoolDatabase, converting them to and
 * from SchoolInfo. get and getAll select the same COLUMNS list and turn each row into a SchoolInfo
 * through read(). insert replaces any stored school with the same id. exists is true when get
 * finds a row.
 */
package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the schools on the device.
 */
public class SchoolDao {

	/**
	 * read() indexes the cursor by this order, so any change to the list must be mirrored there.
	 */
	private static final String COLUMNS = "id, name, logo_url, description, keyword, area_id, class_id, account_hint,"
			+ " password_hint, login_note, login_url, login_type";

	private static SchoolDao instance;
	private final SchoolDatabase database;

	/**
	 * Synchronized lazy singleton over the shared SchoolDatabase helper.
	 */
	public static synchronized SchoolDao getInstance(Context context) {
		if (instance == null) {
			instance = new SchoolDao(SchoolDatabase.getInstance(context));
		}
		return instance;
	}

	private SchoolDao(SchoolDatabase database) {
		this.database = database;
	}

	public boolean exists(int id) {
		return get(id) != null;
	}

	public void insert(SchoolInfo school) {
		ContentValues values = new ContentValues();
		values.put("id", school.getId());
		values.put("name", school.getName());
		values.put("logo_url", school.getLogoUrl());
		values.put("description", school.getDescription());
		values.put("keyword", school.getKeyword());
		values.put("area_id", school.getAreaId());
		values.put("class_id", school.getClassId());
		values.put("account_hint", school.getAccountHint());
		values.put("password_hint", school.getPasswordHint());
		values.put("login_note", school.getLoginNote());
		values.put("login_url", school.getLoginUrl());
		values.put("login_type", school.getLoginType());
		// The id is the primary key, so inserting a known school overwrites its stored columns.
		database.getWritableDatabase().insertWithOnConflict("school", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public SchoolInfo get(int id) {
		Cursor c = database.getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM school WHERE id = ?",
				new String[] { String.valueOf(id) });
		try {
			// Returns null when no row matches; the finally block closes the cursor after either
			// return value.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	/** Every stored school, by name. */
	public List<SchoolInfo> getAll() {
		// An empty table yields an empty list, never null.
		Cursor c = database.getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM school ORDER BY name", null);
		List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
		try {
			while (c.moveToNext()) {
				schools.add(read(c));
			}
		} finally {
			c.close();
		}
		return schools;
	}

	/** The school of the cursor's row, whose columns are {@link #COLUMNS}. */
	private static SchoolInfo read(Cursor c) {
		// Positions 0 to 11 follow COLUMNS: id, area_id, class_id and login_type are read as ints,
		// and the rest as strings.
		return new SchoolInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5),
				c.getInt(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getInt(11));
	}
}
