/*
 * Supplies share content by asking the detail fragment to build it, passing false to
 * buildShareContent.
 */
package com.gartetor.bookstore.ui;

import com.chaoxing.share.bean.ShareBean;

class BookShareBeanProvider implements com.chaoxing.share.ShareBeanProvider {
	final BookDetailFragment owner;

	BookShareBeanProvider(BookDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public ShareBean getShareBean() {
		return owner.buildShareContent(false);
	}
}
