package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.widget.OnWheelScrollListener;
import com.gartetor.scholarship.widget.WheelView;

class YearWheelListener implements OnWheelScrollListener {
	final JourYearActivity activity;
	YearWheelListener(JourYearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Builds the catalog URL from the currently selected wheel item's link, as the first year's
		// is built, then sends it as message 9.
		String dirUrl = this.activity.baseUrl + ScholarshipUrls.JOUR_CATALOG_PATH + "/" + this.activity.catalogList.get(wheel.getCurrentItem()).getUrl();
		this.activity.handler.obtainMessage(9, dirUrl).sendToTarget();
	}
}
