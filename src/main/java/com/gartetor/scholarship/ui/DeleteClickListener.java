/*
 * Click handler for one history row's delete button. It passes the row's keyword to the adapter's
 * delete listener, which is read at click time, so a listener set after binding still gets the
 * call and having no listener does nothing.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.document.RecordIdentity;

class DeleteClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final RecordIdentity keyword;

    DeleteClickListener(SearchHistoryAdapter adapter, RecordIdentity keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onKeywordDelete(keyword);
        }
    }
}
