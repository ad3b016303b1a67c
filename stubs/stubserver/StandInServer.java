package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in server, written for this project: one small HTTP server on this machine in place of the
 * library sites that the app names (m.library.example and its sub-domains, cloud.example, the OPDS
 * sites). The app keeps its URLs; the JVM's HTTP proxy setting sends them here, with the original
 * host in the request URI. Each part of the app registers its endpoints in {@link #start()}; they
 * serve the data files under stubs/stubserver/data and keep what the app sends them, with the helpers
 * below that they share (records, paging, answers, pictures).
 */
public class StandInServer {

	/** One endpoint. */
	public interface Handler {
		void handle(Request request) throws IOException;
	}

	/** Makes the item of an answer's list from a record. */
	public interface ItemMaker {
		JsonObject make(JsonObject record) throws IOException;
	}

	private static StandInServer running;

	private final HttpServer server;
	/** Keyed by "host/path" prefix; the longest matching key serves a request. */
	private final TreeMap<String, Handler> routes = new TreeMap<String, Handler>();

	/** Starts the server once and points the JVM's HTTP proxy at it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			StandInServer s = new StandInServer();
			// The endpoints of each part of the app:
			BookDetailEndpoints.register(s);
			ScholarshipEndpoints.register(s);
			CloudEndpoints.register(s);
			BookStoreEndpoints.register(s);
			LoginEndpoints.register(s);
			StatisticsEndpoints.register(s);
			ShelfEndpoints.register(s);
			OpdsEndpoints.register(s);
			VideoEndpoints.register(s);
			UploadEndpoints.register(s);
			JournalEndpoints.register(s);
			running = s;
			s.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.port()));
		}
		return running;
	}

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::dispatch);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Registers a handler for every URL whose "host/path" starts with the given prefix. */
	public void route(String hostAndPathPrefix, Handler handler) {
		routes.put(hostAndPathPrefix, handler);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange);
		String key = request.host + request.path;
		Handler handler = null;
		for (Map.Entry<String, Handler> e : routes.descendingMap().entrySet()) {
			if (key.startsWith(e.getKey())) {
				handler = e.getValue();
				break;
			}
		}
		try {
			if (handler == null) {
				request.send(404, "text/plain", "no stand-in for " + key);
			} else {
				handler.handle(request);
			}
		} catch (RuntimeException e) {
			request.send(500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** The text of a data file under stubs/stubserver/data. */
	public static String data(String name) throws IOException {
		return new String(Files.readAllBytes(dataPath(name)), StandardCharsets.UTF_8);
	}

	public static Path dataPath(String name) {
		return Paths.get("stubs", "stubserver", "data", name);
	}

	/** The records of a JSON list. */
	public static List<JsonObject> records(JsonArray list) {
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement e : list) {
			records.add(e.getAsJsonObject());
		}
		return records;
	}

	/** The records of a data file that holds a JSON list. */
	public static List<JsonObject> records(String name) throws IOException {
		return records(JsonParser.parseString(data(name)).getAsJsonArray());
	}

	/** The first record whose field has the value, or null. */
	public static JsonObject find(List<JsonObject> records, String field, String value) {
		for (JsonObject record : records) {
			if (str(record, field).equals(value)) {
				return record;
			}
		}
		return null;
	}

	/** A field of a record as text; "" when the record or the field is missing. */
	public static String str(JsonObject record, String field) {
		return record != null && record.has(field) ? record.get(field).getAsString() : "";
	}

	/** Whether the text holds the keyword, in any case; never for a missing or empty keyword. */
	public static boolean contains(String text, String keyword) {
		return keyword != null && !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
	}

	/** Whether one of the record's fields holds the keyword. */
	public static boolean contains(JsonObject record, String keyword, String... fields) {
		for (String field : fields) {
			if (contains(str(record, field), keyword)) {
				return true;
			}
		}
		return false;
	}

	/** The records with the keyword in one of the fields. */
	public static List<JsonObject> matching(List<JsonObject> records, String keyword, String... fields) {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject record : records) {
			if (contains(record, keyword, fields)) {
				hits.add(record);
			}
		}
		return hits;
	}

	public static int toInt(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The items on page number page (from 1) of the list, size to a page; none before the first page. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		if (page < 1 || size < 1) {
			return Collections.emptyList();
		}
		return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
	}

	/** {"total": hits, "list": the items made of the hits on page pageNo (from 1; the first when missing)}. */
	public static JsonObject listPage(List<JsonObject> hits, String pageNo, int size, ItemMaker maker) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonObject hit : page(hits, Math.max(1, toInt(pageNo, 1)), size)) {
			list.add(maker.make(hit));
		}
		return listAnswer(hits.size(), list);
	}

	/** {"total": total, "list": list}. */
	public static JsonObject listAnswer(int total, JsonArray list) {
		JsonObject answer = new JsonObject();
		answer.addProperty("total", total);
		answer.add("list", list);
		return answer;
	}

	/** {"result": result, "msg": msg}, as the library's and the cloud's interfaces answer. */
	public static JsonObject result(int result, JsonElement msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", result);
		answer.add("msg", msg);
		return answer;
	}

	public static JsonObject result(int result, String msg) {
		return result(result, new JsonPrimitive(msg));
	}

	/** {"status": status, "msg": msg}, as the library's delivery interfaces answer. */
	public static JsonObject status(int status, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("msg", msg);
		return answer;
	}

	/** The check value that goes with an id in the library's detail links ("&d="). */
	public static String d(String id) {
		return Integer.toHexString(id.hashCode());
	}

	/** A picture of one colour. */
	public static BufferedImage picture(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		return image;
	}

	/** A request and its answer. */
	public static class Request {
		public final HttpExchange exchange;
		public final String host;
		public final String path;
		public final String method;
		/** Query and form parameters, decoded as UTF-8. */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final byte[] body;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			URI uri = exchange.getRequestURI();
			String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			this.path = uri.getPath() == null ? "" : uri.getPath();
			this.method = exchange.getRequestMethod();
			this.body = readAll(exchange.getRequestBody());
			parse(uri.getRawQuery(), "UTF-8", params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.ISO_8859_1), "UTF-8", params);
			}
		}

		private static void parse(String query, String charset, Map<String, String> into) throws UnsupportedEncodingException {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), charset);
				String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), charset);
				if (!name.isEmpty()) {
					into.put(name, value);
				}
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		/** The query decoded as GBK, the encoding the app sends keywords in. */
		public Map<String, String> gbkParams() throws UnsupportedEncodingException {
			Map<String, String> gbk = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), "GBK", gbk);
			return gbk;
		}

		/** The last segment of the path, so that a request reaches no file outside its folder. */
		public String name() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		public void send(int status, String contentType, byte[] content) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
			if (content.length > 0) {
				OutputStream out = exchange.getResponseBody();
				out.write(content);
				out.close();
			}
		}

		public void send(int status, String contentType, String content) throws IOException {
			send(status, contentType + "; charset=utf-8", content.getBytes(StandardCharsets.UTF_8));
		}

		public void json(String json) throws IOException {
			send(200, "application/json", json);
		}

		public void png(BufferedImage image) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			send(200, "image/png", out.toByteArray());
		}

		public void redirect(String url) throws IOException {
			exchange.getResponseHeaders().set("Location", url);
			send(302, "text/plain", "");
		}

		public void file(Path file, String contentType) throws IOException {
			if (Files.exists(file)) {
				send(200, contentType, Files.readAllBytes(file));
			} else {
				send(404, "text/plain", "no file " + file);
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
