/*
 * Lets the share helper obtain its ShareBean lazily, by calling buildShareBean on the fragment
 * each time one is requested.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.bean.ShareBean;

class DetailShareProvider implements ShareBeanProvider {

	final BookDetailFragment fragment;
	DetailShareProvider(BookDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public ShareBean getShareBean() {
		return fragment.buildShareBean();
	}

}
