/*
 * Stores one upload task per ssid in a local SQLite table and maps UploadFileInfo to and from its
 * fourteen columns. addTask inserts or replaces a whole row. updateState and markCompleted change
 * only the state and time columns of a row that already exists. query reads full tasks for a where
 * clause that subclasses such as UploadManager supply, and count answers the yes-or-no checks.
 * getInstance returns the UploadManager singleton rather than a plain instance.
 */
package com.gartetor.cloud.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chaoxing.upload.entity.UploadFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the upload tasks on the device, one per book (by ssid): the file, where it goes, its state
 * (0 uploading, 1 done, 2 stopped) and when it was done. The one instance is the
 * {@link UploadManager}.
 */
public class UploadDao extends SQLiteOpenHelper {

	/**
	 * This order fixes the cursor indexes 0 to 13 read in query, so adding or moving a column
	 * means changing both places.
	 */
	private static final String COLUMNS = "ssid, title, author, description, type, path, url, md5, crc, owner,"
			+ " state, totalSize, uploadTime, startTime";

	protected final Context context;

	/**
	 * Every caller goes through UploadManager, so all of them share one helper over upload.db.
	 */
	public static UploadDao getInstance(Context context) {
		return UploadManager.getInstance(context);
	}

	protected UploadDao(Context context) {
		super(context, "upload.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE task (ssid TEXT PRIMARY KEY, title TEXT, author TEXT, description TEXT,"
				+ " type INTEGER, path TEXT, url TEXT, md5 TEXT, crc TEXT, owner TEXT, state INTEGER,"
				+ " totalSize INTEGER, uploadTime INTEGER, startTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Whether the book's file has been uploaded. */
	public boolean isUploaded(String ssid) {
		// Only state 1 counts as uploaded; a task in state 0 or 2 gives false.
		return count("SELECT COUNT(*) FROM task WHERE ssid = ? AND state = 1", ssid) > 0;
	}

	public boolean hasTask(String ssid) {
		return count("SELECT COUNT(*) FROM task WHERE ssid = ?", ssid) > 0;
	}

	/** Stores the task with its file's size. */
	public void addTask(UploadFileInfo info) {
		ContentValues v = new ContentValues();
		v.put("ssid", info.getSsid());
		v.put("title", info.getTitle());
		v.put("author", info.getAuthor());
		v.put("description", info.getDescription());
		v.put("type", info.getType());
		v.put("path", info.getFilePath());
		v.put("url", info.getUploadUrl());
		v.put("md5", info.getMd5());
		v.put("crc", info.getCrc());
		v.put("owner", info.getOwner());
		v.put("state", info.getState());
		// The size is measured from the file on disk at this moment, not taken from info;
		// File.length gives 0 for a missing file.
		v.put("totalSize", new File(info.getFilePath()).length());
		v.put("uploadTime", info.getUploadTime());
		v.put("startTime", info.getStartTime());
		// A task with the same ssid is replaced whole, so adding it again overwrites every column
		// with the new values.
		getWritableDatabase().insertWithOnConflict("task", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteTask(String ssid) {
		getWritableDatabase().delete("task", "ssid = ?", new String[] { ssid });
	}

	public void updateState(String ssid, int state) {
		ContentValues v = new ContentValues();
		v.put("state", state);
		// Nothing changes when no task has this ssid.
		getWritableDatabase().update("task", v, "ssid = ?", new String[] { ssid });
	}

	/** Stores the task as done, at its upload time. */
	public void markCompleted(UploadFileInfo info) {
		ContentValues v = new ContentValues();
		// State 1 is the done state that isUploaded and UploadManager.getFiles test for.
		v.put("state", 1);
		v.put("uploadTime", info.getUploadTime());
		getWritableDatabase().update("task", v, "ssid = ?", new String[] { info.getSsid() });
	}

	/** The tasks that the query (over the columns of the task table) selects, oldest first. */
	protected List<UploadFileInfo> query(String where, String... args) {
		List<UploadFileInfo> list = new ArrayList<UploadFileInfo>();
		// where is joined into the statement text, and args bind its ? placeholders in order.
		// Ordering by rowid gives insertion order, and a replaced task gets a new rowid when it is
		// reinserted.
		Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM task WHERE " + where
				+ " ORDER BY rowid", args);
		try {
			while (c.moveToNext()) {
				UploadFileInfo info = new UploadFileInfo();
				info.setSsid(c.getString(0));
				info.setTitle(c.getString(1));
				info.setAuthor(c.getString(2));
				info.setDescription(c.getString(3));
				info.setType(c.getInt(4));
				info.setFilePath(c.getString(5));
				info.setUploadUrl(c.getString(6));
				info.setMd5(c.getString(7));
				info.setCrc(c.getString(8));
				info.setOwner(c.getString(9));
				info.setState(c.getInt(10));
				info.setTotalSize(c.getLong(11));
				info.setUploadTime(c.getLong(12));
				info.setStartTime(c.getInt(13));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private int count(String sql, String arg) {
		Cursor c = getReadableDatabase().rawQuery(sql, new String[] { arg });
		try {
			// COUNT(*) returns one row, so in practice the 0 branch is reached only if the cursor
			// comes back empty.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
