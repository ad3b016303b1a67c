/*
 * Treats a long press on a catalog row like a tap, opening the adapter's item at that position.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.document.JourCatalogInfo;

class CatalogItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final JourYearActivity owner;
	
	CatalogItemLongClickListener(JourYearActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		JourCatalogInfo catalogInfo = (JourCatalogInfo) arg0.getItemAtPosition(arg2);
		owner.openCatalog(catalogInfo);
		// Returns false, so the long press is reported as not consumed.
		return false;
	}

}
