/*
 * Single no-argument callback asking the implementer to refresh.
 */
package com.gartetor.scholarship.widget;

public interface OnRefreshListener {
    void onRefresh();
}
