/*
 * A click listener that does nothing, so clicks on its view have no effect.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final OpdsSiteActivity activity;
	
	EmptyClickListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 空监听器
	}

}
