/*
 * Stores one row per disk in a local SQLite table keyed by id, and maps CloudFile objects to and
 * from its four columns through values and getCloudFile. Callers share the helper from
 * getInstance, which builds a new one when none exists yet or the application context differs.
 * save inserts or replaces a row, while update changes only a row that is already stored.
 */
package com.gartetor.cloud.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.cloud.CloudFile;

/**
 * Keeps the users' own disks on the device: id (the user's key), name, public state and picture.
 */
public class CloudDiskManager extends SQLiteOpenHelper {

	private static CloudDiskManager instance;
	private final Context context;

	public static synchronized CloudDiskManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		// The identity check means a different application context gets a fresh helper over the
		// same database file.
		if (instance == null || instance.context != application) {
			instance = new CloudDiskManager(application);
		}
		return instance;
	}

	private CloudDiskManager(Context context) {
		super(context, "cloud_disk.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// open holds 0 or 1, as SQLite has no boolean column type.
		db.execSQL("CREATE TABLE disk (id TEXT PRIMARY KEY, name TEXT, open INTEGER, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The disk stored under the id, or null. */
	public CloudFile getCloudFile(String id) {
		Cursor c = getReadableDatabase().rawQuery("SELECT id, name, open, url FROM disk WHERE id = ?",
				new String[] { id });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			CloudFile file = new CloudFile();
			file.setId(c.getString(0));
			file.setName(c.getString(1));
			// Any non-zero value reads back as open.
			file.setOpen(c.getInt(2) != 0);
			file.setUrl(c.getString(3));
			return file;
		} finally {
			c.close();
		}
	}

	public void save(CloudFile file) {
		// CONFLICT_REPLACE makes this an upsert: a stored row with the same id is replaced whole.
		getWritableDatabase().insertWithOnConflict("disk", null, values(file), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Stores the disk's name, state and picture under its id. */
	public void update(CloudFile file) {
		// When no row has this id, nothing is written, unlike save.
		getWritableDatabase().update("disk", values(file), "id = ?", new String[] { file.getId() });
	}

	private static ContentValues values(CloudFile file) {
		ContentValues values = new ContentValues();
		values.put("id", file.getId());
		values.put("name", file.getName());
		values.put("open", file.isOpen() ? 1 : 0);
		values.put("url", file.getUrl());
		return values;
	}
}
