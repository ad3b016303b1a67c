package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server, written for this project: one small HTTP server on this machine in place of the
 * library sites that the app names (m.library.example and its sub-domains, cloud.example, the OPDS
 * sites). The app keeps its URLs; the JVM's HTTP proxy setting sends them here, with the original
 * host in the request URI. Each part of the app registers its endpoints in {@link #start()}; they
 * serve the data files under stubs/stubserver/data and keep what the app sends them.
 */
public class StandInServer {

	/** One endpoint. */
	public interface Handler {
		void handle(Request request) throws IOException;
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
			parse(uri.getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		private void parse(String query) throws UnsupportedEncodingException {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
				if (!name.isEmpty()) {
					params.put(name, value);
				}
			}
		}

		public String param(String name) {
			return params.get(name);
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

		public void text(String text) throws IOException {
			send(200, "text/plain", text);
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
