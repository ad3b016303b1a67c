/*
 * Background thread that builds a one-item page URL from the activity's base URL and current
 * selection, then runs the detail load with the keyword, field and sort it was created with.
 */
package com.gartetor.scholarship.ui;

class NewspaperPageLoader extends Thread {
    final SearchNewspaperActivity activity;
    final String keyword;
    final String field;
    final String sort;

    NewspaperPageLoader(SearchNewspaperActivity activity, String keyword, String field, String sort) {
        this.activity = activity;
        this.keyword = keyword;
        this.field = field;
        this.sort = sort;
    }

    @Override
    public void run() {
        // The page number is the selected position plus one, so position 0 requests page 1 with a
        // page size of 1.
        String url = activity.currentUrl
                + (activity.getSelectedPosition() + 1)
                + "&jpagesize=" + 1;
        activity.loadDetail(keyword, field, url, sort);
    }
}
