/*
 * Receives the list position of the row whose bind or unbind button was clicked.
 */
package com.gartetor.weibo;

interface OnUnbindListener {
    public abstract void onUnbindClick(int position);
}
