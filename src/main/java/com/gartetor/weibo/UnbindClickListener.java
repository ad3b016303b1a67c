/*
 * Click handler for one row's bind or unbind button. It passes the position fixed when the row was
 * bound to the adapter's itemListener, and does nothing when no listener is set.
 */
package com.gartetor.weibo;

import android.view.View;

class UnbindClickListener implements android.view.View.OnClickListener {

    final WeiboAccountAdapter adapter;
    final int position;

    UnbindClickListener(WeiboAccountAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if(adapter.itemListener != null) {
            adapter.itemListener.onUnbindClick(position);
        }
    }

}
