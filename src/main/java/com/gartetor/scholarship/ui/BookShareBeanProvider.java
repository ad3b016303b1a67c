/*
 * Supplies share content by asking the detail fragment to build a new bean on every getShareBean
 * call.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.bean.ShareBean;

class BookShareBeanProvider implements ShareBeanProvider {

    final BookDetailFragment2 owner;

    BookShareBeanProvider(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public ShareBean getShareBean() {
        return owner.buildShareInfo();
    }

}
