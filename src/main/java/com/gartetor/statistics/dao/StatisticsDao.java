/*
 * Singleton data access for the t_statistics table, backed by the shared StatisticsDatabase.
 * Records are written through toContentValues, read back one at a time with findByUser and
 * fromCursor, and removed by id once sent. insert and deleteById are synchronized on the DAO;
 * findByUser is not.
 */
package com.gartetor.statistics.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StatisticsDao {
    private static StatisticsDao instance;
    private StatisticsDatabase database;

    private StatisticsDao(Context context) {
        database = StatisticsDatabase.getInstance(context);
    }

    public static synchronized StatisticsDao getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsDao(context);
        }
        return instance;
    }

    /**
     * Returns at most one row (limit "1") for the given unit and user, or any guest row whatever
     * its unit; it returns null when nothing matches or the database is not open. Example: unit 7
     * and user 'ann' bind ['7','ann'] to "(schoolId = ? and username = ?) or username = 'guest'".
     * A null user turns the clause into "username is null" and binds only '7', which keeps the
     * placeholders equal to the arguments. No order is given, so SQLite decides which match comes
     * first.
     */
    public StatisticInfo findByUser(int schoolId, String username) {
        StatisticInfo statisticInfo = null;
        SQLiteDatabase db = database.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = db.query(
                    "t_statistics",
                    null,
                    "(schoolId = ? and " + (username == null ? "username is null" : "username = ? ") + ") or username = 'guest' ",
                    username == null ? new String[]{String.valueOf(schoolId)}
                            : new String[]{String.valueOf(schoolId), username},
                    null, null, null,
                    "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    statisticInfo = fromCursor(cursor);
                }
                cursor.close();
            }
        }
        return statisticInfo;
    }

    public synchronized boolean insert(StatisticInfo statisticInfo) {
        boolean ins = false;
        SQLiteDatabase db = database.getWritableDb();
        if (db.isOpen()) {
            ContentValues cv = toContentValues(statisticInfo);
            if (cv != null) {
                long rowId = db.insert("t_statistics", null, cv);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
                // stored.
                if (rowId > 0) {
                    ins = true;
                }
            }
        }
        return ins;
    }

    public synchronized boolean deleteById(int id) {
        boolean res = false;
        SQLiteDatabase db = database.getReadableDb();
        if (db.isOpen()) {
            try {
                int deleted = db.delete("t_statistics", "id=?",
                        new String[]{String.valueOf(id)});
                if (deleted > 0) {
                    res = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return res;
    }

    /**
     * Columns are looked up by name, so the cursor must select every column, as findByUser does by
     * passing a null column list.
     */
    public StatisticInfo fromCursor(Cursor cursor) {
        StatisticInfo info = new StatisticInfo();
        info.setId(cursor.getInt(cursor.getColumnIndex("id")));
        info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        info.setMethod(cursor.getString(cursor.getColumnIndex("method")));
        info.setParams(cursor.getString(cursor.getColumnIndex("params")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setSchoolId(cursor.getInt(cursor.getColumnIndex("schoolId")));
        return info;
    }

    /**
     * A null record gives null, which insert treats as not stored. method and params are put only
     * when url is non-null, username only when non-null, and schoolId always; the id is left to
     * autoincrement.
     */
    public ContentValues toContentValues(StatisticInfo statisticInfo) {
        if (statisticInfo == null) {
            return null;
        }

        ContentValues cv = new ContentValues();
        if (statisticInfo.getUrl() != null) {
            cv.put("url", statisticInfo.getUrl());
        }

        if (statisticInfo.getUrl() != null) {
            cv.put("method", statisticInfo.getMethod());
        }

        if (statisticInfo.getUrl() != null) {
            cv.put("params", statisticInfo.getParams());
        }

        if (statisticInfo.getUsername() != null) {
            cv.put("username", statisticInfo.getUsername());
        }

        cv.put("schoolId", statisticInfo.getSchoolId());

        return cv;
    }
}
