/*
 * Each tab holds a fixed page index and, when clicked, switches the activity's view pager to that
 * page.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {
	
	final JourYearActivity owner;
	final int pageIndex;
	
	PageTabClickListener(JourYearActivity owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onClick(View v) {
		owner.viewPager.setCurrentItem(pageIndex);
	}

}
