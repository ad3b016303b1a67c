/*
 * Removes one search history record when the delete icon of its row is tapped: first from the
 * adapter's list, followed by a refresh, then from the fragment's SearchHistoryDao when that is
 * set.
 */
package com.gartetor.cloud.search;

import android.view.View;

import com.gartetor.cloud.data.SearchHistoryRecord;

class DeleteClickListener implements View.OnClickListener {

    final SearchHistoryAdapter adapter;
    final SearchHistoryRecord item;

    DeleteClickListener(SearchHistoryAdapter adapter, SearchHistoryRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.items.remove(item);
        adapter.notifyDataSetChanged();

        if (adapter.fragment.historyManager != null) {
            adapter.fragment.historyManager.deleteHistory(item.getType(), item.getKeyword());
        }
    }

}
