package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;

class BookDetailHandler extends Handler {

    final BookDetailFragment fragment;

    BookDetailHandler(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages 1 and 2 are handled the same way: close the progress dialog, then open the URL
        // carried in obj.
        switch (msg.what) {
            case 1:
                fragment.progressDialog.dismiss();
                String url = (String) msg.obj;
                fragment.openUrl(url);
                break;
            case 2:
                fragment.progressDialog.dismiss();
                url = (String) msg.obj;
                fragment.openUrl(url);
                break;
            // A null info falls back to the URLs already on bookInfo, so updateViews always sees
            // both fields set.
            case 3:
                fragment.loadingView.setVisibility(View.GONE);
                BookDetailUrlInfo info = (BookDetailUrlInfo) msg.obj;
                if (info != null) {
                    fragment.bookUrl = info.getBookUrl();
                    fragment.readerUrl = info.getReaderUrl();
                } else {
                    fragment.bookUrl = fragment.bookInfo.getUrl();
                    fragment.readerUrl = fragment.bookInfo.getReaderUrl();
                }
                fragment.updateViews();
                break;
            // This case leaves the loading view and progress dialog as they are.
            case 4:
                SearchResultInfo res = (SearchResultInfo) msg.obj;
                fragment.showBookInfo(res);
                break;
        }
    }
}
