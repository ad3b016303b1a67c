/*
 * Drives the video search screen from posted messages. It appends result pages to the list, hides
 * progress views, clears results, requests the next page and shows the total count. The handler
 * reads and changes the activity's results, page, loading flag and totalCount directly.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.scholarship.R;
import com.gartetor.util.ToastUtils;

import java.util.List;
import java.util.Map;

class SearchVideoHandler extends Handler{
    
    final SearchVideoActivity activity;

    SearchVideoHandler(SearchVideoActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        List<Map<String, Object>> results = null;
        switch (msg.what) {
        case 0: // first page of results
            activity.waitView.setVisibility(View.GONE);
            results = (List<Map<String, Object>>) msg.obj;
            // Covers first: appendResults empties the list it is given.
            activity.downloadCovers(results);
            activity.appendResults(results);
            activity.adapter.notifyDataSetChanged();
            break;

        case 3: // further page of results
            results = (List<Map<String, Object>>) msg.obj;
            activity.downloadCovers(results);
            activity.appendResults(results);
            activity.adapter.notifyDataSetChanged();
            // The flag is reset only after a further page arrives; the first-page case leaves it
            // as it is.
            activity.loading = false;
            break;

        case 4: // loading ended, hide the progress views
            activity.footerView.setVisibility(View.GONE);
            activity.waitView.setVisibility(View.GONE);
            // With zero results, the count is shown as 0 and a toast suggests another keyword.
            if (activity.totalCount == 0) {
                activity.countText.setText(String.format(activity.getResources()
                        .getString(R.string.search_result_count), activity.totalCount));
                ToastUtils.showToast(activity, R.string.no_search_result_try_other_keyword);
            }
            break;

        case 7: // clear the list
            activity.results.clear();
            activity.adapter.notifyDataSetChanged();
            break;

        case 2: // load the next page if there are more results
            // A page is requested only while fewer results are held than the total. For example,
            // 20 held of 45 raises page by one and loads, while 45 of 45 does nothing.
            if (activity.totalCount > activity.results.size()) {
                activity.page++;
                activity.startLoading(true);
            }
            break;

        case 5: // show the result count
            activity.countText.setText(String.format(activity.getResources().getString(
                    R.string.search_result_count), activity.totalCount));
            activity.countLayout.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
            // Codes 4 and 5 can both show this toast for an empty search.
            if(activity.totalCount==0){
                ToastUtils.showToast(activity, R.string.no_search_result_try_other_keyword);
            }
            break;

        // Other codes, such as 1 and 6, are ignored.
        default:
        }
    }
        
}
