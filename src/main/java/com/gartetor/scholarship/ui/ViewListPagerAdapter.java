/*
 * Pager adapter over a fixed list of prebuilt views, where each page's key object is the view
 * itself.
 */
package com.gartetor.scholarship.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> v) {
        this.views = v;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        View v = (View) arg2;
        ((ViewPager) arg0).removeView(v);
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Adds the view at this position to the pager and returns it as the page key, which
     * isViewFromObject then matches by identity.
     */
    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1));
        return views.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changes to the views list take effect.
        return PagerAdapter.POSITION_NONE;
    }

}
