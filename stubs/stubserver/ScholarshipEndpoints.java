package stubserver;

import static stubserver.StandInServer.contains;
import static stubserver.StandInServer.d;
import static stubserver.StandInServer.find;
import static stubserver.StandInServer.listPage;
import static stubserver.StandInServer.matching;
import static stubserver.StandInServer.records;
import static stubserver.StandInServer.status;
import static stubserver.StandInServer.str;
import static stubserver.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the library's scholarship search interfaces, written for this project: the search of
 * the books, chapters and theses in data/scholarship by keyword (GBK-encoded, as the app sends it),
 * field and page, with a total and one page in each answer; the recommended books; the book
 * categories and the books in each; the e-mail delivery of a thesis behind a picture code (the
 * journal and newspaper deliveries go through {@link #deliver} too); the books' covers; and the record
 * of each search.
 */
public class ScholarshipEndpoints {

	static final String BOOK = "book.m.library.example";
	static final String ENG = "eng.m.library.example";
	static final String QW = "qw.m.library.example";
	static final String MAIN = "m.library.example";
	static final String MC = "mc.m.library.example";

	/** The searches recorded since the start: "type|keyword|count". */
	public static final List<String> searchLogs = Collections.synchronizedList(new ArrayList<String>());
	/** The theses delivered since the start, by id. */
	public static final List<String> deliveries = Collections.synchronizedList(new ArrayList<String>());
	/** The code in the last picture served. */
	public static volatile String verifyCode;

	private static final int BOOK_PAGE = 3;
	private static final int CHAPTER_PAGE = 10;
	private static final int THESIS_PAGE = 5;
	private static final Random random = new Random();

	static void register(StandInServer s) {
		s.route(BOOK + "/apis/search/book.jspx", ScholarshipEndpoints::searchBooks);
		s.route(ENG + "/apis/search/book.jspx", ScholarshipEndpoints::searchBooks);
		s.route(QW + "/apis/search/chapter.jspx", ScholarshipEndpoints::searchChapters);
		s.route(MAIN + "/apis/search/thesis.jspx", ScholarshipEndpoints::searchTheses);
		s.route(MAIN + "/apis/ird/reco.jspx", ScholarshipEndpoints::hotBooks);
		s.route("m.reading.example/apis/ird/reco.jspx", ScholarshipEndpoints::hotBooks);
		s.route(BOOK + "/apis/category/book.jspx", ScholarshipEndpoints::categories);
		s.route(BOOK + "/apis/category/books.jspx", ScholarshipEndpoints::categoryBooks);
		s.route(MAIN + "/apis/thesis/verifyCode.jspx", ScholarshipEndpoints::verifyCodeImage);
		s.route(MAIN + "/apis/thesis/deliver.jspx", ScholarshipEndpoints::deliverThesis);
		s.route(MC + "/apis/other/searchLog.jspx", ScholarshipEndpoints::searchLog);
		s.route(MAIN + "/apis/other/searchLog.jspx", ScholarshipEndpoints::searchLog);
		s.route(BOOK + "/covers/", request -> request.file(StandInServer.dataPath("scholarship/covers/" + request.name()), "image/png"));
	}

	/**
	 * sw, Field (all, 1 title, 2 author, 3 subject), Sort (3 or pubyear: newest first), Pages; within
	 * results (bCon=y) the books must also hold allsw ("#,all" and the first keyword) in any field.
	 * The host tells the Chinese books from the foreign ones.
	 */
	private static void searchBooks(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		String lang = request.host.equals(ENG) ? "en" : "ch";
		String keyword = p.get("sw");
		String field = p.get("Field");
		String within = within(p);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject book : records("scholarship/books.json")) {
			if (lang.equals(str(book, "lang")) && matchesBook(book, field, keyword)
					&& (within == null || matchesBook(book, "all", within))) {
				hits.add(book);
			}
		}
		String sort = p.get("Sort");
		if ("3".equals(sort) || "pubyear".equals(sort)) {
			Collections.sort(hits, (a, b) -> str(b, "year").compareTo(str(a, "year")));
		}
		request.json(listPage(hits, p.get("Pages"), BOOK_PAGE, ScholarshipEndpoints::bookItem).toString());
	}

	/** sw in the book title, chapter title or text; Pages. */
	private static void searchChapters(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		List<JsonObject> hits = matching(records("scholarship/chapters.json"), p.get("sw"), "title", "chapter", "content");
		request.json(listPage(hits, p.get("Pages"), CHAPTER_PAGE, chapter -> {
			JsonObject item = new JsonObject();
			item.addProperty("title", str(chapter, "title") + " " + str(chapter, "chapter"));
			item.addProperty("author", str(chapter, "author"));
			item.addProperty("content", str(chapter, "content"));
			item.addProperty("pageNum", str(chapter, "pageNum"));
			item.addProperty("url", "book://ssreader/e?ssid=" + str(chapter, "ssid") + "&pages=" + str(chapter, "pageNum"));
			return item;
		}).toString());
	}

	/**
	 * sw in the title, author or school; Pages and jpagesize. A thesis on the reading server carries
	 * its reader link (to the book, or readurl= its PDF); one that is delivered by e-mail carries its
	 * delivery address only when it is asked for alone (jpagesize=1); the others are not available.
	 */
	private static void searchTheses(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		List<JsonObject> hits = matching(records("scholarship/theses.json"), p.get("sw"), "title", "author", "school");
		int size = toInt(p.get("jpagesize"), THESIS_PAGE);
		final boolean alone = size == 1;
		request.json(listPage(hits, p.get("Pages"), size, thesis -> {
			JsonObject item = new JsonObject();
			item.addProperty("title", str(thesis, "title"));
			item.addProperty("author", str(thesis, "author"));
			item.addProperty("year", str(thesis, "year"));
			item.addProperty("from", str(thesis, "school"));
			if (thesis.has("ssid")) {
				item.addProperty("readerUrl", "http://" + MAIN + "/apis/read/reader.jspx?url=book://ssreader/e?ssid="
						+ str(thesis, "ssid"));
			} else if (thesis.has("readurl")) {
				item.addProperty("readerUrl", "http://" + MAIN + "/apis/read/reader.jspx?readurl=" + str(thesis, "readurl"));
			}
			boolean delivery = thesis.has("delivery");
			item.addProperty("available", thesis.has("ssid") || thesis.has("readurl") || delivery);
			if (delivery && alone) {
				item.addProperty("firstUrl", "http://" + MAIN + "/apis/thesis/document.jspx?from=search&id=" + str(thesis, "id"));
			}
			return item;
		}).toString());
	}

	/** channel=book: the recommended books; the other channels have none here. */
	private static void hotBooks(StandInServer.Request request) throws IOException {
		JsonArray list = new JsonArray();
		if ("book".equals(request.param("channel"))) {
			for (JsonObject book : records("scholarship/books.json")) {
				if (book.get("hot").getAsBoolean()) {
					JsonObject item = new JsonObject();
					item.addProperty("title", str(book, "title"));
					item.addProperty("author", str(book, "author"));
					item.addProperty("dxid", str(book, "dxid"));
					item.addProperty("isbn", str(book, "isbn"));
					item.addProperty("imageLink", coverUrl(book));
					item.addProperty("sourceUrl", detailUrl(book));
					list.add(item);
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		request.json(answer.toString());
	}

	private static void categories(StandInServer.Request request) throws IOException {
		JsonObject answer = new JsonObject();
		answer.add("list", JsonParser.parseString(StandInServer.data("scholarship/categories.json")));
		request.json(answer.toString());
	}

	/** cid, Pages: the books of a category. */
	private static void categoryBooks(StandInServer.Request request) throws IOException {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject book : records("scholarship/books.json")) {
			if (str(book, "cid").equals(request.param("cid"))) {
				hits.add(book);
			}
		}
		request.json(listPage(hits, request.param("Pages"), BOOK_PAGE, ScholarshipEndpoints::bookItem).toString());
	}

	/** A new four-digit code drawn in a picture. */
	private static void verifyCodeImage(StandInServer.Request request) throws IOException {
		String code = String.format("%04d", random.nextInt(10000));
		verifyCode = code;
		request.png(drawDigits(code));
	}

	/** id, mf.verifycode: 1 when the code is the last one drawn and the thesis is delivered by e-mail. */
	private static void deliverThesis(StandInServer.Request request) throws IOException {
		// The newspaper pages go through the same delivery.
		if (JournalEndpoints.deliverPage(request)) {
			return;
		}
		JsonObject thesis = find(records("scholarship/theses.json"), "id", request.param("id"));
		deliver(request, true, thesis != null && thesis.has("delivery") ? thesis : null, "id", "document", deliveries);
	}

	/** Whether the code is that of the last picture drawn. */
	static boolean isLastCode(String code) {
		String last = verifyCode;
		return last != null && last.equals(code);
	}

	/**
	 * Answers a delivery by e-mail behind the picture code (mf.verifycode): status 2 when the code is
	 * not the last one drawn (a missing code passes unless codeNeeded), 3 when the document is null (it
	 * is not delivered by e-mail), else 1, with the code used up and the document's idField kept.
	 */
	static void deliver(StandInServer.Request request, boolean codeNeeded, JsonObject document, String idField, String what,
			List<String> kept) throws IOException {
		String code = request.param("mf.verifycode");
		boolean asked = codeNeeded || code != null;
		if (asked && !isLastCode(code)) {
			request.json(status(2, "The code does not match the picture.").toString());
		} else if (document == null) {
			request.json(status(3, "This " + what + " cannot be delivered.").toString());
		} else {
			if (asked) {
				verifyCode = null;
			}
			// Nothing is e-mailed here, whatever the answer says: a delivery only adds the
			// document's idField value to kept.
			kept.add(str(document, idField));
			request.json(status(1, "\u300a" + str(document, "title") + "\u300b will be sent to your e-mail address.").toString());
		}
	}

	private static void searchLog(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		searchLogs.add(p.get("type") + "|" + p.get("sw") + "|" + p.get("count"));
		request.json("{\"result\":1}");
	}

	private static boolean matchesBook(JsonObject book, String field, String keyword) {
		if ("1".equals(field)) {
			return contains(str(book, "title"), keyword);
		} else if ("2".equals(field)) {
			return contains(str(book, "author"), keyword);
		} else if ("3".equals(field)) {
			return contains(str(book, "subject"), keyword);
		}
		return contains(book, keyword, "title", "author", "subject");
	}

	/** Within results (bCon=y): allsw without its "#,all"; else null. */
	static String within(Map<String, String> p) {
		return "y".equals(p.get("bCon")) && p.get("allsw") != null ? p.get("allsw").replace("#,all", "") : null;
	}

	private static JsonObject bookItem(JsonObject book) {
		JsonObject item = new JsonObject();
		for (String name : new String[] { "dxid", "title", "author", "year", "isbn", "publisher", "introduce" }) {
			item.addProperty(name, str(book, name));
		}
		item.addProperty("coverUrl", coverUrl(book));
		item.addProperty("url", detailUrl(book));
		return item;
	}

	private static String coverUrl(JsonObject book) {
		return "http://" + BOOK + "/covers/" + str(book, "dxid") + ".png";
	}

	private static String detailUrl(JsonObject book) {
		return "http://" + BOOK + "/apis/book/detail.jspx?dxNumber=" + str(book, "dxid") + "&d=" + d(str(book, "dxid"));
	}

	/** The digits drawn 3 by 5 cells each. */
	private static BufferedImage drawDigits(String digits) {
		String[] font = { "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
				"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
		int cell = 6;
		BufferedImage image = StandInServer.picture(digits.length() * 4 * cell + cell, 7 * cell, 0xF4F1E8);
		for (int d = 0; d < digits.length(); d++) {
			String glyph = font[digits.charAt(d) - '0'];
			for (int i = 0; i < 15; i++) {
				if (glyph.charAt(i) == '1') {
					for (int x = 0; x < cell; x++) {
						for (int y = 0; y < cell; y++) {
							image.setRGB(cell + (d * 4 + i % 3) * cell + x, cell + (i / 3) * cell + y, 0x1F3A93);
						}
					}
				}
			}
		}
		return image;
	}
}
