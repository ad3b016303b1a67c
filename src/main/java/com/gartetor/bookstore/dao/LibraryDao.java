package com.gartetor.bookstore.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The OPDS sites of the list, keyed by their id (the code, a digest of the URL). A site's
 * catalogue is the address it was added with.
 */
public class LibraryDao {

	/**
	 * Each DAO opens its own helper on opds.db; close() releases it.
	 */
	private final OpdsDatabase database;

	public LibraryDao(Context context) {
		database = new OpdsDatabase(context);
	}

	/** All sites, in the order they were added. */
	public List<OpdsLibraryInfo> getAll() {
		List<OpdsLibraryInfo> list = new ArrayList<OpdsLibraryInfo>();
		// Ordering by rowid gives insertion order. A site rewritten by save gets a new rowid and
		// moves to the end.
		Cursor c = database.getReadableDatabase().query(OpdsDatabase.LIBRARY, null, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The site with this id, or null. */
	public OpdsLibraryInfo getLibrary(String id) {
		Cursor c = database.getReadableDatabase().query(OpdsDatabase.LIBRARY, null, "id = ?",
				new String[] { id }, null, null, null);
		try {
			// The id is the primary key, so there is at most one row.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	public boolean exists(String id) {
		return getLibrary(id) != null;
	}

	public boolean insert(OpdsLibraryInfo library) {
		// The insert gives -1 on failure, including an id that is already stored.
		return database.getWritableDatabase().insert(OpdsDatabase.LIBRARY, null, values(library)) != -1;
	}

	/** Stores the site's name, address, description and type; its search address stays. */
	public boolean update(OpdsLibraryInfo library) {
		ContentValues values = values(library);
		// Without logo in the values, the stored column keeps its value.
		values.remove("logo");
		// This gives false when no row has the id; it never inserts.
		return database.getWritableDatabase().update(OpdsDatabase.LIBRARY, values, "id = ?",
				new String[] { library.getCode() }) > 0;
	}

	/** Stores the whole site, replacing the row of its id. */
	public boolean save(OpdsLibraryInfo library) {
		// REPLACE deletes the row with the same id and inserts a new one.
		return database.getWritableDatabase().replace(OpdsDatabase.LIBRARY, null, values(library)) != -1;
	}

	public boolean delete(String id) {
		return database.getWritableDatabase().delete(OpdsDatabase.LIBRARY, "id = ?", new String[] { id }) > 0;
	}

	public void close() {
		database.close();
	}

	private static ContentValues values(OpdsLibraryInfo library) {
		ContentValues values = new ContentValues();
		values.put("id", library.getCode());
		values.put("name", library.getName());
		values.put("url", library.getUrl());
		values.put("description", library.getDescription());
		values.put("logo", library.getLogo());
		values.put("type", library.getType());
		return values;
	}

	private static OpdsLibraryInfo read(Cursor c) {
		String url = c.getString(c.getColumnIndexOrThrow("url"));
		// The url column fills both address arguments, as DefaultLibraries does with the catalogue
		// address.
		OpdsLibraryInfo library = new OpdsLibraryInfo(c.getString(c.getColumnIndexOrThrow("name")), url, url,
				c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("logo")),
				c.getInt(c.getColumnIndexOrThrow("type")));
		library.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
		return library;
	}
}
