/*
 * Fetches the months that have issues in one year for the activity's npId and sorts them
 * ascending. Posts them to calendarListener with the year and position. refresh chooses message 3,
 * which may also update the month wheel, over message 1, which only caches the new adapter.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Collections;

class LoadMonthsThread extends Thread {
    final NPCalendarActivity activity;
    final int year;
    final boolean refresh;
    final int position;

    LoadMonthsThread(NPCalendarActivity activity, int year, boolean refresh, int position) {
        this.activity = activity;
        this.year = year;
        this.refresh = refresh;
        this.position = position;
    }

    @Override
    public void run() {
        ArrayList<Integer> months = new ArrayList<Integer>();
        String url = String.format(ScholarshipUrls.NP_CALENDAR_URL, activity.npId);
        url += "&year=" + year;
        ScholarshipApi.loadMonths(url, months);
        // Sorting makes the adapter built from this list show months in ascending order.
        Collections.sort(months);
        if (refresh) {
            activity.calendarListener.obtainMessage(
                    3, year, position, months)
                    .sendToTarget();
        } else {
            activity.calendarListener.obtainMessage(
                    1, year, position, months)
                    .sendToTarget();
        }
    }
}
