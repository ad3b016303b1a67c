package com.chaoxing.share;

import com.chaoxing.share.bean.ShareBean;

/**
 * Stand-in for the outside share library's source of the item to share, written for this project:
 * asked when the user shares, so the item is current.
 */
public interface ShareBeanProvider {

	/** The item to share; null for nothing. */
	ShareBean getShareBean();
}
