/*
 * Opens a book detail with openFromSearch: a keyword search from the resource channels, a click on
 * a result, and a wait until pbWait is hidden. The tests check the shown fields and which service
 * rows are visible, the province groups of nationwide holdings, and a purchase recommendation sent
 * while signed out and hidden for the second account. They also check that a favourite toggles per
 * account through AccountManager and that a share reaches WXAPIFactory.sent. The last test takes
 * the opposite path: a message bundle passed to WXEntryActivity leads through WxDataGetActivity
 * and WeiXinLoadingActivity to the detail. In both share tests, extInfo has the same shape, with d
 * set to the hex of DXID's String hashCode.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gartetor.AppRunner;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.superlibwuxishitu.wxapi.WXEntryActivity;
import com.gartetor.superlibwuxishitu.wxapi.WxDataGetActivity;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.WeiXinLoadingActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BookDetailEndpoints;

/**
 * The book detail reached from a book search result, and its services: nationwide holdings,
 * purchase recommendation, favourites and sharing; and the detail a WeChat message opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailTest {

	/**
	 * The book's record id. BookDetailReviewTest also uses it to read that book's posted reviews.
	 */
	static final String DXID = "000010001";

	@Test
	public void searchResultOpensTheDetailWithTheButtonsOfItsLinks() throws Exception {
		BookDetailActivity detail = openFromSearch(AppRunner.startApp(), "中国历史");
		// The shown texts carry their label prefixes, so the expected strings include them.
		assertEquals("中国历史概要", AppRunner.text(detail, R.id.tvTitle));
		assertEquals("作者:王明远", AppRunner.text(detail, R.id.tvAuthor));
		assertEquals("ISBN:9787101000011", AppRunner.text(detail, R.id.tvIsbn));
		assertEquals("页数:320", AppRunner.text(detail, R.id.tvPages));
		assertEquals("从远古到近代的中国历史简明读本。", AppRunner.text(detail, R.id.tvContentData));
		// The record has nationwide holdings, delivery, reviews; no read or download link.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llCollected).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llDocument).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.book_review).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llReadImage).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.llDownload).getVisibility());
		// The cover arrives after the detail's text, so its drawable is awaited on its own.
		AppRunner.waitFor("the cover", () -> ((ImageView) detail.findViewById(R.id.ivCover)).getDrawable() != null);
	}

	@Test
	public void nationwideHoldingsListTheLibrariesOfEachProvince() throws Exception {
		BookDetailActivity detail = openFromSearch(AppRunner.startApp(), "中国历史");
		AppRunner.click(detail, R.id.llCollected);
		BookNationwideCollected holdings = AppRunner.next(detail, BookNationwideCollected.class);
		View loading = holdings.findViewById(R.id.pbWait);
		AppRunner.waitFor("the holdings", () -> loading.getVisibility() == View.GONE);
		ExpandableListView provinces = (ExpandableListView) holdings.findViewById(R.id.exlvProvince);
		// Groups start collapsed; idling after expandGroup lets the screenshot show the children.
		provinces.expandGroup(0);
		AppRunner.idle();
		AppRunner.screenshot(holdings, "BookNationwideCollected-expanded");
		assertEquals(2, provinces.getExpandableListAdapter().getGroupCount());
		assertEquals("江苏", provinces.getExpandableListAdapter().getGroup(0));
		// getChild(0, 1) is the second library of the first province; getChild(1, 0) is the first
		// library of the second province.
		assertEquals("南京图书馆", provinces.getExpandableListAdapter().getChild(0, 1));
		assertEquals("浙江图书馆", provinces.getExpandableListAdapter().getChild(1, 0));
	}

	@Test
	public void recommendationIsSentAndHiddenForAccountType72() throws Exception {
		MainActivity main = AppRunner.startApp();
		BookDetailActivity detail = openFromSearch(main, "中国历史");
		AppRunner.click(detail, R.id.llRecommendBuy);
		// The recommendation is sent while no reader is signed in, and the endpoint records the
		// book's id.
		AppRunner.waitFor("the recommendation", () -> "推荐购买成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(BookDetailEndpoints.recommendations.contains(DXID));

		AppRunner.signIn(main, "20130002", "books456");
		// Only a detail opened after signing in as the second account is checked for the hidden
		// row.
		detail = openFromSearch(main, "中国历史");
		assertEquals(View.GONE, detail.findViewById(R.id.llRecommendBuy).getVisibility());
	}

	@Test
	public void favouriteIsKeptForTheSignedInReader() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.signIn(main, "20130001", "reader123");
		BookDetailActivity detail = openFromSearch(main, "中国历史");
		// The first click adds the favourite.
		AppRunner.click(detail, R.id.rss_read_collect);
		assertEquals(detail.getString(R.string.message_add_to_favorite), ShadowToast.getTextOfLatestToast());
		assertTrue(AccountManager.getInstance().isFavorite(DXID));

		// Another reader has no such favourite; back as the first, a new detail knows it.
		AppRunner.signIn(main, "20130002", "books456");
		// Favourites belong to the signed-in account.
		assertFalse(AccountManager.getInstance().isFavorite(DXID));
		AppRunner.signIn(main, "20130001", "reader123");
		detail = openFromSearch(main, "中国历史");
		// On a new detail the same button now removes the favourite, so the detail read the
		// account's state when it loaded.
		AppRunner.click(detail, R.id.rss_read_collect);
		assertEquals(detail.getString(R.string.message_remove_from_favorite), ShadowToast.getTextOfLatestToast());
		assertFalse(AccountManager.getInstance().isFavorite(DXID));
	}

	@Test
	public void shareSendsTheBookToWeChat() throws Exception {
		BookDetailActivity detail = openFromSearch(AppRunner.startApp(), "中国历史");
		AppRunner.click(detail, R.id.rss_read_share);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Choice 3 of the share dialog is the one that sends a request through WXAPIFactory.
		shadowOf(dialog).clickOnItem(3);
		// The request this share sent is the last one in WXAPIFactory.sent.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals("中国历史概要", req.message.title);
		assertTrue(req.message.description.contains("作者:王明远"));
		// extInfo is also the failure message. startsWith leaves room for parameters after
		// languageType.
		assertTrue(req.message.mediaObject.extInfo, req.message.mediaObject.extInfo.startsWith(
				"shareMediaType=0&dxNumber=" + DXID + "&d=" + Integer.toHexString(DXID.hashCode()) + "&languageType=0"));
	}

	@Test
	public void weChatMessageOfABookOpensItsDetail() throws Exception {
		MainActivity main = AppRunner.startApp();
		ShowMessageFromWX.Req opened = new ShowMessageFromWX.Req();
		opened.message = new WXMediaMessage();
		opened.message.mediaObject = new WXAppExtendObject();
		// The same extInfo shape the share produces, ending with an empty source parameter.
		opened.message.mediaObject.extInfo = "shareMediaType=0&dxNumber=" + DXID + "&d="
				+ Integer.toHexString(DXID.hashCode()) + "&languageType=0&source=";
		Bundle extras = new Bundle();
		// toBundle writes the request into the extras that WXEntryActivity reads from its intent.
		opened.toBundle(extras);
		// Built directly with Robolectric, as if another app had started it, rather than opened
		// from the main screen.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(main, WXEntryActivity.class).putExtras(extras)).setup().get();
		// Each screen in the chain is started by the one before it, ending at the detail.
		WxDataGetActivity data = AppRunner.next(entry, WxDataGetActivity.class);
		WeiXinLoadingActivity loading = AppRunner.next(data, WeiXinLoadingActivity.class);
		BookDetailActivity detail = AppRunner.next(loading, BookDetailActivity.class);
		View progress = detail.findViewById(R.id.pbWait);
		AppRunner.waitFor("the detail", () -> progress.getVisibility() == View.GONE);
		AppRunner.screenshot(detail, "BookDetailActivity-from-WeChat");
		assertEquals("中国历史概要", AppRunner.text(detail, R.id.tvTitle));
		assertEquals("作者:王明远", AppRunner.text(detail, R.id.tvAuthor));
	}

	/** Searches the books for the keyword from the resource channels and opens the first result. */
	static BookDetailActivity openFromSearch(MainActivity main, String keyword) {
		SearchBookActivity results = SearchTest.search(SearchTest.openChannels(main), keyword, SearchBookActivity.class);
		// resultList is null until the search answers, so both checks are needed.
		AppRunner.waitFor("the results", () -> results.resultList != null && results.resultList.size() > 0);
		ListView list = (ListView) results.findViewById(R.id.lvContent);
		// Adapter position 2, clicked with a null view, is the result this helper opens.
		list.performItemClick(null, 2, 0);
		BookDetailActivity detail = AppRunner.next(results, BookDetailActivity.class);
		View loading = detail.findViewById(R.id.pbWait);
		AppRunner.waitFor("the detail", () -> loading.getVisibility() == View.GONE);
		// Each detail opened here also saves a screenshot of the loaded screen.
		AppRunner.screenshot(detail, "BookDetailActivity-loaded");
		return detail;
	}
}
