/*
 * Describes one table by its name and by column names and types paired by index; the
 * package-private constructor limits subclasses to this package.
 */
package com.gartetor.statistics.dao;

import android.provider.BaseColumns;

/**
 * Table schema class
 */
public abstract class TableSchema implements BaseColumns {

    TableSchema() {
    }

    public abstract String getTableName();

    public abstract String[] getColumnNames();

    public abstract String[] getColumnTypes();

}
