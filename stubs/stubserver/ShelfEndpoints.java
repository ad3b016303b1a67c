package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the book file server and the path server of the reader library, written for this
 * project. The book files and covers under data/books are served as they are; the path server
 * answers what a book protocol link ("protocol", with its book's "ssid" parameter) stands for,
 * from data/books/books.json, with the address of the book's file.
 */
public final class ShelfEndpoints {

	static final String FILES = "http://books.m.library.example/files/";

	/** While a test sets this, the book file servers are down and answer a book file with 503. */
	public static volatile boolean filesDown;

	private ShelfEndpoints() {
	}

	static void register(StandInServer s) {
		s.route("books.m.library.example/files/", ShelfEndpoints::bookFile);
		s.route("books.m.library.example/covers/", request -> request.file(
				StandInServer.dataPath("books/covers/" + request.name()), "image/png"));
		s.route("pathserver.m.library.example/resolve", request -> {
			JsonObject book = find(ssidOf(request.param("protocol")));
			if (book == null) {
				request.send(404, "text/plain", "no such book");
				return;
			}
			JsonObject answer = book.deepCopy();
			answer.addProperty("pdzUrl", FILES + book.get("file").getAsString());
			request.json(answer.toString());
		});
	}

	/** Answers the book file that the request names, unless the file servers are down. */
	static void bookFile(StandInServer.Request request) throws IOException {
		if (filesDown) {
			request.send(503, "text/plain", "the book file server is down");
		} else {
			request.file(StandInServer.dataPath("books/files/" + request.name()), type(request.name()));
		}
	}

	/** The book record with this ssid, or null. */
	static JsonObject find(String ssid) throws IOException {
		return StandInServer.find(StandInServer.records("books/books.json"), "ssid", ssid);
	}

	/** The "ssid" query parameter of a protocol link, or null. */
	private static String ssidOf(String protocol) {
		try {
			String query = protocol == null ? null : new URI(protocol).getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					if (pair.startsWith("ssid=")) {
						return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
					}
				}
			}
		} catch (URISyntaxException e) {
			// no ssid
		}
		return null;
	}

	/** The content type of a book file (the OPDS sites serve these files too). */
	static String type(String path) {
		return path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".epub") ? "application/epub+zip" : "text/plain";
	}
}
