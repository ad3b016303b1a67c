/*
 * Fetches a journal's catalog list off the UI thread and posts it to the activity handler. It
 * sends code 2 when the mode is catalog, code 10 otherwise, and code 3 when the list is empty.
 */
package com.gartetor.scholarship.ui;

import android.os.Message;

import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.service.JournalService;

import java.util.ArrayList;

class CatalogLoadThread extends Thread {
	
	final JourYearActivity owner;
	private String journalId = "";
	private String year = "";
	/**
	 * Defaults to empty, so the one-argument constructor always takes the code 10 path.
	 */
	private String mode = "";
	public CatalogLoadThread(JourYearActivity owner, String journalId) {
		this.owner = owner;
		this.journalId = journalId;
	}
	
	public CatalogLoadThread(JourYearActivity owner, String journalId, String year, String mode) {
		this.owner = owner;
		this.journalId = journalId;
		this.mode = mode;
		this.year = year;
	}

	public void run() {
		ArrayList<JourCatalogInfo> yearList = new ArrayList<JourCatalogInfo>();
		// The request uses only the journal id.
		yearList = JournalService.getCatalogList(journalId);
		if (yearList.size() > 0) {
			if (mode.equals("catalog")) {
				Message message = owner.handler.obtainMessage(2, yearList);
				message.sendToTarget();
			}else {
				Message message = owner.handler.obtainMessage(10, yearList);
				message.sendToTarget();
			}

		}else {
			Message message = owner.handler.obtainMessage(3);
			message.sendToTarget();
		}
	}
}
