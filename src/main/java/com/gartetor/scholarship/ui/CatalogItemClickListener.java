/*
 * Opens the catalog entry under a tapped row by passing the adapter's item at that position to
 * JourYearActivity.openCatalog.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.document.JourCatalogInfo;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {

	final JourYearActivity owner;
	
	CatalogItemClickListener(JourYearActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		JourCatalogInfo catalogInfo = (JourCatalogInfo) arg0.getItemAtPosition(arg2);
		owner.openCatalog(catalogInfo);
	}

}
