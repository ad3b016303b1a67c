package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.LoadingTask;

class CategoryLoadingTask extends LoadingTask {


    final OneCategoryInfoAcitvity activity;

    CategoryLoadingTask(OneCategoryInfoAcitvity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ActivityNavigator.goBack(activity);
    }
}
