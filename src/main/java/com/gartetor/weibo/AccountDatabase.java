/*
 * Keeps the app's weibo accounts in SQLite, one row per platform, keyed by the integer platform
 * column. A single helper on the application context serves every caller. Reads go through query,
 * which turns each cursor row into a WeiboAccount in platform order. Writes go through toValues,
 * so the reads and writes share one column list. add inserts a new row, while updateAccount
 * rewrites the row for the account's platform.
 */
package com.gartetor.weibo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one WeiboAccount row per platform.
 */
public class AccountDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "weibo_account";
	private static AccountDatabase instance;

	/**
	 * Synchronized, so two threads can't each build a helper; the application context keeps the
	 * singleton from holding on to an activity.
	 */
	public static synchronized AccountDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private AccountDatabase(Context context) {
		super(context, "weibo_account.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (platform INTEGER PRIMARY KEY, open_id TEXT, uid TEXT, "
				+ "access_token TEXT, token_key TEXT, expires_at INTEGER, bound INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Every stored account, or null when none is stored yet. */
	public List<WeiboAccount> queryAll() {
		List<WeiboAccount> accounts = query(null, null);
		// An empty table gives null rather than an empty list, so callers must check for null.
		return accounts.isEmpty() ? null : accounts;
	}

	/** The account of the platform code ("1", "2" ...), or null. */
	public WeiboAccount getAccount(String platform) {
		// The text code such as "1" still matches the INTEGER column, because SQLite converts a
		// compared value to the column's integer affinity.
		List<WeiboAccount> accounts = query("platform = ?", new String[] { platform });
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	public void add(WeiboAccount account) {
		// A second add for the same platform breaks the primary key; insert then returns -1 and
		// does not throw.
		getWritableDatabase().insert(TABLE, null, toValues(account));
	}

	public void updateAccount(WeiboAccount account) {
		// When no row has this platform, nothing is written; update never inserts one.
		getWritableDatabase().update(TABLE, toValues(account), "platform = ?",
				new String[] { String.valueOf(account.getPlatform()) });
	}

	private List<WeiboAccount> query(String selection, String[] args) {
		List<WeiboAccount> accounts = new ArrayList<WeiboAccount>();
		// Ordering by platform gives queryAll its list in ascending platform order.
		Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "platform");
		try {
			while (c.moveToNext()) {
				WeiboAccount account = new WeiboAccount();
				account.setPlatform(c.getInt(c.getColumnIndex("platform")));
				account.setOpenId(c.getString(c.getColumnIndex("open_id")));
				account.setUid(c.getString(c.getColumnIndex("uid")));
				account.setAccessToken(c.getString(c.getColumnIndex("access_token")));
				account.setTokenKey(c.getString(c.getColumnIndex("token_key")));
				account.setExpiresAt(c.getLong(c.getColumnIndex("expires_at")));
				account.setBound(c.getInt(c.getColumnIndex("bound")));
				accounts.add(account);
			}
		} finally {
			// Closed in finally, so a failing getter doesn't leak the cursor.
			c.close();
		}
		return accounts;
	}

	private ContentValues toValues(WeiboAccount account) {
		// These keys must match the column names created in onCreate.
		ContentValues values = new ContentValues();
		values.put("platform", account.getPlatform());
		values.put("open_id", account.getOpenId());
		values.put("uid", account.getUid());
		values.put("access_token", account.getAccessToken());
		values.put("token_key", account.getTokenKey());
		values.put("expires_at", account.getExpiresAt());
		values.put("bound", account.getBound());
		return values;
	}
}
