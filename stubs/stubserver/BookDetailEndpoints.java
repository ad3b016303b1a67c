package stubserver;

import static stubserver.StandInServer.d;
import static stubserver.StandInServer.page;
import static stubserver.StandInServer.records;
import static stubserver.StandInServer.result;
import static stubserver.StandInServer.status;
import static stubserver.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the library's book detail interfaces, written for this project: the detail record of
 * a book (the search's books with what data/bookdetail/books.json adds, and the books only found
 * by ISBN) with the links its services take, the library's and the nationwide holdings, reviews,
 * purchase recommendations, document delivery by e-mail (checked against the verify code picture
 * that ScholarshipEndpoints draws), the ISBN lookup and a book's full text as a PDF. What the app
 * sends is kept in the public lists below.
 */
public class BookDetailEndpoints {

	static final String BOOK = "http://book.m.library.example";
	static final String MC = "http://mc.m.library.example";

	/** Reviews posted since the start, by dxid (the books' own reviews come first). */
	public static final Map<String, List<JsonObject>> postedReviews = new ConcurrentHashMap<String, List<JsonObject>>();
	/** The dxNumbers recommended for purchase. */
	public static final List<String> recommendations = Collections.synchronizedList(new ArrayList<String>());
	/** The delivery requests accepted: their parameters (book, pages, e-mail). */
	public static final List<Map<String, String>> transfers = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static final Random random = new Random();

	static void register(StandInServer s) {
		s.route("book.m.library.example/apis/book/detail.jspx", BookDetailEndpoints::detail);
		s.route("eng.m.library.example/apis/book/detail.jspx", BookDetailEndpoints::detail);
		s.route("book.m.library.example/apis/book/library.jspx", BookDetailEndpoints::library);
		s.route("book.m.library.example/apis/book/holdings.jspx", BookDetailEndpoints::holdings);
		s.route("book.m.library.example/apis/book/recommend.jspx", BookDetailEndpoints::recommend);
		s.route("book.m.library.example/apis/book/isbn.jspx", BookDetailEndpoints::isbn);
		s.route("book.m.library.example/apis/book/opac.jspx", BookDetailEndpoints::opac);
		s.route("book.m.library.example/apis/read/fulltext.jspx", BookDetailEndpoints::fulltext);
		s.route("mc.m.library.example/apis/note/comment/getComments.jspx", BookDetailEndpoints::reviews);
		s.route("mc.m.library.example/apis/note/comment/post.jspx", BookDetailEndpoints::postReview);
		s.route("book.m.library.example/apis/transfer/address.jspx", BookDetailEndpoints::transferAddress);
		s.route("book.m.library.example/apis/transfer/send.jspx", BookDetailEndpoints::transfer);
	}

	/** dxNumber: the book's record with its links, or 404. */
	private static void detail(StandInServer.Request request) throws IOException {
		JsonObject book = find(request.param("dxNumber"));
		if (book == null) {
			request.send(404, "text/plain", "no such book");
		} else {
			request.json(withLinks(book).toString());
		}
	}

	/** dxNumber: this library's holdings of the book as a web page. */
	private static void library(StandInServer.Request request) throws IOException {
		JsonObject book = find(request.param("dxNumber"));
		StringBuilder page = new StringBuilder("<html><body>");
		if (book != null && book.has("library")) {
			page.append("<h3>").append(book.get("title").getAsString()).append("</h3><ul>");
			for (JsonElement copy : book.getAsJsonArray("library")) {
				page.append("<li>").append(copy.getAsString()).append("</li>");
			}
			page.append("</ul>");
		}
		request.send(200, "text/html", page.append("</body></html>").toString());
	}

	/** dxNumber: the provinces whose libraries hold the book, each with those libraries. */
	private static void holdings(StandInServer.Request request) throws IOException {
		JsonObject book = find(request.param("dxNumber"));
		JsonObject answer = result(book == null ? 0 : 1, "");
		answer.add("list", book == null || !book.has("holdings") ? new JsonArray() : book.getAsJsonArray("holdings"));
		request.json(answer.toString());
	}

	/** dxNumber: keeps the recommendation; 1 for a known book, else 0. */
	private static void recommend(StandInServer.Request request) throws IOException {
		String dxNumber = request.param("dxNumber");
		if (find(dxNumber) == null) {
			request.json(result(0, "no such book").toString());
			return;
		}
		recommendations.add(dxNumber);
		request.json(result(1, "recommended").toString());
	}

	/**
	 * isbn: the books with that ISBN under "bookinfo"; for exactly one, its links at the top as
	 * well; for none, the catalogue search page as "gcurl".
	 */
	private static void isbn(StandInServer.Request request) throws IOException {
		String isbn = request.param("isbn");
		JsonObject answer = new JsonObject();
		JsonArray hits = new JsonArray();
		for (JsonObject book : books()) {
			if (book.get("isbn").getAsString().equals(isbn)) {
				hits.add(withLinks(book));
			}
		}
		answer.add("bookinfo", hits);
		answer.add("others", new JsonArray());
		if (hits.size() == 1) {
			JsonObject hit = hits.get(0).getAsJsonObject();
			for (String link : new String[] { "readurl", "downurl", "gcurl", "othergcurl", "commenturl", "recommendbuy" }) {
				answer.add(link, hit.get(link));
			}
		} else if (hits.size() == 0) {
			answer.addProperty("gcurl", BOOK + "/apis/book/opac.jspx?isbn=" + encode(isbn));
		}
		request.json(answer.toString());
	}

	/** isbn: the library catalogue's search page for an ISBN it does not hold. */
	private static void opac(StandInServer.Request request) throws IOException {
		request.send(200, "text/html", "<html><body><p>The library holds no book with ISBN " + request.param("isbn")
				+ ".</p></body></html>");
	}

	/** dxid: the book's full text as a PDF, or the message that none is offered. */
	private static void fulltext(StandInServer.Request request) throws IOException {
		JsonObject book = find(request.param("dxid"));
		if (book != null && book.has("fulltext")) {
			request.file(StandInServer.dataPath("bookdetail/" + book.get("fulltext").getAsString()), "application/pdf");
		} else {
			request.send(200, "text/html", "<html><body>本书暂不提供全文</body></html>");
		}
	}

	/** dxid, pageSize, pageNum: one page of the book's reviews, newest posted first, and their total. */
	private static void reviews(StandInServer.Request request) throws IOException {
		List<JsonObject> all = reviewsOf(request.param("dxid"));
		int size = Integer.parseInt(request.param("pageSize"));
		int page = Integer.parseInt(request.param("pageNum"));
		JsonArray list = new JsonArray();
		for (JsonObject review : page(all, page, size)) {
			list.add(review);
		}
		JsonObject answer = result(1, "");
		answer.addProperty("total", all.size());
		answer.add("list", list);
		request.json(answer.toString());
	}

	/** dxid, userId, bookName, content: keeps the review of a known book; 1 when kept, else 0. */
	private static void postReview(StandInServer.Request request) throws IOException {
		String content = request.param("content");
		if (find(request.param("dxid")) == null || content == null || content.trim().isEmpty()) {
			request.json(result(0, "not kept").toString());
			return;
		}
		JsonObject review = new JsonObject();
		review.addProperty("id", random.nextInt(100000));
		review.addProperty("dxid", request.param("dxid"));
		review.addProperty("title", request.param("bookName"));
		review.addProperty("username", readerName(request.param("userId")));
		review.addProperty("content", content);
		review.addProperty("score", 0);
		reviewsOf(request.param("dxid")).add(0, review);
		request.json(result(1, "kept").toString());
	}

	/**
	 * dxNumber, account: the address of the book's delivery form for the reader, with the e-mail
	 * address the reader has bound; 0 without a known book or a bound address.
	 */
	private static void transferAddress(StandInServer.Request request) throws IOException {
		JsonObject book = find(request.param("dxNumber"));
		String email = request.param("account") == null ? null : LoginEndpoints.boundEmails.get(request.param("account"));
		if (book == null || !book.has("pages") || email == null) {
			request.json(result(0, "no delivery for this book and reader").toString());
			return;
		}
		JsonObject answer = result(1, "");
		answer.addProperty("url", BOOK + "/apis/transfer/form.jspx?fbf.bookname=" + encode(book.get("title").getAsString())
				+ "&fbf.dxid=" + book.get("dxid").getAsString() + "&pages=" + book.get("pages").getAsString()
				+ "&fbf.email=" + encode(email));
		request.json(answer.toString());
	}

	/**
	 * The delivery form's fbf.* parameters with the pages and the verify code of the last picture
	 * (ScholarshipEndpoints draws it): status 1 when the request is kept, 2 for a wrong verify code
	 * or a range that is not 1 to 50 pages of the book.
	 */
	private static void transfer(StandInServer.Request request) throws IOException {
		JsonObject book = find(request.param("fbf.dxid"));
		if (!ScholarshipEndpoints.isLastCode(request.param("fbf.verifycode"))) {
			request.json(status(2, "验证码错误").toString());
			return;
		}
		int start = Integer.parseInt(request.param("fbf.startpage"));
		int end = Integer.parseInt(request.param("fbf.endpage"));
		if (book == null || !book.has("pages") || start < 1 || end - start + 1 > 50
				|| end > Integer.parseInt(book.get("pages").getAsString())) {
			request.json(status(2, "页码无效").toString());
			return;
		}
		ScholarshipEndpoints.verifyCode = null;
		transfers.add(new LinkedHashMap<String, String>(request.params));
		request.json(status(1, "文献已发送到 " + request.param("fbf.email")).toString());
	}

	/** The record with its links as the detail interface gives them. */
	private static JsonObject withLinks(JsonObject book) {
		JsonObject record = book.deepCopy();
		String dxid = book.get("dxid").getAsString();
		if (book.has("readable")) {
			String protocol = "book://http://pathserver.m.library.example/book?ssid=" + book.get("ssnum").getAsString() + "&usestyle=";
			record.addProperty("readurl", protocol + 1);
			record.addProperty("downurl", protocol + 2);
		}
		if (book.has("cover")) {
			record.addProperty("coverurl", book.get("cover").getAsString());
		}
		if (book.has("library") && book.getAsJsonArray("library").size() > 0) {
			record.addProperty("gcurl", BOOK + "/apis/book/library.jspx?dxNumber=" + dxid);
		}
		if (book.has("holdings") && book.getAsJsonArray("holdings").size() > 0) {
			record.addProperty("othergcurl", BOOK + "/apis/book/holdings.jspx?dxNumber=" + dxid);
		}
		// Pages of a book whose page count is known are delivered by e-mail.
		record.addProperty("hasfirst", book.has("pages"));
		record.addProperty("commenturl", MC + "/apis/note/comment/getComments.jspx?dxid=" + dxid);
		record.addProperty("recommendbuy", BOOK + "/apis/book/recommend.jspx?dxNumber=" + dxid);
		record.addProperty("interfdetailurl", BOOK + "/apis/book/detail.jspx?dxNumber=" + dxid + "&d=" + d(dxid));
		record.remove("library");
		record.remove("holdings");
		record.remove("reviews");
		return record;
	}

	/** The name of the reader with this user id (data/login/users.json), or "". */
	private static String readerName(String userId) throws IOException {
		return str(StandInServer.find(records("login/users.json"), "userId", userId), "name");
	}

	/** The reviews of a book, as kept since the start. */
	private static List<JsonObject> reviewsOf(String dxid) throws IOException {
		List<JsonObject> list = postedReviews.get(dxid == null ? "" : dxid);
		if (list == null) {
			list = Collections.synchronizedList(new ArrayList<JsonObject>());
			JsonObject book = find(dxid);
			if (book != null && book.has("reviews")) {
				list.addAll(records(book.getAsJsonArray("reviews")));
			}
			List<JsonObject> kept = postedReviews.putIfAbsent(dxid == null ? "" : dxid, list);
			list = kept == null ? list : kept;
		}
		return list;
	}

	/** The book record with this dxid, or null. */
	private static JsonObject find(String dxid) throws IOException {
		return StandInServer.find(books(), "dxid", dxid);
	}

	/**
	 * The books of the search (data/scholarship/books.json) with what data/bookdetail/books.json
	 * adds to them (pages, holdings, reviews), and the books only the detail interface knows.
	 */
	private static List<JsonObject> books() throws IOException {
		List<JsonObject> books = records("scholarship/books.json");
		for (JsonObject extra : records("bookdetail/books.json")) {
			JsonObject book = StandInServer.find(books, "dxid", str(extra, "dxid"));
			if (book == null) {
				books.add(extra);
			} else {
				for (Map.Entry<String, JsonElement> field : extra.entrySet()) {
					book.add(field.getKey(), field.getValue());
				}
			}
		}
		return books;
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
