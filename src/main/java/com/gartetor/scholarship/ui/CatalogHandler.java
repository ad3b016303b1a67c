/*
 * Applies the results of catalog loading to a JourYearActivity, keyed by message code. Code 2
 * installs a catalog list into the non-cyclic wheel, selects the first entry and posts code 9 with
 * that entry's URL. Code 9 shows progress and starts loading the URL. Code 10 stores the loaded
 * list and redraws the pages. Code 3 clears the list after an empty result.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.JourCatalogInfo;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
class CatalogHandler extends Handler {
	
	final JourYearActivity owner;
	
	CatalogHandler(JourYearActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			owner.progressBar.setVisibility(View.GONE);

			owner.catalogList = (ArrayList<JourCatalogInfo>) msg.obj;

			owner.cityWheel.setCyclic(false);


			owner.listener = new CatalogListAdapterProvider(owner.catalogList, owner.catalogList.size());
			owner.cityWheel.setAdapter(owner.listener);
			owner.cityWheel.setCurrentItem(0);

			// CatalogLoadThread sends code 2 only for a non-empty list, so get(0) always has an
			// entry here.
			String url = owner.baseUrl + ScholarshipUrls.JOUR_CATALOG_PATH + "/" + owner.catalogList.get(0).getUrl();
			Message message = owner.handler.obtainMessage(9, url);
			message.sendToTarget();
			break;
		case 9:
			owner.progressBar.setVisibility(View.VISIBLE);
			String detailUrl = (String) msg.obj;
			owner.loadCatalog(detailUrl);
			break;
		case 10:
			owner.progressBar.setVisibility(View.GONE);
			owner.catalogs = (ArrayList<JourCatalogInfo>) msg.obj;
			owner.refreshPages();
			break;
		case 3:
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.catalogList.clear();
			break;
		default:
			break;
		}
	}

}
