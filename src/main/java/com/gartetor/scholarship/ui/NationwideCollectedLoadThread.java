/*
 * Background thread that loads provinces and their cities for the collection screen and hands them
 * to its handler. It first signals loading with code 1.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.util.Logger;

import java.util.ArrayList;
import java.util.List;

class NationwideCollectedLoadThread extends Thread {
    final BookNationwideCollected owner;

    NationwideCollectedLoadThread(BookNationwideCollected owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.obtainMessage(1).sendToTarget();

        ArrayList<String> groupList = new ArrayList<String>();
        ArrayList<List<String>> childList = new ArrayList<List<String>>();
        // The request url is collectedUrl with dxNumber appended, and both lists are filled in
        // place.
        ScholarshipApi.getProvincesAndCities(groupList, childList, owner.collectedUrl + owner.dxNumber);

        Logger.debug("Book", "groupList.size()=" + groupList.size() + " , " + "childList.size()=" + childList.size());
        owner.handler.obtainMessage(2, 1, 1, groupList).sendToTarget();

        // Provinces are posted before cities to the same handler, so the groups are added first.
        owner.handler.obtainMessage(2, 2, 2, childList).sendToTarget();
    }
}
