/*
 * Applies load results to SearchResultsActivity's shared state (resultList, pageIndex,
 * loadingMore, and the wait, count and footer views) on the looper of the thread that created it.
 * A load posts MSG_LOAD_START and then MSG_LOAD_COMPLETE; MSG_LOAD_NEXT_PAGE advances pageIndex
 * and calls loadData(true), which ends in MSG_LOAD_MORE_COMPLETE. Both completion messages move
 * the posted rows into resultList and recompute from totalCount whether more pages remain.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.scholarship.R;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

class ResultsHandler extends Handler {

    final SearchResultsActivity activity;

    static final int MSG_LOAD_COMPLETE = 0;
    static final int MSG_CACHE_COVER_COMPLETE = 1;
    static final int MSG_LOAD_START = 2;

    static final int MSG_LOAD_NEXT_PAGE = 3;
    static final int MSG_LOAD_MORE_COMPLETE = 4;

    /**
     * Both failure codes carry a String in msg.obj, shown in a message dialog after any showing
     * progress dialog is dismissed.
     */
    static final int MSG_SEARCH_FAIL = 5;
    static final int MSG_SEARCH_SUCCESS_BUT_ERROR = 7;
    static final int MSG_SEARCH_NO_RESULT = 8;

    ResultsHandler(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_LOAD_START:
                activity.waitView.setVisibility(View.VISIBLE);
                // Clearing and refreshing at once empties the list on screen before the new rows
                // arrive.
                activity.resultList.clear();
                activity.adapter.notifyDataSetChanged();
                break;
            case MSG_LOAD_COMPLETE:
                activity.waitView.setVisibility(View.GONE);
                // Covers are prefetched before addResults, because addResults empties the posted
                // list after copying it.
                if (activity.loaded) {
                    activity.prefetchCovers((ArrayList<Map<String, Object>>) msg.obj);
                }
                addResults((ArrayList<Map<String, Object>>) msg.obj);
                // The count shown comes from activity.totalCount, not from the number of rows
                // posted.
                activity.hitCountText.setText(String.format(
                        activity.getResources().getString(R.string.search_result_count), activity.totalCount));
                activity.hitCountLayout.setVisibility(View.VISIBLE);
                activity.listView.setHeaderDividersEnabled(true);
                activity.adapter.notifyDataSetChanged();
                if (activity.totalCount == 0) {
                    ToastUtils.showToast(activity, R.string.no_search_result_try_other_keyword);
                }
                updateLoadMoreState();
                break;
            case MSG_LOAD_MORE_COMPLETE:
                if (activity.loaded) {
                    activity.prefetchCovers((ArrayList<Map<String, Object>>) msg.obj);
                }
                addResults((ArrayList<Map<String, Object>>) msg.obj);
                activity.moreLoadingLayout.setVisibility(View.GONE);
                // The footer is hidden once resultList holds at least totalCount rows; for example
                // 40 rows of 40 hides it.
                if (activity.totalCount <= activity.resultList.size()) {
                    activity.footerView.setVisibility(View.GONE);
                }
                // With no hits and no network, pageIndex is stepped back, undoing the increment
                // from MSG_LOAD_NEXT_PAGE so a later attempt asks for the same page.
                if (activity.totalCount == 0 && !NetworkUtil.isNetworkAvailable(activity)) {
                    activity.pageIndex--;
                    ToastUtils.showNoNetworkToast(activity);
                }
                activity.adapter.notifyDataSetChanged();
                updateLoadMoreState();
                break;
            case MSG_CACHE_COVER_COMPLETE:
                activity.adapter.notifyDataSetChanged();
                break;
            case MSG_LOAD_NEXT_PAGE:
                // Pages are requested only while resultList holds fewer rows than totalCount.
                if (hasMoreResults()) {
                    activity.pageIndex++;
                    activity.loadData(true);
                }
                break;
            case MSG_SEARCH_NO_RESULT:
                ToastUtils.showToast(activity, "抱歉，没有找到相关资源");
                break;
            case MSG_SEARCH_FAIL:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showMessageDialog((String) msg.obj);
                break;
            case MSG_SEARCH_SUCCESS_BUT_ERROR:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showMessageDialog((String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * loadingMore ends false while more rows remain and true once all are loaded, with totalCount
     * 0 forcing false; for example total 30 with 30 rows gives true, and 30 with 20 gives false.
     */
    private void updateLoadMoreState() {
        if (hasMoreResults()) {
            activity.loadingMore = false;
        } else {
            activity.loadingMore = true;
        }
        if (activity.totalCount == 0) {
            activity.loadingMore = false;
        }
    }

    private boolean hasMoreResults() {
        return activity.totalCount > activity.resultList.size();
    }

    /**
     * Moves the rows into activity.resultList and empties the source list. A null list adds nothing.
     */
    private void addResults(ArrayList<Map<String, Object>> results) {
        if (results != null) {
            activity.resultList.addAll(results);
            results.clear();
        }
    }
}
