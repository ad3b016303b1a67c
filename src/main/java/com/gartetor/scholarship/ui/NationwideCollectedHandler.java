/*
 * Updates the collection list screen from messages posted by its load thread. Code 1 shows the
 * loading view; code 2 hides it and adds provinces or cities. Both codes refresh the list adapter.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class NationwideCollectedHandler extends Handler{
    
    final BookNationwideCollected owner;

    NationwideCollectedHandler(BookNationwideCollected owner){
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        ArrayList<String> inputStr = null;
        switch (msg.what) {
        case 1:
            owner.loadingView.setVisibility(View.VISIBLE);
            owner.listAdapter.notifyDataSetChanged();
            break;

        case 2: // a list has been loaded; arg1/arg2 of 1 = provinces, 2 = cities
            owner.loadingView.setVisibility(View.GONE);
            // Both args must match. A code 2 message with mixed args only hides the loading view
            // and refreshes the list.
            if (msg.arg1 == 1 && msg.arg2 == 1) {
                inputStr = (ArrayList<String>) msg.obj;
                owner.addProvinces(inputStr);
            } else if (msg.arg1 == 2 && msg.arg2 == 2) {
                owner.addCities((ArrayList<List<String>>) msg.obj);
            }
            owner.listAdapter.notifyDataSetChanged();
            break;
        }
    }
    
}
