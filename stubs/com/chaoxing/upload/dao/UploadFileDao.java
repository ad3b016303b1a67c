package com.chaoxing.upload.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chaoxing.upload.entity.UploadFileInfo;

/**
 * Stand-in for the outside reader library's store of the uploads under way, written for this
 * project: one SQLite table of the files being uploaded, by id, with their title and path.
 */
public class UploadFileDao extends SQLiteOpenHelper {

	public UploadFileDao(Context context) {
		super(context.getApplicationContext(), "upload_files.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE upload_files (id TEXT PRIMARY KEY, title TEXT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean exists(String id) {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM upload_files WHERE id = ?",
				new String[] { id });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	public void insert(UploadFileInfo fileInfo) {
		ContentValues v = new ContentValues();
		v.put("id", fileInfo.getId());
		v.put("title", fileInfo.getTitle());
		v.put("path", fileInfo.getFilePath());
		getWritableDatabase().insertWithOnConflict("upload_files", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String id) {
		getWritableDatabase().delete("upload_files", "id = ?", new String[] { id });
	}
}
