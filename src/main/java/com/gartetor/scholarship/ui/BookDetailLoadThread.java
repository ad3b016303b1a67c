/*
 * Background thread that fetches the book detail for the fragment's detailUrl and posts the filled
 * list to the fragment's handler as MSG_DETAIL_INFO_LOADED, so the UI update runs on the handler's
 * thread.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;

/**
 * 详情页加载
 * 
 */
class BookDetailLoadThread extends Thread {

    final BookDetailFragment2 owner;

    BookDetailLoadThread(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            final ArrayList<BookDetailUrlInfo> detailInfo = new ArrayList<BookDetailUrlInfo>();
            Log.d("dbg", "phone's detailUrl = " + owner.detailUrl);
            ScholarshipApi.getBookDetail(owner.detailUrl, detailInfo, owner.defaultSearchResult);
            owner
                    .handler
                    .obtainMessage(DetailPageHandler.MSG_DETAIL_INFO_LOADED,
                            detailInfo).sendToTarget();
        } catch (Exception e) {
            // Any exception drops the result and posts no message, so the fragment gets no detail
            // callback.
            e.printStackTrace();
        }
    }
}
