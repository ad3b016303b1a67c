/*
 * Keeps each channel's search keywords in a SQLite table on the device and maps every row to a
 * RecordIdentity, whose id holds the channel, key the keyword, version the search count and time
 * the last search time. One helper instance, built on the application context, is shared through
 * getInstance. getHistory reads a channel's rows newest first. insert overwrites any row with the
 * same channel and keyword, update rewrites one row, and delete and clear remove one or all of a
 * channel's rows. Both insert and update build their columns through values(), so the
 * column-to-field pairing lives in one place.
 */
package com.gartetor.scholarship.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.scholarship.document.RecordIdentity;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched in each channel, kept on the device: a record's id is its channel, its key
 * the keyword, its version how often it was searched and its time when it was last searched.
 */
public class SearchHistoryDao extends SQLiteOpenHelper {

	private static SearchHistoryDao instance;

	/**
	 * Synchronized so two threads cannot each build a helper; the application context keeps the
	 * stored instance from holding a shorter-lived context.
	 */
	public static synchronized SearchHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryDao(context.getApplicationContext());
		}
		return instance;
	}

	private SearchHistoryDao(Context context) {
		// Schema version 1; raising this number is what makes the helper call onUpgrade on
		// existing databases.
		super(context, "search_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key allows one row per keyword per channel, which is what lets
		// insert's CONFLICT_REPLACE overwrite a row instead of adding a duplicate.
		db.execSQL("CREATE TABLE history (type INTEGER, keyword TEXT, count INTEGER, time INTEGER,"
				+ " PRIMARY KEY (type, keyword))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The keywords of a channel, the last searched first. */
	public List<RecordIdentity> getHistory(int type) {
		List<RecordIdentity> list = new ArrayList<RecordIdentity>();
		// The channel is bound as a string parameter; there is no LIMIT, so every keyword of the
		// channel comes back, most recent time first.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT keyword, count, time FROM history WHERE type = ? ORDER BY time DESC",
				new String[] { String.valueOf(type) });
		// The finally block closes the cursor even if a column getter throws.
		try {
			while (c.moveToNext()) {
				RecordIdentity record = new RecordIdentity();
				// The id comes from the argument, since the query does not select the type column.
				record.setId(type);
				record.setKey(c.getString(0));
				record.setVersion(c.getInt(1));
				record.setTime(c.getLong(2));
				list.add(record);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void insert(RecordIdentity record) {
		// CONFLICT_REPLACE deletes any existing row with the same (type, keyword) before storing
		// this one. For example, inserting keyword "x" in channel 3 with count 1 and then with
		// count 2 leaves a single row with count 2.
		getWritableDatabase().insertWithOnConflict("history", null, values(record), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void update(RecordIdentity record) {
		// Matches on the record's own id and key; when no row matches, nothing is written and the
		// returned row count is ignored.
		getWritableDatabase().update("history", values(record), "type = ? AND keyword = ?",
				new String[] { String.valueOf(record.getId()), record.getKey() });
	}

	public void delete(int type, String keyword) {
		getWritableDatabase().delete("history", "type = ? AND keyword = ?",
				new String[] { String.valueOf(type), keyword });
	}

	/** Deletes every keyword of a channel. */
	public void clear(long type) {
		// Removes every row of the channel; a channel with no rows changes nothing.
		getWritableDatabase().delete("history", "type = ?", new String[] { String.valueOf(type) });
	}

	private static ContentValues values(RecordIdentity record) {
		ContentValues values = new ContentValues();
		values.put("type", record.getId());
		values.put("keyword", record.getKey());
		values.put("count", record.getVersion());
		values.put("time", record.getTime());
		return values;
	}
}
