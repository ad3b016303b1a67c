/*
 * Looks up a book by ISBN and user id, parses the JSON reply into search results and a set of
 * detail URLs, and opens the screen that fits the result count. searchBooks drives the whole path:
 * it fetches the reply, hands the JSON to addResults and parseDetailUrls, then opens the list
 * activity for several results, the detail activity for one, or a web page for none. The searchUrl
 * field carries the request URL from searchBooks to startDetailActivity. cancel only sets a flag
 * that searchBooks checks once, after parsing and before any activity starts.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chaoxing.core.util.StringUtils;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.scholarship.ScholarshipUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookSearchLoader {
    /**
     * Set by searchBooks before any activity is started; startDetailActivity passes it on as the
     * detail URL, so it holds the URL of the latest request.
     */
    private String searchUrl;
    private Context context;
    /**
     * Read once by searchBooks after parsing; setting it after that point has no effect on a
     * search already running.
     */
    private boolean cancelled;

    public BookSearchLoader(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns null when the reply is empty or the search was cancelled, otherwise the parsed list,
     * which is empty when a web fallback was opened. Throws if the reply is not a valid JSON
     * object, or if there are no results and no fallback URL.
     */
    public List<SearchResultInfo> searchBooks(String isbn, String userId) throws Exception {
        List<SearchResultInfo> results = null;
        searchUrl = String.format(ScholarshipUrls.URL_ISBN_SEARCH, isbn, userId);
        String jsonString = NetworkUtil.getContent(searchUrl);
        if (!TextUtils.isEmpty(jsonString)) {
            // A fixed HTML comment is removed so the remaining text parses as a JSON object; the
            // stripped text is also what the detail activity receives.
            jsonString = jsonString.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
            JSONObject jsonObject = new JSONObject(jsonString);
            // Declared as ArrayList because putParcelableArrayListExtra needs one when the list is
            // handed to the result list activity.
            ArrayList<SearchResultInfo> parsedResults = new ArrayList<SearchResultInfo>();
            addResults(parsedResults, jsonObject);
            BookDetailUrlInfo bookDetailUrlInfo = parseDetailUrls(jsonObject);

            if (!cancelled) {
                // Example: one bookinfo entry plus two others entries gives three results and
                // opens the list; exactly one result opens the detail screen instead.
                if (parsedResults.size() > 1) {
                    startResultListActivity(parsedResults, bookDetailUrlInfo, isbn);
                } else if (parsedResults.size() > 0) {
                    SearchResultInfo resultInfo = parsedResults.get(0);
                    if (bookDetailUrlInfo == null) {
                        throw new Exception("no result exception");
                    }
                    startDetailActivity(resultInfo, bookDetailUrlInfo, jsonString);
                } else {
                	// With no results, the library collection URL is preferred, the transfer URL
                	// is the fallback, and an exception is raised when both are empty.
                	if (bookDetailUrlInfo == null) {
                        throw new Exception("no result exception");
                    }
                    String gcurl = bookDetailUrlInfo.getLibraryCollectionUrl();
                    if (!StringUtils.isEmpty(gcurl)) {
                        startWebResult(gcurl);
                    } else {
                        if (StringUtils.isEmpty(bookDetailUrlInfo.getTransferUrl())) {
                            throw new Exception("no result exception");
                        } else {
                            startWebResult(bookDetailUrlInfo.getTransferUrl());
                        }
                    }
                }
                // Only reached when nothing threw, so a non-null return means a screen was
                // started.
                results = parsedResults;
            }
        }
        return results;
    }

    /**
     * Entries under bookinfo come first, then those under others; a missing or non-array key adds
     * nothing because optJSONArray returns null.
     */
    private void addResults(List<SearchResultInfo> results, JSONObject jsonObject) {
        JSONArray bookInfoArray = jsonObject.optJSONArray("bookinfo");
        addResultsFromArray(results, bookInfoArray);
        JSONArray otherArray = jsonObject.optJSONArray("others");
        addResultsFromArray(results, otherArray);
    }

    /**
     * A missing key becomes an empty string through optString, so callers test these URLs with
     * isEmpty rather than against null.
     */
    private BookDetailUrlInfo parseDetailUrls(JSONObject jsonObject) {
        BookDetailUrlInfo detailUrlInfo = new BookDetailUrlInfo();
        detailUrlInfo.setLibraryCollectionUrl(jsonObject.optString("gcurl"));
        detailUrlInfo.setReadUrl(jsonObject.optString("readurl"));
        detailUrlInfo.setDownloadUrl(jsonObject.optString("downurl"));
        detailUrlInfo.setEpubUrl(jsonObject.optString("epuburl"));
        detailUrlInfo.setTransferUrl(jsonObject.optString("firsturl"));
        detailUrlInfo.setNationwideCollectionUrl(jsonObject.optString("othergcurl"));
        detailUrlInfo.setWenzhaiUrl(jsonObject.optString("wenzhaiurl"));
        detailUrlInfo.setCommentUrl(jsonObject.optString("commenturl"));
        detailUrlInfo.setRecommendUrl(jsonObject.optString("recommendbuy"));
        detailUrlInfo.setErrorUrl(jsonObject.optString("errorurl"));
        return detailUrlInfo;
    }

    /**
     * Elements that are not JSON objects are skipped, so the result count can be lower than the
     * array length.
     */
    private void addResultsFromArray(List<SearchResultInfo> results, JSONArray bookInfoArray) {
        if (bookInfoArray != null) {
            for (int i = 0; i < bookInfoArray.length(); i++) {
                JSONObject infoObject = bookInfoArray.optJSONObject(i);
                if (infoObject != null) {
                    SearchResultInfo bookInfo = parseResult(infoObject);
                    results.add(bookInfo);
                }
            }
        }
    }

    /**
     * Missing fields become empty strings, and a missing hasfirst becomes false.
     */
    private SearchResultInfo parseResult(JSONObject jsonObject) {
        SearchResultInfo bookInfo = new SearchResultInfo();
        bookInfo.setAuthor(jsonObject.optString("author"));
        bookInfo.setCoverUrl(jsonObject.optString("coverurl"));
        bookInfo.setIntroduce(jsonObject.optString("introduce"));
        bookInfo.setPdfUrl(jsonObject.optString("pdfurl"));
        bookInfo.setReadUrl(jsonObject.optString("readurl"));
        bookInfo.setTitle(jsonObject.optString("title"));
        bookInfo.setUrl(jsonObject.optString("url"));
        bookInfo.setYear(jsonObject.optString("year"));
        bookInfo.setPublisher(jsonObject.optString("publisher"));
        bookInfo.setIsbn(jsonObject.optString("isbn"));
        bookInfo.setSsNum(jsonObject.optString("ssnum"));
        bookInfo.setDxid(jsonObject.optString("dxid"));
        bookInfo.setPages(jsonObject.optString("pages"));
        bookInfo.setAvailable(jsonObject.optBoolean("hasfirst"));
        // An empty year falls back to publishdate, so a reply carrying only publishdate 2005 still
        // fills the year with 2005.
        if (StringUtils.isEmpty(bookInfo.getYear())) {
            bookInfo.setYear(jsonObject.optString("publishdate"));
        }
        bookInfo.setDetailUrl(jsonObject.optString("interfdetailurl"));
        return bookInfo;
    }

    /**
     * The same BookDetailUrlInfo, built from the top level of the reply, goes along with the whole
     * list.
     */
    private void startResultListActivity(ArrayList<SearchResultInfo> bookInfos, BookDetailUrlInfo urlInfo, String isbn) {
        Intent intent = new Intent(context, ISBNSearchBookListActivity.class);
        intent.putParcelableArrayListExtra("searchResults", bookInfos);
        intent.putExtra("bookDetailUrlInfo", urlInfo);
        intent.putExtra("type", 1);
        intent.putExtra("ISBN", isbn);
        startIntent(intent);
    }

    private void startDetailActivity(SearchResultInfo bookInfo, BookDetailUrlInfo urlInfo, String jsonString) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("type", 1);// ISBN搜索
        intent.putExtra("bookDetailUrlInfo", urlInfo);
        intent.putExtra("searchResultInfo", bookInfo);
        intent.putExtra("detailUrl", searchUrl);
        intent.putExtra("jsonString", jsonString);
        intent.putExtra(BookDetailActivity.dxNumberUrlKey, bookInfo.getDxid());
        // Extra d holds the value NetworkUtil finds for the parameter named d in the result's
        // interfdetailurl, or an empty string when that URL is empty.
        intent.putExtra("d", !StringUtils.isEmpty(bookInfo.getDetailUrl())
        		? NetworkUtil.getParamValue(NetworkUtil.parseParams(bookInfo.getDetailUrl()), "d") : "");
        startIntent(intent);
    }

    /**
     * Used for both the library collection URL and the transfer URL; either one goes under the
     * gcUrl key.
     */
    private void startWebResult(String gcurl) {
    	Intent webResultIntent = new Intent(context, ISBNSearchWebResult.class);
        webResultIntent.putExtra("gcUrl", gcurl);
        startIntent(webResultIntent);
    }

    /**
     * Every screen is started from the context given to the constructor.
     */
    private void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    public void cancel() {
        cancelled = true;
    }

}
