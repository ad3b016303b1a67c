/*
 * Drives the article list of OneCategoryInfoAcitvity from messages posted by its loader. Message 1
 * clears the list before a fresh load, 2 and 4 append a page of result maps, 3 asks for the next
 * page, and 6 to 8 close the progress dialog and toast the text in obj. The activity's resultList,
 * resultCount and pageIndex decide when paging stops.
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

class CategoryResultHandler extends Handler {

    final OneCategoryInfoAcitvity activity;

    CategoryResultHandler(OneCategoryInfoAcitvity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.resultList.clear();
                break;
            case 2:
                activity.loadingView.setVisibility(View.GONE);
                appendItems((ArrayList<Map<String, Object>>) msg.obj);
                // The header uses the first item's "resultInfo" entry: journal name, a dot, issue
                // number, then the label for articles in this issue.
                if (activity.resultList.size() > 0) {
                    activity.headerLayout.setVisibility(View.VISIBLE);
                    Map<String, Object> firstItem = activity.resultList.get(0);
                    SearchResultInfo searchResultInfo = (SearchResultInfo) firstItem.get("resultInfo");
                    activity.issueText.setText(searchResultInfo.getKname() + "." + searchResultInfo.getQiHao()
                            + "   刊内文章");
                }

                activity.adapter.notifyDataSetChanged();
                // A resultCount of zero produces the no-resource toast.
                if (activity.resultCount == 0) {
                    ToastUtils.showToast(activity, R.string.no_resource);
                }
                break;
            case 3:
                // Paging stops once the list holds resultCount items; for example, 20 of 25 loads
                // the next page, while 25 of 25 does nothing.
                if (activity.resultList.size() < activity.resultCount) {
                    activity.pageIndex++;
                    activity.loadData(true);
                }
                break;
            case 4:
                appendItems((ArrayList<Map<String, Object>>) msg.obj);
                activity.adapter.notifyDataSetChanged();
                // Clearing loadingMore marks the page load as done.
                activity.loadingMore = false;
                break;
            case 6:
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                ToastUtils
                        .showToast(activity, (String) msg.obj);
                break;
            case 7:
            case 8:
                if (activity.progressDialog != null
                        && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                ToastUtils.showToast(activity, (String) msg.obj);
                break;
        }
    }

    /**
     * Copies the page into resultList and empties the passed list. Hides the more layout, and
     * removes the list footer once every expected item is loaded.
     */
    private void appendItems(ArrayList<Map<String, Object>> result) {
        if (result.size() > 0) {
            activity.resultList.addAll(result);
            result.clear();
        }
        activity.moreLayout.setVisibility(View.GONE);
        if (activity.resultCount <= activity.resultList.size()) {
            activity.listView.removeFooterView(activity.footerView);
        }
    }
}
