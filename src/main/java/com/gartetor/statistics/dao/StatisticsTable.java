/*
 * Schema for t_statistics: six column names and SQL type strings, paired by index, with an
 * autoincrement integer id as the primary key.
 */
package com.gartetor.statistics.dao;

public class StatisticsTable extends TableSchema {

    private String[] columnNames = new String[]{"id", "url", "method", "params", "username", "schoolId"};
    /**
     * Each type starts with a space because the SQL builders append it right after the column
     * name.
     */
    private String[] columnTypes = new String[]{" integer primary key autoincrement", " text", " text", " text", " text", " integer"};

    public StatisticsTable() {
        super();
    }

    @Override
    public String getTableName() {
        return "t_statistics";
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String[] getColumnTypes() {
        return columnTypes;
    }
}
