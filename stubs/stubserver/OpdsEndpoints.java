/*
 * Serves OPDS catalogues on the local test HTTP server, with one catalog route for each site in
 * the JSON data and a register page for the members' host. catalog works on the path after the
 * site's base. A category site answers only a navigation feed of category links. A protected
 * site's bare catalog answers sign-in and register entries. Other paths lead to a download
 * redirect, a book file, a cover, the OpenSearch description, a search, or shelf navigation. A
 * shelf with no child shelves is answered as an acquisition feed, which acquisition pages by the
 * pageSize in the data. feed, entry and link build the Atom text by string concatenation and
 * escape it through xml.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the OPDS catalogue sites, written for this project, from data/opds/opds.json: each
 * site's Atom feeds (navigation feeds by shelf, acquisition feeds of its books by page with a next
 * link), an OpenSearch description whose template searches the books, the books' download links
 * (redirects to their files, from data/books) and covers. One site keeps its feeds and files
 * behind HTTP Basic login and has login, logout and register entries; its books' summaries are
 * XHTML content. The category site lists the book store's categories.
 */
public final class OpdsEndpoints {

	private static final String ATOM = "application/atom+xml;profile=opds-catalog";

	private OpdsEndpoints() {
	}

	static void register(StandInServer s) throws IOException {
		for (String host : data().getAsJsonObject("sites").keySet()) {
			s.route(host + "/catalog", request -> catalog(request, data().getAsJsonObject("sites").getAsJsonObject(host)));
		}
		s.route("members.opds.example/register", request -> request.send(200, "text/html",
				"<html><body>Ask at the library desk for a members' account.</body></html>"));
	}

	private static JsonObject data() throws IOException {
		return JsonParser.parseString(StandInServer.data("opds/opds.json")).getAsJsonObject();
	}

	private static void catalog(StandInServer.Request request, JsonObject site) throws IOException {
		String root = "http://" + request.host + "/catalog";
		if (site.has("categories")) {
			StringBuilder entries = new StringBuilder();
			for (JsonElement name : site.getAsJsonArray("categories")) {
				String href = String.format(site.get("categoryUrl").getAsString(),
						URLEncoder.encode(name.getAsString(), "UTF-8"));
				entries.append(entry(name.getAsString(), null, link("subsection", href, "application/json")));
			}
			request.send(200, ATOM, feed(site, root, true, null, entries));
			return;
		}
		String base = site.has("protected") ? site.get("protected").getAsString() : "/catalog";
		if (site.has("protected") && request.path.equals("/catalog")) {
			String entries = entry("Sign in", "Sign in with your members' account.",
					link("login", "http://" + request.host + base, ATOM + ";kind=navigation"))
					+ entry("Register", "Become a member of the library.",
							link("register", "http://" + request.host + "/register", "text/html"));
			request.send(200, ATOM, feed(site, root, true, null, new StringBuilder(entries)));
			return;
		}
		if (!request.path.startsWith(base)) {
			request.send(404, "text/plain", "no such feed");
			return;
		}
		String rest = request.path.substring(base.length());
		if (site.has("protected") && !rest.startsWith("/get/") && !signedIn(request, site)) {
			request.exchange.getResponseHeaders().set("WWW-Authenticate",
					"Basic realm=\"" + site.get("realm").getAsString() + "\"");
			request.send(401, "text/plain", "sign in first");
			return;
		}
		String self = "http://" + request.host + base;
		List<JsonObject> books = books(site.get("books").getAsString());
		if (rest.startsWith("/get/")) {
			JsonObject book = StandInServer.find(books, "id", rest.substring(5));
			if (book == null) {
				request.send(404, "text/plain", "no such book");
			} else {
				request.redirect(self + "/files/" + book.get("file").getAsString());
			}
		} else if (rest.startsWith("/files/")) {
			ShelfEndpoints.bookFile(request);
		} else if (rest.startsWith("/covers/")) {
			request.file(StandInServer.dataPath("books/covers/" + request.name()), "image/png");
		} else if (rest.equals("/opensearch.xml")) {
			request.send(200, "application/opensearchdescription+xml",
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
							+ "<OpenSearchDescription xmlns=\"http://a9.com/-/spec/opensearch/1.1/\">"
							+ "<ShortName>" + xml(site.get("title").getAsString()) + "</ShortName>"
							+ "<Url type=\"" + ATOM + ";kind=acquisition\" template=\"" + self
							+ "/search?q={searchTerms}\"/></OpenSearchDescription>");
		} else if (rest.equals("/search")) {
			String q = String.valueOf(request.param("q")).toLowerCase(Locale.ROOT);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject book : books) {
				String text = book.get("title").getAsString() + " " + book.get("author").getAsString() + " "
						+ book.get("summary").getAsString();
				if (text.toLowerCase(Locale.ROOT).contains(q)) {
					found.add(book);
				}
			}
			acquisition(request, site, self, self + "/search?q=" + URLEncoder.encode(q, "UTF-8"), found);
		} else if (rest.isEmpty() || rest.equals("/nav")) {
			String shelf = request.param("shelf") == null ? "" : request.param("shelf");
			List<JsonObject> onShelf = new ArrayList<JsonObject>();
			Set<String> children = new LinkedHashSet<String>();
			for (JsonObject book : books) {
				String path = book.get("shelf").getAsString();
				if (path.equals(shelf)) {
					onShelf.add(book);
				} else if (shelf.isEmpty() || path.startsWith(shelf + "/")) {
					String sub = shelf.isEmpty() ? path : path.substring(shelf.length() + 1);
					children.add((shelf.isEmpty() ? "" : shelf + "/") + sub.split("/")[0]);
				}
			}
			if (children.isEmpty()) {
				acquisition(request, site, self, self + "/nav?shelf=" + URLEncoder.encode(shelf, "UTF-8"), onShelf);
				return;
			}
			StringBuilder entries = new StringBuilder();
			if (site.has("protected") && shelf.isEmpty()) {
				entries.append(entry("Sign out", null, link("logout", "http://" + request.host + "/catalog", ATOM)));
			}
			for (String child : children) {
				entries.append(entry(child.substring(child.lastIndexOf('/') + 1), null, link("subsection",
						self + "/nav?shelf=" + URLEncoder.encode(child, "UTF-8"), ATOM + ";kind=navigation")));
			}
			request.send(200, ATOM, feed(site, self, shelf.isEmpty(), null, entries));
		} else {
			request.send(404, "text/plain", "no such feed");
		}
	}

	/** Answers the "page" (from 1) of the books as an acquisition feed, with a next link if more follow. */
	private static void acquisition(StandInServer.Request request, JsonObject site, String self, String address,
			List<JsonObject> books) throws IOException {
		int size = data().get("pageSize").getAsInt();
		int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
		StringBuilder entries = new StringBuilder();
		boolean xhtml = site.has("xhtml");
		for (JsonObject book : StandInServer.page(books, page, size)) {
			String cover = self + "/covers/" + book.get("cover").getAsString();
			String summary = book.get("summary").getAsString();
			String content = xhtml ? "<content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\"><p>"
					+ xml(summary) + "</p></div></content>" : "";
			entries.append(entry(book.get("title").getAsString(), xhtml ? null : summary, content
					+ "<author><name>" + xml(book.get("author").getAsString()) + "</name></author>"
							+ "<dc:publisher>" + xml(book.get("publisher").getAsString()) + "</dc:publisher>"
							+ "<dc:issued>" + book.get("issued").getAsString() + "</dc:issued>"
							+ link("http://opds-spec.org/image", cover, "image/png")
							+ link("http://opds-spec.org/image/thumbnail", cover, "image/png")
							+ link("http://opds-spec.org/acquisition", self + "/get/" + book.get("id").getAsString(),
									ShelfEndpoints.type(book.get("file").getAsString()))));
		}
		String next = page * size < books.size() ? address + "&page=" + (page + 1) : null;
		request.send(200, ATOM + ";kind=acquisition", feed(site, self, false, next, entries));
	}

	private static boolean signedIn(StandInServer.Request request, JsonObject site) {
		String header = request.exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("Basic ")) {
			return false;
		}
		String account = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
		int colon = account.indexOf(':');
		JsonElement password = site.getAsJsonObject("accounts").get(account.substring(0, Math.max(colon, 0)));
		return colon > 0 && password != null && password.getAsString().equals(account.substring(colon + 1));
	}

	private static List<JsonObject> books(String site) throws IOException {
		List<JsonObject> books = new ArrayList<JsonObject>();
		for (JsonObject book : StandInServer.records(data().getAsJsonArray("books"))) {
			if (book.get("site").getAsString().equals(site)) {
				books.add(book);
			}
		}
		return books;
	}

	private static String feed(JsonObject site, String self, boolean first, String next, CharSequence entries) {
		StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:dc=\"http://purl.org/dc/terms/\">"
				+ "<id>" + xml(self) + "</id><updated>2014-01-01T00:00:00Z</updated>"
				+ "<title>" + xml(site.get("title").getAsString()) + "</title>");
		if (first) {
			feed.append("<subtitle>").append(xml(site.get("subtitle").getAsString())).append("</subtitle>");
		}
		if (site.has("search")) {
			feed.append(link("search", self + "/opensearch.xml", "application/opensearchdescription+xml"));
		}
		if (next != null) {
			feed.append(link("next", next, ATOM + ";kind=acquisition"));
		}
		return feed.append(entries).append("</feed>").toString();
	}

	private static String entry(String title, String summary, String content) {
		return "<entry><title>" + xml(title) + "</title><id>urn:opds:" + xml(title) + "</id>"
				+ "<updated>2014-01-01T00:00:00Z</updated>"
				+ (summary == null ? "" : "<summary>" + xml(summary) + "</summary>") + content + "</entry>";
	}

	private static String link(String rel, String href, String type) {
		return "<link rel=\"" + rel + "\" href=\"" + xml(href) + "\" type=\"" + type + "\"/>";
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
