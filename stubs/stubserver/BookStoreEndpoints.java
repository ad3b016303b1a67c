package stubserver;

import static stubserver.StandInServer.records;
import static stubserver.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the library's book store server, written for this project, from
 * data/bookstore/store.json: the recommended series, the hot series with their first books (and
 * the series entries they list), the books of a series or of a keyword by page, and each book's
 * download link, which redirects to its file on the book file server (see {@link ShelfEndpoints}).
 * Answers are {"result":1,"msg":{...}}.
 */
public final class BookStoreEndpoints {

	static final String HOST = "store.m.library.example/apis/store/";

	private BookStoreEndpoints() {
	}

	static void register(StandInServer s) {
		s.route(HOST + "recommend.jspx", request -> {
			JsonObject store = store();
			JsonObject recommend = store.getAsJsonObject("recommend");
			JsonArray list = new JsonArray();
			list.add(series(recommend, entries(recommend, new JsonArray())));
			request.json(result(1, list(list)).toString());
		});
		s.route(HOST + "hotSeries.jspx", request -> {
			JsonObject store = store();
			int count = store.get("hotBooks").getAsInt();
			JsonArray list = new JsonArray();
			for (JsonElement e : store.getAsJsonArray("hot")) {
				JsonObject hot = e.getAsJsonObject();
				List<JsonObject> books = inSeries(store, hot.get("seriesId").getAsInt());
				list.add(series(hot, entries(hot, clientBooks(books.subList(0, Math.min(count, books.size()))))));
			}
			request.json(result(1, list(list)).toString());
		});
		StandInServer.Handler seriesBooks = request -> page(request,
				inSeries(store(), Integer.parseInt(request.param("seriesId"))));
		s.route(HOST + "series.jspx", seriesBooks);
		s.route(HOST + "hotSeriesBooks.jspx", seriesBooks);
		s.route(HOST + "category.jspx", request -> {
			String keyWord = request.param("keyWord").toLowerCase(Locale.ROOT);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject book : records(store().getAsJsonArray("books"))) {
				String text = book.get("category").getAsString() + " " + book.get("bookName").getAsString() + " "
						+ book.get("author").getAsString();
				if (text.toLowerCase(Locale.ROOT).contains(keyWord)) {
					found.add(book);
				}
			}
			page(request, found);
		});
		s.route(HOST + "download.jspx", request -> {
			JsonObject book = StandInServer.find(records(store().getAsJsonArray("books")), "dxid", request.param("dxid"));
			if (book == null) {
				request.send(404, "text/plain", "no such book");
			} else {
				request.redirect(ShelfEndpoints.FILES + book.get("file").getAsString());
			}
		});
	}

	private static JsonObject store() throws IOException {
		return JsonParser.parseString(StandInServer.data("bookstore/store.json")).getAsJsonObject();
	}

	/** The books of a series, in the store's order. */
	private static List<JsonObject> inSeries(JsonObject store, int seriesId) {
		List<JsonObject> books = new ArrayList<JsonObject>();
		for (JsonObject book : records(store.getAsJsonArray("books"))) {
			for (JsonElement id : book.getAsJsonArray("series")) {
				if (id.getAsInt() == seriesId) {
					books.add(book);
				}
			}
		}
		return books;
	}

	/** Answers the "page" (from 1) of the books, "pageSize" a page. */
	private static void page(StandInServer.Request request, List<JsonObject> books) throws IOException {
		int size = store().get("pageSize").getAsInt();
		int page = Math.max(1, Integer.parseInt(request.param("page")));
		JsonObject msg = new JsonObject();
		msg.addProperty("page", page);
		msg.addProperty("pageCount", (books.size() + size - 1) / size);
		msg.addProperty("allCount", books.size());
		msg.add("list", clientBooks(StandInServer.page(books, page, size)));
		request.json(result(1, msg).toString());
	}

	/** The books as the app reads them: with their cover address and download link. */
	private static JsonArray clientBooks(List<JsonObject> books) {
		JsonArray list = new JsonArray();
		for (JsonObject record : books) {
			JsonObject book = record.deepCopy();
			book.remove("series");
			book.remove("file");
			book.addProperty("coverUrl", cover(book.remove("cover").getAsString()));
			book.addProperty("bookPath", "http://" + HOST + "download.jspx?dxid=" + book.get("dxid").getAsString());
			list.add(book);
		}
		return list;
	}

	/** Adds the series entries that a series record lists (a tile that opens another series). */
	private static JsonArray entries(JsonObject record, JsonArray books) {
		if (record.has("entries")) {
			for (JsonElement e : record.getAsJsonArray("entries")) {
				JsonObject entry = e.getAsJsonObject().deepCopy();
				entry.addProperty("coverUrl", cover(entry.remove("cover").getAsString()));
				books.add(entry);
			}
		}
		return books;
	}

	private static JsonObject series(JsonObject record, JsonArray books) {
		JsonObject series = new JsonObject();
		series.addProperty("seriesId", record.get("seriesId").getAsInt());
		series.addProperty("seriesTitle", record.get("seriesTitle").getAsString());
		series.addProperty("summary", cover(record.get("icon").getAsString()));
		series.add("books", books);
		return series;
	}

	private static String cover(String name) {
		return "http://books.m.library.example/covers/" + name;
	}

	private static JsonObject list(JsonArray list) {
		JsonObject msg = new JsonObject();
		msg.add("list", list);
		return msg;
	}
}
