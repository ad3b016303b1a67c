/*
 * Shows the calendar view's grid while an animation runs and hides it when the animation ends, by
 * forwarding the two animation callbacks to that view.
 */
package com.gartetor.scholarship.widget;

import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class CalendarAnimationListener extends AnimationListenerAdapter {
    final CalendarView calendarView;

    CalendarAnimationListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        calendarView.showGrid();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        calendarView.hideGrid();
    }
}
