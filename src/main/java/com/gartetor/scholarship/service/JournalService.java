package com.gartetor.scholarship.service;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.JourCatalogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The journal interfaces that the scholarship API does not cover: an article's detail record and a
 * journal's catalogue of issues.
 */
public class JournalService {

	/**
	 * Loads an article's detail record into resultInfo and returns its read and delivery links, or
	 * null when the request fails. The Chinese and the foreign databases answer in the same form.
	 */
	public static BookDetailUrlInfo getBookDetailUrlInfo(String detailUrl, SearchResultInfo resultInfo, boolean useCookie, boolean chinese) {
		// A null answer leaves resultInfo untouched.
		JSONObject json = ScholarshipApi.getJson(detailUrl, useCookie);
		if (json == null) {
			return null;
		}
		// optString gives "" for a missing key, so absent fields become empty strings, not null.
		resultInfo.setTitle(json.optString("title"));
		resultInfo.setAuthor(json.optString("author"));
		resultInfo.setKname(json.optString("kname"));
		resultInfo.setYear(json.optString("year"));
		resultInfo.setQiHao(json.optString("qihao"));
		resultInfo.setPages(json.optString("pages"));
		resultInfo.setKeyword(json.optString("keyword"));
		resultInfo.setFrom(json.optString("from"));
		resultInfo.setIntroduce(json.optString("introduce"));
		resultInfo.setCoverUrl(json.optString("coverurl"));
		// A missing "hasfirst" counts as not available.
		resultInfo.setAvailable(json.optBoolean("hasfirst"));
		BookDetailUrlInfo info = new BookDetailUrlInfo();
		info.setReadUrl(json.optString("readurl"));
		// The delivery link comes from "mfurl".
		info.setTransferUrl(json.optString("mfurl"));
		return info;
	}

	/** The issues in a journal's catalogue at url, each with its name and link; empty when it fails. */
	public static ArrayList<JourCatalogInfo> getCatalogList(String url) {
		ArrayList<JourCatalogInfo> catalogs = new ArrayList<JourCatalogInfo>();
		// The catalogue is always requested with the cookie.
		JSONObject json = ScholarshipApi.getJson(url, true);
		// No answer or no "list" array gives an empty list, never null.
		JSONArray list = json == null ? null : json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			JourCatalogInfo catalog = new JourCatalogInfo();
			// Issues keep the order of the answer's list.
			catalog.setName(item.optString("name"));
			catalog.setUrl(item.optString("url"));
			catalogs.add(catalog);
		}
		return catalogs;
	}
}
