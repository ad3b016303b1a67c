/*
 * Stores search keywords in a local SQLite table keyed by the pair of type and keyword, so each
 * keyword appears at most once per type, with its count and its last time. Rows are written from
 * SearchHistoryRecord through values and read back newest first by getHistory. They are removed
 * one at a time or by type. getInstance hands out a shared helper and rebuilds it when the
 * application context changes.
 */
package com.gartetor.cloud.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the searched keywords on the device, per search type, one row for each type and keyword.
 */
public class SearchHistoryDao extends SQLiteOpenHelper {

	private static SearchHistoryDao instance;
	private final Context context;

	public static synchronized SearchHistoryDao getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new SearchHistoryDao(application);
		}
		return instance;
	}

	private SearchHistoryDao(Context context) {
		super(context, "cloud_search_history.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key makes a second insert of the same type and keyword replace the
		// row rather than add a duplicate.
		db.execSQL("CREATE TABLE history (type INTEGER, keyword TEXT, count INTEGER, time INTEGER,"
				+ " PRIMARY KEY (type, keyword))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The keywords of the type, the last searched first. */
	public List<SearchHistoryRecord> getHistory(int type) {
		List<SearchHistoryRecord> records = new ArrayList<SearchHistoryRecord>();
		// The type is bound as a string; the INTEGER column's affinity makes it compare as a
		// number. Rows with equal times come back in no set order.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT type, keyword, count, time FROM history WHERE type = ? ORDER BY time DESC",
				new String[] { String.valueOf(type) });
		try {
			while (c.moveToNext()) {
				SearchHistoryRecord record = new SearchHistoryRecord();
				record.setType(c.getInt(0));
				record.setKeyword(c.getString(1));
				record.setCount(c.getInt(2));
				record.setTime(c.getLong(3));
				records.add(record);
			}
		} finally {
			c.close();
		}
		return records;
	}

	public void insertHistory(SearchHistoryRecord record) {
		// A record whose type and keyword are already stored replaces the old row, including its
		// count and time.
		getWritableDatabase().insertWithOnConflict("history", null, values(record), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Stores the record's count and time. */
	public void updateHistory(SearchHistoryRecord record) {
		// values also writes type and keyword, which are the same values the where clause matched,
		// so only count and time change.
		getWritableDatabase().update("history", values(record), "type = ? AND keyword = ?",
				new String[] { String.valueOf(record.getType()), record.getKeyword() });
	}

	public void deleteHistory(int type, String keyword) {
		getWritableDatabase().delete("history", "type = ? AND keyword = ?",
				new String[] { String.valueOf(type), keyword });
	}

	/** Deletes every keyword of the type. */
	public void clearHistory(long type) {
		// The long is bound as its decimal string, so it matches rows stored with an int type of
		// the same value.
		getWritableDatabase().delete("history", "type = ?", new String[] { String.valueOf(type) });
	}

	private static ContentValues values(SearchHistoryRecord record) {
		ContentValues values = new ContentValues();
		values.put("type", record.getType());
		values.put("keyword", record.getKeyword());
		values.put("count", record.getCount());
		values.put("time", record.getTime());
		return values;
	}
}
