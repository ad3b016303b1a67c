/*
 * Reacts to page changes in JourYearActivity by marking the selected page's indicator dot white
 * and the rest black, and by setting the shared gestureEnabled flag that YearTouchListener reads.
 */
package com.gartetor.scholarship.ui;

import android.support.v4.view.ViewPager;

import com.gartetor.scholarship.R;

class YearPageChangeListener implements ViewPager.OnPageChangeListener {
    final JourYearActivity activity;

    YearPageChangeListener(JourYearActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        // Expects one indicator per page; a position past the end of the list leaves every dot
        // black.
        for (int i=0; i<this.activity.indicatorViews.size(); i++) {
            if (i == position) {
                activity.indicatorViews.get(i).setImageResource(R.drawable.guide_dot_white);
                continue;
            }
            activity.indicatorViews.get(i).setImageResource(R.drawable.guide_dot_black);
        }

        // gestures are only handled on the first page
        if (position == 0) {
            this.activity.gestureEnabled = true;
        } else {
            this.activity.gestureEnabled = false;
        }
    }

}
