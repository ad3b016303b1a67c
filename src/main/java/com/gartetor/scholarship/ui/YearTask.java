package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.LoadingTask;

/**
 * Loading task whose action navigates from the year activity.
 */
class YearTask extends LoadingTask {
    final JourYearActivity activity;

    YearTask(JourYearActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ActivityNavigator.goBack(activity);
    }
}
