package com.gartetor.scholarship.ui;

/**
 * Builds a one-item page URL for the thesis at the next page index and loads its detail off the UI
 * thread.
 */
class ThesisUrlThread extends Thread {

    final SearchThesisActivity activity;

    final String email;
    final String verifyCode;

    ThesisUrlThread(SearchThesisActivity activity, String email, String verifyCode) {
        this.activity = activity;
        this.email = email;
        this.verifyCode = verifyCode;
    }

    @Override
    public void run() {
        // searchUrl must end where a page number is expected. For example, getSelectedPosition() 4 appends
        // "5&jpagesize=1".
        String mThesisSearchUrl = activity.searchUrl + (activity.getSelectedPosition() + 1) + "&jpagesize=1";
        activity.loadDetail(activity.detailUrl, email, mThesisSearchUrl, verifyCode);
    }

}
