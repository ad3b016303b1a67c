/*
 * Applies, on the main thread, the sorted lists that LoadYearsThread, LoadMonthsThread and
 * LoadDaysThread post for NPCalendarActivity. In each message, obj is an integer list, arg1 is a
 * year and arg2 is a month position. Message 0 carries years, messages 1 and 3 carry months, and
 * message 2 carries days. Month adapters are cached per year in monthAdapters.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class CalendarHandler extends Handler {

    final NPCalendarActivity activity;

    CalendarHandler(NPCalendarActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Despite the name, obj holds years, months or days depending on what.
        ArrayList<Integer> years = (ArrayList<Integer>) msg.obj;
        int year = msg.arg1;
        switch (msg.what) {
            case 0:
                activity.calendarView.setMarkedDays(years);
                if (years.size() != 0) {
                    // The lists arrive sorted ascending, so the last entry is the latest year; for
                    // example, [2019, 2020, 2021] selects 2021.
                    int lastYear = years.get(years.size() - 1);
                    activity.selectedYear = lastYear;
                    activity.loadMonth(lastYear, -1, true);

                    activity.yearAdapter = new NumberWheelAdapter(years, 4);
                    activity.yearWheel.setAdapter(activity.yearAdapter);
                    activity.yearWheel.setCurrentItem(0);
                }
                break;
            case 1:
                int position = msg.arg2;
                activity.applyDataRange(position, year, years);

                NumberWheelAdapter adapter = new NumberWheelAdapter(
                        years, 2);
                adapter.setOffset(1);
                activity.monthAdapters.put(year, adapter);
                break;
            case 2:
                position = msg.arg2;
                // A null or empty day list only refreshes the selected day, and no month is
                // marked.
                if (years == null || years.size() == 0) {
                    activity.calendarView.refreshSelectedDay(year, position);
                } else {
                    activity.calendarView.setMarkedDaysForMonth(year, position, years);
                    activity.calendarView.showMonth(year, position);
                }
                break;
            case 3:
                position = msg.arg2;
                activity.applyDataRange(position, year, years);

                adapter = new NumberWheelAdapter(years, 2);
                adapter.setOffset(1);
                activity.monthAdapters.put(year, adapter);
                // Message 3 is the refresh variant. The wheel switches only if the loaded year is
                // still the selected one, so a late result for another year is cached but not
                // shown.
                if (year == activity.selectedYear) {
                    activity.monthWheel.setAdapter(adapter);
                    activity.monthWheel.setCurrentItem(0);
                }
                break;
        }
    }
}
