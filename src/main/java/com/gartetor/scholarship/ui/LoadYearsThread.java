/*
 * Fetches the years that have issues for the activity's npId and sorts them ascending. Posts them
 * to calendarListener as message 0, which selects the latest year.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Collections;

class LoadYearsThread extends Thread {

    final NPCalendarActivity activity;

    LoadYearsThread(NPCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<Integer> years = new ArrayList<Integer>();
        ScholarshipApi.loadYears(String.format(
                ScholarshipUrls.NP_CALENDAR_URL, activity.npId), years);
        Collections.sort(years);

        // Message 0 needs no year or position, so both args are zero.
        activity.calendarListener.obtainMessage(0,
                0, 0, years).sendToTarget();
    }
}
