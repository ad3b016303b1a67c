/*
 * Gives the share library the share data that NewsPaperWebViewer builds at the moment sharing is
 * requested.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.bean.ShareBean;

class NewsPaperShareProvider implements ShareBeanProvider {

    final NewsPaperWebViewer viewer;

    NewsPaperShareProvider(NewsPaperWebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public ShareBean getShareBean() {
        return viewer.buildShareInfo();
    }
}
