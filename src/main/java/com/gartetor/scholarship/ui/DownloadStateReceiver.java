/*
 * Marks the detail fragment's book as downloaded when a broadcast carries a matching ssid. The
 * button then shows the downloaded label and is disabled.
 */
package com.gartetor.scholarship.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gartetor.scholarship.R;

class DownloadStateReceiver extends BroadcastReceiver {

    final BookDetailFragment2 owner;

    DownloadStateReceiver(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String ssid = intent.getStringExtra("ssid");
        Log.e("dbg", "接受ssid = " + ssid);
        // Both ssids must be non-null and equal; any other broadcast leaves the button unchanged.
        if (ssid != null && owner.ssid != null && owner.ssid.equals(ssid)) {
            owner.downloadText.setText("已下载　");
            owner.downloadLayout.setBackgroundResource(R.color.dark_blue);
            owner.downloadLayout.setEnabled(false);
        }
    }

}
