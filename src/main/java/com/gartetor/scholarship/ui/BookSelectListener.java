package com.gartetor.scholarship.ui;

/**
 * Receives the keyword of a picked history entry.
 */
public interface BookSelectListener {
    public void onBookSelected(String keyword);
}
