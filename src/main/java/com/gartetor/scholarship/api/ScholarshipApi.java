package com.gartetor.scholarship.api;

import android.app.Application;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.school.SchoolConfig;
import com.gartetor.school.dao.AreaDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.JournalDetailInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.util.NetworkUtil;
import com.google.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.BookReview;

/**
 * The scholarship interfaces: each method asks the library server over HTTP and parses its JSON answer.
 */
public class ScholarshipApi {

	/** Set by the application's injector (BaseApplication requests it). */
	@Inject
	private static Application application;

	/** The chosen area with its site domains, as the logo screen stored it. */
	public static AreaInfo getAreaInfo() {
		// Reads the stored area each time, so it follows a change of area. Unlike ScholarshipUrls,
		// it is not fixed when first read.
		return AreaDao.getInstance(application).get(SchoolConfig.getAreaId(application));
	}

	// search

	/**
	 * Loads one page of a result list, answered as {"total":n,"list":[{...}]}, into list as maps
	 * holding a SearchResultInfo under "resultInfo". Returns the total, or 0 when the request or the
	 * answer fails.
	 */
	public static int loadSearchResults(String url, ArrayList<Map<String, Object>> list) {
		JSONObject json = getJson(url);
		if (json == null) {
			// 0 also stands for a failed request, so callers cannot tell it from an empty result.
			return 0;
		}
		JSONArray items = json.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("resultInfo", toResultInfo(items.optJSONObject(i)));
			// Runs on every item but only adds "categoryInfo" when the item has a "magid", so the
			// same loader serves search pages and journal category pages.
			putJournal(map, items.optJSONObject(i));
			list.add(map);
		}
		// optInt gives 0 when "total" is missing, even if the list had items.
		return json.optInt("total");
	}

	/** Loads one page of theses; see {@link #loadSearchResults}. */
	public static int searchThesis(String url, ArrayList<Map<String, Object>> list) {
		return loadSearchResults(url, list);
	}

	/** The recommended books, as maps holding a BookInfo under "hotBook". */
	public static ArrayList<Map<String, Object>> getHotBooks(String url) {
		return getResourceList(url);
	}

	/**
	 * A channel's recommended list, answered as {"list":[{"title","author","dxid","isbn","ssnum",
	 * "imageLink","sourceUrl","issn","period","npid","magid"}]}, as maps holding a BookInfo under
	 * "hotBook"; empty when the request fails.
	 */
	public static ArrayList<Map<String, Object>> getResourceList(String url) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONObject json = getJson(url);
		// A missing answer or "list" gives an empty list, never null.
		JSONArray items = json == null ? null : json.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			BookInfo book = new BookInfo();
			book.setTitle(item.optString("title"));
			book.setAuthor(item.optString("author"));
			book.setDxid(item.optString("dxid"));
			book.setIsbn(item.optString("isbn"));
			book.setSsnum(item.optString("ssnum"));
			book.setImageLink(item.optString("imageLink"));
			book.setSourceUrl(item.optString("sourceUrl"));
			book.setIssn(item.optString("issn"));
			book.setPeriod(item.optString("period"));
			book.setNpid(item.optString("npid"));
			book.setMagid(item.optString("magid"));
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hotBook", book);
			list.add(map);
		}
		return list;
	}

	/** The book categories, answered as {"list":[{"cid","name"}]}; null when the request fails. */
	public static List<CateInfo> getBookCategories(String url) {
		JSONObject json = getJson(url);
		if (json == null) {
			// Null (not an empty list) tells the caller the request failed; an answer without
			// "list" gives an empty list instead.
			return null;
		}
		List<CateInfo> list = new ArrayList<CateInfo>();
		JSONArray items = json.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			CateInfo cate = new CateInfo();
			cate.setCId(items.optJSONObject(i).optString("cid"));
			cate.setName(items.optJSONObject(i).optString("name"));
			list.add(cate);
		}
		return list;
	}

	/** The journal categories, in the same answer as the book ones. */
	public static List<CateInfo> getJournalCategories(String url) {
		return getBookCategories(url);
	}

	/**
	 * One page of newspapers, answered as {"total":n,"list":[{"cid","name","code","description",
	 * "summary"}]}, added to list; returns the total, or 0 when the request fails.
	 */
	public static int getNewspaperCategories(String url, ArrayList<CateInfo> list) {
		JSONObject json = getJson(url);
		if (json == null) {
			return 0;
		}
		JSONArray items = json.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			NPCategoryInfo cate = new NPCategoryInfo();
			cate.setCId(item.optString("cid"));
			cate.setName(item.optString("name"));
			cate.setCode(item.optString("code"));
			cate.setDescription(item.optString("description"));
			cate.setSummary(item.optString("summary"));
			list.add(cate);
		}
		return json.optInt("total");
	}

	/**
	 * The delivery address of the one document that url lists (a result page of one item): the
	 * item's "firstUrl", or null when there is none.
	 */
	public static String requestDetailUrl(String url, boolean useCookie) {
		JSONObject json = getJson(url, useCookie);
		JSONArray items = json == null ? null : json.optJSONArray("list");
		// Only the first item is read; an empty or missing list gives null.
		return items != null && items.length() > 0 ? toResultInfo(items.optJSONObject(0)).getFirstUrl() : null;
	}

	/**
	 * Asks for a document (delivery or reading) at url, answered as {"status":n,"msg":"..."}: the
	 * label's number is the status (0 or 1 accepted), its text the message; a failed request gives
	 * -1 with the network error text.
	 */
	public static NumberLabel requestDetail(String url) {
		NumberLabel label = new NumberLabel();
		// Preset so a failed request reads as -1, apart from the server's 0 and 1.
		label.setNumber(-1);
		label.setLabel(application.getString(R.string.network_or_server_error));
		JSONObject json = getJson(url);
		if (json != null) {
			// A missing "status" also gives -1, while the message becomes the answer's "msg", or
			// "" without one.
			label.setNumber(json.optInt("status", -1));
			label.setLabel(json.optString("msg"));
		}
		return label;
	}

	private static JSONObject getJson(String url) {
		// Requests without an explicit choice always send the session.
		return getJson(url, true);
	}

	/**
	 * The JSON object answered at url, with the session when useCookie is set; null when there is
	 * no url or the request or the answer fails.
	 */
	public static JSONObject getJson(String url, boolean useCookie) {
		// A null url skips the request and counts as a failed one.
		String answer = url == null ? null : NetworkUtil.getContent(url, useCookie);
		if (answer == null) {
			return null;
		}
		try {
			return new JSONObject(answer);
		} catch (JSONException e) {
			// A body that is not a JSON object gives null, the same as a failed request.
			e.printStackTrace();
			return null;
		}
	}

	/** A result item: the keys are the names of SearchResultInfo's fields. */
	private static SearchResultInfo toResultInfo(JSONObject item) {
		SearchResultInfo info = new SearchResultInfo();
		info.setTitle(item.optString("title"));
		info.setAuthor(item.optString("author"));
		info.setYear(item.optString("year"));
		info.setDxid(item.optString("dxid"));
		info.setSsNum(item.optString("ssNum"));
		info.setIsbn(item.optString("isbn"));
		info.setPublisher(item.optString("publisher"));
		info.setPages(item.optString("pages"));
		info.setIntroduce(item.optString("introduce"));
		info.setCoverUrl(item.optString("coverUrl"));
		info.setUrl(item.optString("url"));
		info.setContent(item.optString("content"));
		info.setPageNum(item.optString("pageNum"));
		info.setFrom(item.optString("from"));
		info.setKname(item.optString("kname"));
		info.setQiHao(item.optString("qiHao"));
		info.setReaderUrl(item.optString("readerUrl"));
		// optString gives "" for a missing key, so absent fields are empty strings, not null.
		info.setFirstUrl(item.optString("firstUrl"));
		info.setDetailUrl(item.optString("detailUrl"));
		info.setAvailable(item.optBoolean("available"));
		return info;
	}

	// book detail
	/**
	 * Loads a book's detail record: its links go into a new entry of infos, its book fields into
	 * book. Nothing is added when the request fails.
	 */
	public static void getBookDetail(String detailUrl, List<BookDetailUrlInfo> infos, SearchResultInfo book) {
		JSONObject json = getJson(detailUrl);
		if (json == null) {
			return;
		}
		// The detail answer uses lower-case keys ("coverurl", "ssnum") unlike the list items
		// ("coverUrl", "ssNum"), so toResultInfo cannot be reused here.
		book.setTitle(json.optString("title"));
		book.setAuthor(json.optString("author"));
		book.setPublisher(json.optString("publisher"));
		book.setYear(json.optString("year"));
		book.setIsbn(json.optString("isbn"));
		book.setPages(json.optString("pages"));
		book.setIntroduce(json.optString("introduce"));
		book.setCoverUrl(json.optString("coverurl"));
		book.setSsNum(json.optString("ssnum"));
		book.setDxid(json.optString("dxid"));
		// "hasfirst" marks the book as available; without it optBoolean gives false.
		book.setAvailable(json.optBoolean("hasfirst"));
		BookDetailUrlInfo info = new BookDetailUrlInfo();
		info.setReadUrl(json.optString("readurl"));
		info.setDownloadUrl(json.optString("downurl"));
		info.setDirectDownloadUrl(json.optString("directdownurl"));
		info.setLibraryCollectionUrl(json.optString("gcurl"));
		info.setNationwideCollectionUrl(json.optString("othergcurl"));
		info.setTransferUrl(json.optString("firsturl"));
		info.setCommentUrl(json.optString("commenturl"));
		info.setRecommendUrl(json.optString("recommendbuy"));
		// Exactly one entry is added per successful request, so a caller reusing infos must clear
		// it first.
		infos.add(info);
	}

	/** Recommends a book for purchase through its link: 1 when done, else 0. */
	public static int recommendPurchase(String recommendUrl) {
		JSONObject json = getJson(recommendUrl);
		return json == null ? 0 : json.optInt("result");
	}

	/** Adds one page of a book's reviews to reviews and returns the number of all its reviews. */
	public static int getReviews(String url, List<BookReview> reviews) {
		JSONObject json = getJson(url);
		if (json == null) {
			return 0;
		}
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			BookReview review = new BookReview();
			review.setReviewId(item.optInt("id"));
			review.setDxid(item.optString("dxid"));
			review.setTitle(item.optString("title"));
			review.setDetail(item.optString("content"));
			review.setRating(item.optInt("score"));
			review.setInsertTime(item.optString("time"));
			review.setUsername(item.optString("username"));
			reviews.add(review);
		}
		// The total counts all reviews, not just this page; the caller compares it with
		// reviews.size() to know whether more pages remain.
		return json.optInt("total");
	}

	/**
	 * Posts a review through its link, which carries the review in its query, so reviewUrl is not
	 * needed: 1 when done, else 0.
	 */
	public static int postReview(String postUrl, String reviewUrl) {
		JSONObject json = getJson(postUrl);
		return json == null ? 0 : json.optInt("result");
	}

	/** The address of the delivery form of a book's detail for the signed-in reader, or null. */
	public static String getTransferUrl(String detailUrl) {
		// The detail's query goes on unchanged; only the account id is encoded.
		JSONObject json = getJson(ScholarshipUrls.TRANSFER_ADDRESS_URL + NetworkUtil.getQuery(detailUrl)
				+ "&account=" + NetworkUtil.urlEncode(AccountManager.getInstance().getAccountId()));
		// Any answer other than result 1 gives null, the same as a failed request.
		return json == null || json.optInt("result") != 1 ? null : json.optString("url");
	}

	/** Fills the provinces that hold a book and, at the same index, the libraries of each. */
	public static void getProvincesAndCities(ArrayList<String> provinces, ArrayList<List<String>> cities, String url) {
		JSONObject json = getJson(url);
		JSONArray list = json == null ? null : json.optJSONArray("list");
		// One province and one library list are added per item, so the index of a province is the
		// index of its libraries; an item without "libraries" still adds an empty list.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			provinces.add(item.optString("province"));
			List<String> libraries = new ArrayList<String>();
			JSONArray names = item.optJSONArray("libraries");
			for (int j = 0; names != null && j < names.length(); j++) {
				libraries.add(names.optString(j));
			}
			cities.add(libraries);
		}
	}

	// journals and newspapers

	/**
	 * A journal of a category list (an item with a "magid") also goes into its map as a
	 * JourCategoryInfo under "categoryInfo", with its name, ISSN, publishing period and cover link.
	 */
	private static void putJournal(Map<String, Object> map, JSONObject item) {
		if (item.has("magid")) {
			JourCategoryInfo journal = new JourCategoryInfo();
			journal.setMagid(item.optString("magid"));
			journal.setName(item.optString("title"));
			journal.setIssn(item.optString("issn"));
			journal.setPeriod(item.optString("period"));
			journal.setImageLink(item.optString("imageLink"));
			map.put("categoryInfo", journal);
		}
	}

	/** The years in which a newspaper has issues, answered as {"total":n,"list":[2012,...]}. */
	public static void loadYears(String url, List<Integer> years) {
		loadNumbers(url, years, 0);
	}

	/** The months of a year, answered from 1 as {"list":[1,...]}, added from 0 as the calendar counts them. */
	public static void loadMonths(String url, List<Integer> months) {
		// The -1 turns the server's months 1..12 into the calendar's 0..11, e.g. [1,12] is added
		// as 0, 11.
		loadNumbers(url, months, -1);
	}

	/** The days of a month that have issues, answered as {"list":[3,...]}. */
	public static void loadDays(String url, List<Integer> days) {
		loadNumbers(url, days, 0);
	}

	private static void loadNumbers(String url, List<Integer> numbers, int shift) {
		JSONObject json = getJson(url);
		JSONArray items = json == null ? null : json.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			// optInt gives 0 for an entry that is not a number, so such an entry is added as 0 (as
			// -1 for months).
			numbers.add(items.optInt(i) + shift);
		}
	}

	/**
	 * The record of a journal article for the reader: {"journalName","publisher","issn","year",
	 * "language","doi","volume","issueNo","pages"}; null when the request fails.
	 */
	public static JournalDetailInfo getJournalInfo(String url) {
		JSONObject json = getJson(url);
		if (json == null) {
			return null;
		}
		JournalDetailInfo info = new JournalDetailInfo();
		info.setJournalName(json.optString("journalName"));
		info.setPublisher(json.optString("publisher"));
		info.setIssn(json.optString("issn"));
		info.setYear(json.optString("year"));
		info.setLanguage(json.optString("language"));
		info.setDoi(json.optString("doi"));
		info.setVolume(json.optString("volume"));
		info.setIssueNo(json.optString("issueNo"));
		info.setPages(json.optString("pages"));
		return info;
	}

	/** One result item as the answer's only object (the keys of a list item); null when the text is none. */
	public static SearchResultInfo parseDetail(String text) {
		try {
			// A null text gives null without parsing; malformed text is caught and also gives
			// null.
			return text == null ? null : toResultInfo(new JSONObject(text));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	// video
}
