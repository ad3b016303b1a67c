/*
 * Maps each kind of entry that the top page's adapter dispatches to an action on the
 * OpdsSiteActivity reached through the item-click listener. Catalog entries load the link into a
 * new search view and retitle the top page. Book entries open the detail view. Login entries ask
 * for credentials first when needed. Logout deletes the stored login and goes back. Register opens
 * the link through ACTION_VIEW. Unknown entries do nothing.
 */
package com.gartetor.bookstore.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.model.BookSummary;

class OpdsSiteCallback implements BookActionListener {
	final OpdsSiteItemClickListener listener;

	OpdsSiteCallback(OpdsSiteItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onUnknownEntry() {
	}

	@Override
	public void onCatalogEntry(BookSummary book) {
		listener.activity.loadSiteList(listener.activity.createSearchView(), book.getLink().getHref(), true, null);
		listener.activity.getTopPage().titleView.setText(book.getTitle());
	}

	@Override
	public void onBookEntry(BookSummary book) {
		listener.activity.openBookDetail(book);
	}

	@Override
	public void onLoginEntry(BookSummary book) {
		// The login prompt appears only when a login store exists and holds nothing under the
		// digest of the current request URL. A null store or a stored login loads the link
		// directly, like a catalog entry.
		if (listener.activity.loginStore != null
				&& listener.activity.loginStore.getLoginInfo(HashUtil.digest(listener.activity.opdsRequest.getUrl())) == null) {
			listener.activity.showLoginDialog(listener.activity.getString(R.string.opds_login_title), book, null);
		} else {
			listener.activity.loadSiteList(listener.activity.createSearchView(), book.getLink().getHref(), true, null);
			listener.activity.getTopPage().titleView.setText(book.getTitle());
		}
	}

	@Override
	public void onLogoutEntry(BookSummary book) {
		// The result of deleteLogin is only logged; the activity goes back in either case.
		if (listener.activity.loginStore.deleteLogin(HashUtil.digest(listener.activity.opdsRequest.getUrl()))) {
			Log.e(listener.activity.logTag, "delete success");
		} else {
			Log.e(listener.activity.logTag, "delete failed");
		}
		listener.activity.onBackPressed();
	}

	@Override
	public void onRegisterEntry(BookSummary book) {
		// Any exception from parsing the link or starting the activity, such as no app handling
		// the URI, is printed and otherwise ignored.
		try {
			String href = book.getLink().href;
			final Uri uri = Uri.parse(href);
			final Intent aIntent = new Intent(Intent.ACTION_VIEW, uri);
			listener.activity.startActivity(aIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
