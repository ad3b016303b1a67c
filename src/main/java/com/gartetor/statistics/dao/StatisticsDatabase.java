/*
 * Opens the statistics SQLite file lazily and does the schema work its open helper asks for. The
 * helper is built on the first getWritableDb or getReadableDb call for 'statistics.sqlite'. It
 * calls createTable when the file is first created, and queryTableNames and addMissingColumns when
 * the version changes. Table layouts come from a TableSchema whose name and type arrays are paired
 * by index.
 */
package com.gartetor.statistics.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.HashSet;
import java.util.Set;

public class StatisticsDatabase {
    private static StatisticsDatabase instance;

    private StatisticsDbHelper helper = null;

    private Context context = null;

    private StatisticsDatabase(Context context) {
        this.context = context;
    }

    /**
     * Collects every name in sqlite_master, which lists indexes and other objects as well as
     * tables; returns null only when rawQuery gives no cursor.
     */
    Set<String> queryTableNames(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("select name from sqlite_master;",
                null);
        Set<String> tableNames = null;
        if (cursor != null) {
            tableNames = new HashSet<String>();
            while (cursor.moveToNext()) {
                tableNames.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            cursor.close();
        }
        return tableNames;
    }

    /**
     * create table with the table schema
     */
    final void createTable(SQLiteDatabase db, TableSchema schema, String alterTableName) {
        String createSql = buildCreateSql(schema, null);
        db.execSQL(createSql);
    }

    /**
     * Joins each column name with the type at the same index, and each type carries its own
     * leading space. Example: id and url give CREATE TABLE IF NOT EXISTS "t_statistics"(id integer
     * primary key autoincrement,url text). columnTypes must be at least as long as columnNames.
     */
    private String buildCreateSql(TableSchema schema, String alterTableName) {
        String tableName = alterTableName == null ? schema.getTableName()
                : alterTableName;
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("\"").append(tableName)
                .append("\"").append("(");
        String[] columnNames = schema.getColumnNames();
        String[] columnTypes = schema.getColumnTypes();
        if (columnNames != null && columnTypes != null
                && columnNames.length > 0 && columnTypes.length > 0) {
            sb.append(columnNames[0]).append(columnTypes[0]);
            for (int i = 1; i < columnNames.length; i++) {
                sb.append(",").append(columnNames[i]).append(columnTypes[i]);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * add the missing columns for schema
     */
    final void addMissingColumns(SQLiteDatabase db,
                                 TableSchema schema, String alterTableName) {
        Cursor cursor = null;
        String tableName = alterTableName == null ? schema.getTableName()
                : alterTableName;
        try {
            cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            StringBuffer addColumnCond = new StringBuffer(" ADD ");
            String[] columnsInTable = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                columnsInTable[i] = cursor.getString(cursor.getColumnIndex("name"));
                i++;
            }
            cursor.close();
            String[] columnNames = schema.getColumnNames();
            String[] columnTypes = schema.getColumnTypes();

            for (int j = 0; j < columnNames.length; j++) {
                String targetColumn = columnNames[j];
                // Cutting back to length 5 keeps only the ' ADD ' prefix, so each pass starts from
                // that prefix alone.
                addColumnCond.setLength(5);
                boolean exist = false;
                for (String column : columnsInTable) {
                    if (column.equals(targetColumn)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    addColumnCond.append(targetColumn).append(columnTypes[j]);
                    // Example: a table without schoolId gets ALTER TABLE t_statistics ADD schoolId
                    // integer. SQLite adds one column per ALTER, so each missing column gets its
                    // own statement.
                    db.execSQL("ALTER TABLE " + tableName
                            + addColumnCond.toString());
                }
            }
        }
    }

    public static synchronized StatisticsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsDatabase(context);
        }
        return instance;
    }

    /**
     * Both getters share one helper, and SQLiteOpenHelper runs onCreate or onUpgrade on the first
     * open.
     */
    public SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new StatisticsDbHelper(this, context, "statistics.sqlite");
        }
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        if (helper == null) {
            helper = new StatisticsDbHelper(this, context, "statistics.sqlite");
        }
        return helper.getReadableDatabase();
    }
}
