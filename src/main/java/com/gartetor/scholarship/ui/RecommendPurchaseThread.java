/*
 * Background thread that submits a purchase recommendation for one book. It posts
 * MSG_RECOMMEND_COMPLETED with a success or failure text to the detail fragment's handler, which
 * closes the progress dialog and shows the text.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;

class RecommendPurchaseThread extends Thread {

    final BookDetailFragment2 owner;
    final String bookId;

    RecommendPurchaseThread(BookDetailFragment2 owner, String bookId) {
        this.owner = owner;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        int result = ScholarshipApi.recommendPurchase(bookId);
        // Only a result of 1 counts as success.
        if (result == 1) {
            owner
                    .handler
                    .obtainMessage(
                            DetailPageHandler.MSG_RECOMMEND_COMPLETED, "推荐购买成功")
                    .sendToTarget();
        } else {
            owner
                    .handler
                    .obtainMessage(
                            DetailPageHandler.MSG_RECOMMEND_COMPLETED, "推荐购买失败")
                    .sendToTarget();
        }
    }
}
