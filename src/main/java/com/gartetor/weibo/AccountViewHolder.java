/*
 * Holds the four views of one account list row. WeiboAccountAdapter.getView stores it in a row's
 * tag, so a recycled row is reused without new findViewById lookups.
 */
package com.gartetor.weibo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountViewHolder {
    
    final WeiboAccountAdapter adapter;
    
    public ImageView icon;
    public TextView platformName;
    public TextView userName;
    public Button unbindButton;
    
    public AccountViewHolder(WeiboAccountAdapter weiboAccountAdapter) {
        adapter = weiboAccountAdapter;
    }

}
