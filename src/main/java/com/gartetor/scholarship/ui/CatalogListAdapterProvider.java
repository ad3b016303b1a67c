/*
 * Serves journal catalog names to a catalog widget from the list and index passed to the
 * constructor. The list is kept by reference, so later changes to it show up in later calls.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.CatalogProvider;

import java.util.ArrayList;

public class CatalogListAdapterProvider implements CatalogProvider {
	private ArrayList<JourCatalogInfo> catalogs;
	private int selectedIndex;

	public CatalogListAdapterProvider(ArrayList<JourCatalogInfo> catalogs,
			int selected) {
		this.catalogs = catalogs;
		this.selectedIndex = selected;
	}

	@Override
	public String getItem(int index) {
		// Any index outside 0 to size - 1, including a negative one, returns null instead of
		// throwing.
		String value = null;
		if (index >= 0 && index < catalogs.size()) {
			value = catalogs.get(index).getName().toString();
		}
		return value;
	}

	@Override
	public int getItemCount() {
		return catalogs.size();
	}

	@Override
	public int getMaxTextLength() {
		return selectedIndex;
	}
}
