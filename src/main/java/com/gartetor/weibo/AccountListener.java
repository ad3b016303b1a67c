/*
 * Callbacks: onRefresh follows account updates, and onDone follows a finished background share.
 */
package com.gartetor.weibo;

public interface AccountListener {
    public abstract void onRefresh();
    public abstract void onDone();
}
