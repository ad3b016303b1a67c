package com.gartetor.scholarship;

import com.gartetor.school.document.AreaInfo;
import com.gartetor.scholarship.api.ScholarshipApi;

/**
 * The addresses of the scholarship interfaces. Their hosts are the domains of the chosen area, as the
 * logo screen stored them; they are read once, when a screen first uses this class.
 */
public class ScholarshipUrls {

	private static final AreaInfo AREA = ScholarshipApi.getAreaInfo();

	/** The area's sites. */
	public static final String HOST = "http://" + AREA.getMainDomain();
	public static final String BOOK_HOST = "http://" + AREA.getBookDomain();
	public static final String ENG_HOST = "http://" + AREA.getEngDomain();
	public static final String JOURNAL_HOST = "http://" + AREA.getJournalDomain();
	public static final String NEWSPAPER_HOST = "http://" + AREA.getNewspaperDomain();
	public static final String QW_HOST = "http://" + AREA.getQwDomain();
	public static final String MC_HOST = "http://" + AREA.getMcDomain();
	public static final String BASE_URL = HOST;

	// search
	/** Book search; the screen appends &sw, &Pages, &Field and &Sort (or &allsw and &bCon=y within results). */
	public static final String BOOK_SEARCH_URL = BOOK_HOST + "/apis/search/book.jspx?lang=ch";
	public static final String FOREIGN_BOOK_SEARCH_URL = ENG_HOST + "/apis/search/book.jspx?lang=en";
	/** Chapter search for a GBK-encoded keyword; the page number is appended. */
	public static final String URL_CHAPTER_SEARCH = QW_HOST + "/apis/search/chapter.jspx?sw=%s&Pages=";
	/** Thesis search for a GBK-encoded keyword; the page number is appended. */
	public static final String THESIS_SEARCH_URL = HOST + "/apis/search/thesis.jspx?sw=%s&Pages=";
	/** The record of a search: the site, the channel type, the keyword twice; the hit count is appended. */
	public static final String SEARCH_HISTORY_URL = "%s/apis/other/searchLog.jspx?type=%d&sw=%s&kw=%s&count=";
	public static final String SEARCH_HISTORY_SOURCE = MC_HOST;
	/** The delivery of a document by e-mail; the delivery query and the verify code are appended. */
	public static final String DETAIL_URL = HOST + "/apis/thesis/deliver.jspx?";
	public static final String VERIFY_CODE_URL = HOST + "/apis/thesis/verifyCode.jspx";
	/** Reader links start with this; they hold a book:// protocol or a readurl= for the PDF reader. */
	public static final String READER_URL_PREFIX = HOST + "/apis/read/reader.jspx?";
	/** Journal article links contain this. */
	public static final String JOURNAL_URL = JOURNAL_HOST + "/apis/journal/article.jspx";
	/** The categories of each channel; the newspaper one takes the page number. */
	public static final String BOOK_CATEGORY_URL = BOOK_HOST + "/apis/category/book.jspx";
	public static final String JOURNAL_CATEGORY_URL = JOURNAL_HOST + "/apis/category/journal.jspx";
	public static final String NEWSPAPER_CATEGORY_URL = NEWSPAPER_HOST + "/apis/category/newspaper.jspx?Pages=%d";
	public static final String VIDEO_CATEGORY_URL = MC_HOST + "/apis/category/video.jspx";
	/** The books of a category id, by page. */
	public static final String URL_CATEGORY_BOOKS = BOOK_HOST + "/apis/category/books.jspx?cid=%s&Pages=%d";
	/** The recommended journals and newspapers for a puid, and the first videos (count). */
	public static final String journalListUrl = JOURNAL_HOST + "/apis/ird/reco.jspx?channel=journal&puid=%d";
	public static final String newspaperListUrl = NEWSPAPER_HOST + "/apis/ird/reco.jspx?channel=newspaper&puid=%d";
	public static final String videoListUrl = MC_HOST + "/apis/ird/reco.jspx?channel=video&count=%d";

	// book detail
	/** A book's detail record; "dxNumber=..&d=.." is appended, or filled in for a foreign book. */
	public static final String URL_BOOK_DETAIL = BOOK_HOST + "/apis/book/detail.jspx?";
	public static final String URL_BOOK_DETAIL_FORMAT = ENG_HOST + "/apis/book/detail.jspx?dxNumber=%s&d=%s";
	/** The libraries of each province that hold a book; "dxNumber=.." is appended. */
	public static final String NATIONWIDE_COLLECTED_URL = BOOK_HOST + "/apis/book/holdings.jspx?";
	/** Posts a review: the book's dxid, the user id, the book name and the review, URL-encoded. */
	public static final String COMMENT_POST_URL = MC_HOST + "/apis/note/comment/post.jspx?dxid=%s&userId=%s&bookName=%s&content=%s";
	/** The address of a book's delivery form for the signed-in reader; the detail's query and the account are appended. */
	public static final String TRANSFER_ADDRESS_URL = BOOK_HOST + "/apis/transfer/address.jspx?";
	/** Sends a book's pages by e-mail; the delivery form's query from "fbf.bookname" on and DOCUMENT_TRANSFER_URL are appended. */
	public static final String BOOK_DETAIL_URL = BOOK_HOST + "/apis/transfer/send.jspx?";
	/** The pages (start, end), the whole-book switch (1 or 0) and the verify code of a delivery. */
	public static final String DOCUMENT_TRANSFER_URL = "&fbf.startpage=%s&fbf.endpage=%s&fbf.switch=%d&fbf.verifycode=%s";
	/** Sends an article by e-mail; the delivery query from "mf.title" on and "&mf.verifycode=" are appended. */
	public static final String TRANSFER_URL = JOURNAL_HOST + "/apis/transfer/send.jspx?";
	/** The books with an ISBN, for a user id. */
	public static final String URL_ISBN_SEARCH = BOOK_HOST + "/apis/book/isbn.jspx?isbn=%s&userId=%s";
	/** A journal article's detail record (the journal detail screen): its dxNumber and d, Chinese or foreign. */
	public static final String DETAIL_URL_CHINESE = JOURNAL_HOST + "/apis/journal/detail.jspx?dxNumber=%s&d=%s";
	public static final String DETAIL_URL_FOREIGN = ENG_HOST + "/apis/journal/detail.jspx?dxNumber=%s&d=%s";

	// journals and newspapers
	/** The journals of a category id, by page, Chinese or foreign. */
	public static final String URL_JOUR_CATEGORY_CHINESE = JOURNAL_HOST + "/apis/journal/list.jspx?lang=ch&cid=%s&Pages=%d";
	public static final String URL_JOUR_CATEGORY_FOREIGN = ENG_HOST + "/apis/journal/list.jspx?lang=en&cid=%s&Pages=%d";
	/** The latest articles of a journal (magid), by page; the Chinese one also takes the account id. */
	public static final String URL_JOUR_ARTICLES_CHINESE = JOURNAL_HOST + "/apis/journal/articles.jspx?magid=%s&Pages=%d&userId=%s";
	public static final String URL_JOUR_ARTICLES_FOREIGN = ENG_HOST + "/apis/journal/articles.jspx?magid=%s&Pages=%d";
	/** The years of a journal (magid); each year's and each issue's link is relative to JOUR_CATALOG_PATH. */
	public static final String JOUR_CATALOG_URL = JOURNAL_HOST + "/apis/journal/catalog/years.jspx?magid=%s";
	/** The catalogue's path without the scheme, which the year screen puts in front. */
	public static final String JOUR_CATALOG_PATH = AREA.getJournalDomain() + "/apis/journal/catalog";
	/** The articles of a foreign issue: the journal id, the year and the name; the page number is appended. */
	public static final String JOUR_CATALOG_PARAM_URL = ENG_HOST + "/apis/journal/catalog/articles.jspx?jourid=%s&year=%s&name=%s&Pages=";
	/** Journal search for the unit id; the screen appends &sw, &Pages, &Field and the sort. */
	public static final String URL_JOURNAL_SEARCH_CHINESE = JOURNAL_HOST + "/apis/search/journal.jspx?lang=ch&unitid=%s";
	public static final String URL_JOURNAL_SEARCH_FOREIGN = ENG_HOST + "/apis/search/journal.jspx?lang=en";
	/** The pages of a journal article (dxid) for the reader. */
	public static final String JOURNAL_INFO_URL = JOURNAL_HOST + "/apis/journal/info.jspx?dxid=%s";
	/** The items of a newspaper (npid); the page number follows "&page=". */
	public static final String NP_RESULT_LIST = NEWSPAPER_HOST + "/apis/newspaper/items.jspx?npid=%s&page=%d";
	/** The years of a newspaper (npid) that have issues; "&year=" gives its months, "&year=&month=" their days. */
	public static final String NP_CALENDAR_URL = NEWSPAPER_HOST + "/apis/newspaper/calendar.jspx?npid=%s";
	/** The items of a newspaper (npid) on one day: year, month (from 1), day; the page number is appended. */
	public static final String NP_SEARCH_URL_FORMAT = NEWSPAPER_HOST + "/apis/newspaper/items.jspx?npid=%s&year=%d&month=%d&day=%d&page=";
	/** Newspaper search: keyword, the first keyword within results, field, sort and within (y); the page number is appended. */
	public static final String NEWSPAPER_SEARCH_URL = NEWSPAPER_HOST + "/apis/search/newspaper.jspx?sw=%s&allsw=%s&Field=%d&Sort=%d&bCon=%s&page=";

	// video
	/** The videos found for a GBK-encoded keyword, and those of a category id; "&page=" or "&getcount=1" is appended. */
	public static final String VIDEO_SEARCH_URL = MC_HOST + "/apis/video/search.jspx?sw=%s";
	public static final String VIDEO_CATEGORY_SEARCH_URL = MC_HOST + "/apis/video/search.jspx?cid=%s";
}
