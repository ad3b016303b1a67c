/*
 * Opens one page of a newspaper category from a background thread, using a URL built from the
 * activity's list URL.
 */
package com.gartetor.scholarship.ui;

class PageLoadThread extends Thread {

    final NewspaperOneCategoryInfoActivity activity;
    final String categoryId;
    final String categoryName;

    PageLoadThread(NewspaperOneCategoryInfoActivity activity, String categoryId, String categoryName) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public void run() {
        // listUrl must contain "&page=", and everything after it is replaced. For example,
        // "...&page=1&x=2" at current index 4 becomes "...&page=5&jpagesize=1".
        String pageUrl = activity.listUrl.substring(0, activity.listUrl
                .indexOf("&page=")
                + 6)
                + (activity.getCurrentIndex() + 1) + "&jpagesize=1";
        activity.openResource(categoryId, categoryName, pageUrl);
    }
}
