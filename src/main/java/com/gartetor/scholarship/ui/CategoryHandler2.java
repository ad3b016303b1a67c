/*
 * Applies the results of journal category loads to JourOneCategoryActivity on the handler's
 * thread, sharing the activity's items, adapter, page and offset fields with CategoryLoadThread2.
 * Message 1 clears the list and shows loading, 0 adds the first page, 3 adds a later page and
 * clears the loading flag, and 2 asks for the next page. offset holds the count reported by
 * ScholarshipApi and is compared with items.size() as the total to reach.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.R;

import java.util.List;
import java.util.Map;

class CategoryHandler2 extends Handler {
    final JourOneCategoryActivity activity;

    CategoryHandler2(JourOneCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List<Map<String, Object>> items = null;

        switch (msg.what) {
        case 0:
            activity.loadingView.setVisibility(View.GONE);
            items = (List<Map<String, Object>>) (msg.obj);
            addItems(items);
            activity.adapter.notifyDataSetChanged();
            if (activity.offset == 0) {
                ToastUtils.showToast(this.activity, R.string.no_resource);
            }
            break;
        case 1:
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.items.clear();
            activity.adapter.notifyDataSetChanged();
            break;
        case 2:
            // Example: offset 25 with 20 items loaded bumps page and loads more; with 25 items
            // loaded nothing happens.
            if (activity.items.size() < activity.offset) {
                activity.page++;
                activity.loadData(true);
            }
            break;
        case 3:
            items = (List<Map<String, Object>>) msg.obj;

            addItems(items);

            activity.adapter.notifyDataSetChanged();
            activity.loading =  false;
            break;
        }

    }

    /**
     * Copies and then empties the delivered list; once items.size() reaches offset the footer is
     * removed, so no further page is offered.
     */
    private void addItems(List<Map<String, Object>> items) {
        if (items != null) {
            activity.items.addAll(items);
            items.clear();
        }

        activity.moreLayout.setVisibility(View.GONE);

        if (activity.offset <= activity.items.size()) {
        	activity.listView.removeFooterView(activity.footerView);
        }
    }
}
