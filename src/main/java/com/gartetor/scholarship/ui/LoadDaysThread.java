/*
 * Fetches the days that have issues in one month of one year for the activity's npId. Sorts them
 * ascending and posts them to calendarListener as message 2, with the year as arg1 and the month
 * as arg2.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Collections;

class LoadDaysThread extends Thread {
    final NPCalendarActivity activity;
    final int year;
    final int month;

    LoadDaysThread(NPCalendarActivity activity, int year, int month) {
        this.activity = activity;
        this.year = year;
        this.month = month;
    }

    @Override
    public void run() {
        ArrayList<Integer> days = new ArrayList<Integer>();

        String url = String.format(ScholarshipUrls.NP_CALENDAR_URL,
                activity.npId);
        // The query gets month + 1, so month position 0 is requested as month=1.
        url += "&year=" + year + "&month=" + (month + 1);
        ScholarshipApi.loadDays(url, days);

        Collections.sort(days);

        activity.calendarListener.obtainMessage(2,
                year, month, days).sendToTarget();
    }
}
