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
        // Messages 1 and 2 (the delivery's outcome) are handled the same way: close the progress
        // dialog, then show the message carried in obj.
        switch (msg.what) {
            case 1:
                fragment.progressDialog.dismiss();
                String message = (String) msg.obj;
                fragment.showAlert(message);
                break;
            case 2:
                fragment.progressDialog.dismiss();
                message = (String) msg.obj;
                fragment.showAlert(message);
                break;
            // A null info falls back to the URLs already on resultInfo, so updateReadButtons always
            // sees both fields set.
            case 3:
                fragment.progressView.setVisibility(View.GONE);
                BookDetailUrlInfo info = (BookDetailUrlInfo) msg.obj;
                if (info != null) {
                    fragment.readUrl = info.getReadUrl();
                    fragment.mfUrl = info.getTransferUrl();
                } else {
                    fragment.readUrl = fragment.resultInfo.getUrl();
                    fragment.mfUrl = fragment.resultInfo.getReaderUrl();
                }
                fragment.updateReadButtons();
                break;
            // This case leaves the loading view and progress dialog as they are.
            case 4:
                SearchResultInfo res = (SearchResultInfo) msg.obj;
                fragment.bindResultInfo(res);
                break;
        }
    }
}
