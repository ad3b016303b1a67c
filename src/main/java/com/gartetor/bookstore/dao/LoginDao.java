/*
 * Stores and reads OPDS site accounts in the login table of OpdsDatabase, one row per token, the
 * table's primary key. Each instance opens its own OpdsDatabase helper, which close() closes.
 * Reads build an OpdsLoginInfo from the username, password, login_url and token columns, and save
 * replaces any row that has the same token.
 */
package com.gartetor.bookstore.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartetor.bookstore.document.OpdsLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts used on OPDS sites, keyed by their token (a digest of the site's catalogue address).
 */
public class LoginDao {

	private final OpdsDatabase database;

	public LoginDao(Context context) {
		database = new OpdsDatabase(context);
	}

	/** The account stored under this key, or null. */
	public OpdsLoginInfo getLoginInfo(String key) {
		Cursor c = database.getReadableDatabase().query(OpdsDatabase.LOGIN, null, "token = ?",
				new String[] { key }, null, null, null);
		try {
			// When moveToFirst is false, no row has the key and the result is null; the finally
			// block closes the cursor on both paths.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	public List<OpdsLoginInfo> getAll() {
		List<OpdsLoginInfo> list = new ArrayList<OpdsLoginInfo>();
		Cursor c = database.getReadableDatabase().query(OpdsDatabase.LOGIN, null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Stores the account, replacing the one stored under its token. */
	public boolean save(OpdsLoginInfo info) {
		ContentValues values = new ContentValues();
		values.put("token", info.getToken());
		values.put("username", info.getUsername());
		values.put("password", info.getPassword());
		values.put("login_url", info.getLoginUrl());
		// replace removes any row with the same token before it inserts, so saving the same token
		// twice leaves one row; -1 means the write failed and gives false.
		return database.getWritableDatabase().replace(OpdsDatabase.LOGIN, null, values) != -1;
	}

	public boolean deleteLogin(String key) {
		// True only when at least one row was removed, so an unknown key gives false.
		return database.getWritableDatabase().delete(OpdsDatabase.LOGIN, "token = ?", new String[] { key }) > 0;
	}

	public void close() {
		database.close();
	}

	private static OpdsLoginInfo read(Cursor c) {
		// The constructor takes username, password, login URL, then token, which is not the
		// table's column order.
		return new OpdsLoginInfo(c.getString(c.getColumnIndexOrThrow("username")),
				c.getString(c.getColumnIndexOrThrow("password")), c.getString(c.getColumnIndexOrThrow("login_url")),
				c.getString(c.getColumnIndexOrThrow("token")));
	}
}
