/*
 * SQLiteOpenHelper that hands its schema work to the owning StatisticsDatabase. The short
 * constructor uses version 1 and no cursor factory. A new file gets the statistics table, and any
 * version change, up or down, adds the columns the schema has but the table lacks.
 */
package com.gartetor.statistics.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Set;

class StatisticsDbHelper extends SQLiteOpenHelper {
    final StatisticsDatabase owner;

    public StatisticsDbHelper(StatisticsDatabase owner, Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    public StatisticsDbHelper(StatisticsDatabase owner, Context context, String name) {
        this(owner, context, name, 1);
    }

    public StatisticsDbHelper(StatisticsDatabase owner, Context context, String name,
                              int version) {
        this(owner, context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        owner.createTable(db, new StatisticsTable(), "t_statistics");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        Set<String> tables = owner.queryTableNames(db);
        if (tables.contains("t_statistics")) {
        }
        // Passing null makes addMissingColumns use the schema's own table name, t_statistics.
        owner.addMissingColumns(db, new StatisticsTable(), null);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
        // Sending a downgrade to onUpgrade avoids the exception that SQLiteOpenHelper throws by
        // default when the version is lower.
        onUpgrade(db, oldVersion, newVersion);
    }

}
