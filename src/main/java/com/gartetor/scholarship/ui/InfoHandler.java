/*
 * Applies article loads to JourOneCategoryInfoActivity, using the activity's items, adapter, page
 * and position fields that InfoLoadThread also writes. Message 1 clears items and shows loading, 2
 * adds the first page and fills the issue header, 4 appends a later page and clears the loading
 * flag, and 3 loads the next page while items.size() is below position.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.R;

import java.util.ArrayList;
import java.util.Map;

class InfoHandler extends Handler {
    final JourOneCategoryInfoActivity activity;

    InfoHandler(JourOneCategoryInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.items.clear();
            break;

        case 2:
            activity.loadingView.setVisibility(View.GONE);

            ArrayList<Map<String, Object>> results = (ArrayList<Map<String, Object>>)msg.obj;
            addItems(results);
            // The header appears only once at least one article exists, and it is built from the
            // first item's SearchResultInfo stored under resultInfo.
            if (activity.items.size() > 0) {
                activity.headerLayout.setVisibility(View.VISIBLE);

                Map<String, Object> infoMap = activity.items.get(0);
                SearchResultInfo resultInfo = (SearchResultInfo) infoMap.get("resultInfo");
                // Example: year 2013 and issue 04 give 2013.04, followed by three spaces and a
                // fixed label.
                activity.issueView.setText(resultInfo.getYear() + "." + resultInfo.getQiHao() + "   刊内文章");
            }
            activity.adapter.notifyDataSetChanged();
            if (activity.position == 0) {
                ToastUtils.showToast(activity, R.string.no_resource);
            }
            break;
        case 3:
            if (activity.items.size() < activity.position) {
                activity.page++;
                activity.loadData(true);
            }
            break;
        case 4:
            ArrayList<Map<String, Object>> refreshItems = (ArrayList<Map<String, Object>>)msg.obj;

            addItems(refreshItems);

            activity.adapter.notifyDataSetChanged();
            activity.loading =  false;
            break;

        default:
            break;
        }
    }

    /**
     * Unlike the category handler this calls size() directly, so msg.obj must be a list;
     * InfoLoadThread always sends one.
     */
    private void addItems(ArrayList<Map<String, Object>> items) {
        if(items.size() > 0)
        {
            activity.items.addAll(items);
            items.clear();
        }
        activity.moreLayout.setVisibility(View.GONE);
        if (activity.position <= activity.items.size())
            activity.listView.removeFooterView(activity.footerView);
    }
}
