/*
 * Callback a host activity implements to receive the keyword picked from the history list of
 * ClearHistoryFragment.
 */
package com.gartetor.scholarship.ui;

public interface KeywordSelectListener {
    public void onKeywordSelected(String keyword);
}
