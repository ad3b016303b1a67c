/*
 * Fetches one page of articles for activity.magId off the main thread and posts them to
 * InfoHandler: message 1 then 2 on a first load, message 4 alone on refresh. The Chinese journal
 * URL also carries the account id from AccountManager.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Map;

class InfoLoadThread extends Thread {
    final JourOneCategoryInfoActivity activity;

    private boolean refresh;

    public InfoLoadThread(JourOneCategoryInfoActivity activity, boolean refresh) {
        super();
        this.activity =  activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (!refresh) {
            activity.handler.obtainMessage(1).sendToTarget();
        }

        String interfaceUrl = null;
        if (this.activity.chineseLanguage) {
        	interfaceUrl = String.format(ScholarshipUrls.URL_JOUR_ARTICLES_CHINESE, this.activity.magId, this.activity.page, AccountManager.getInstance().getAccountId());
        } else {
        	interfaceUrl = String.format(ScholarshipUrls.URL_JOUR_ARTICLES_FOREIGN, this.activity.magId, this.activity.page);
        }

        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // position is written here before the message is sent, and every run posts its result,
        // since there is no cancel flag.
        this.activity.position = ScholarshipApi.loadSearchResults(interfaceUrl, items);
        if (refresh) {
            activity.handler.obtainMessage(4, items).sendToTarget();
        } else {
            activity.handler.obtainMessage(2, items).sendToTarget();
        }

    }

}
