/*
 * Month navigation that keeps the platform month helper in step with a data source: year and month
 * are read from the delegate's current section, and stepping past the loaded edge first asks the
 * delegate for the neighbouring month. setDelegate must be called before any other method besides
 * the constructor, because each of them reads the delegate.
 */
package com.gartetor.scholarship.widget;

import android.util.MonthDisplayHelper;

public class CalendarHelper extends MonthDisplayHelper {
    protected CalendarDataSource delegate;

    public CalendarHelper(int year, int month) {
        super(year, month);
    }

    /**
     * Returns false and leaves the month unchanged when the delegate has nothing earlier;
     * otherwise the newly loaded month starts at its last position before the helper steps back.
     */
    public boolean moveToPreviousMonth() {
        // Load the previous month's data when the current one has no earlier position
        if (delegate.getCurrentSection().getPreviousBlockValue() < 0) {
            MonthData monthData = delegate.moveToPrevious();
            if (monthData == null)
                return false;
            monthData.selectLast();
        }
        previousMonth();
        return true;
    }

    public int getYear() {
        return delegate.getCurrentSection().value;
    }

    public int getMonth() {
        return delegate.getCurrentSection().getCurrentBlock().key;
    }

    public int getPreviousMonth() {
        return delegate.getCurrentSection().getPreviousValue();
    }

    public int getNextMonth() {
        return delegate.getCurrentSection().getNextValue();
    }

    /**
     * Mirrors moveToPreviousMonth: a newly loaded month starts at its first position, and a null
     * from the delegate stops the move.
     */
    public boolean moveToNextMonth() {
        // Load the next month's data when the current one has no later position
        if (delegate.getCurrentSection().getNextBlockValue() < 0) {
            MonthData monthData = delegate.moveToNext();
            if (monthData == null)
                return false;
            monthData.selectFirst();
        }
        nextMonth();
        return true;
    }

    public void setDelegate(CalendarDataSource delegate) {
        this.delegate = delegate;
    }
    
    public boolean canSelect(int positon) {
        return delegate.containsValue(positon);
    }
}
