package com.gartetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HTTP requests of the app, and the handling of URL parameters.
 * <p>
 * Requests go over HttpURLConnection. Those made with the session send the cookies that earlier
 * answers set and keep the ones the answer sets, so a signed-in session lasts across requests;
 * guest requests neither send nor keep cookies.
 */
public class NetworkUtil {

	private static final String UTF_8 = "UTF-8";
	/**
	 * Timeouts are in milliseconds: 15 seconds to connect, 30 seconds between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** The session's cookies. */
	private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	// ---- GET and POST ----

	/**
	 * The body of a GET of url as text, with the session's cookies when useCookie is set. Throws
	 * when the request fails or the server answers with an error status.
	 */
	public static String getUrlResult(String url, boolean useCookie) throws IOException {
		HttpURLConnection conn = open(url, useCookie);
		try {
			return readText(conn, useCookie);
		} finally {
			// Runs even when reading throws, so the connection is always released.
			conn.disconnect();
		}
	}

	/** The body of a GET of url with the session, or null when the request fails. */
	public static String getContent(String url) {
		return getContent(url, true);
	}

	/**
	 * The body of a GET of url, with the session when useCookie is set, or null when the request
	 * fails.
	 */
	public static String getContent(String url, boolean useCookie) {
		try {
			return getUrlResult(url, useCookie);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Posts the form with the session; see {@link #doPost(String, List, boolean)}. */
	public static String doPost(String url, List<NameValuePair> params) {
		return doPost(url, params, true);
	}

	/**
	 * Posts the parameters as a UTF-8 form to url, with the session's cookies when useCookie is
	 * set. Returns the answer's body, or null when the request fails.
	 */
	public static String doPost(String url, List<NameValuePair> params, boolean useCookie) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, useCookie);
			// The form is encoded first so its exact byte length is known for fixed-length
			// streaming.
			byte[] form = buildQueryString(params).getBytes(UTF_8);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is streamed without being buffered whole; the bytes written must match this
			// length exactly.
			conn.setFixedLengthStreamingMode(form.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(form);
			} finally {
				// Closing the stream ends the body; the answer is read only after it.
				out.close();
			}
			return readText(conn, useCookie);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Calls url with the session, for what the call records on the server; the answer is dropped. */
	public static void requestUrl(String url) {
		// Failures are not reported: downloadBytes prints the trace and returns null.
		downloadBytes(url, true);
	}

	/**
	 * The body of a GET of url as bytes, with the session's cookies when useCookie is set, or null
	 * when the request fails.
	 */
	public static byte[] downloadBytes(String url, boolean useCookie) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, useCookie);
			return readBytes(conn, useCookie);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Downloads url with the session into file, replacing its content. Returns the number of bytes
	 * written, or -1 when the download fails.
	 */
	public static long downloadFile(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = open(url, true);
			in = openBody(conn, true);
			// FileOutputStream truncates an existing file; if the download fails, the bytes
			// already written stay in the file.
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long total = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
			}
			return total;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The streams are closed before the connection is dropped.
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * This only sets up the connection; nothing is sent until the status or the body is asked for.
	 */
	private static HttpURLConnection open(String url, boolean useCookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (useCookie) {
			// CookieManager gives a Cookie header holding the stored cookies that match this URI.
			Map<String, List<String>> headers = COOKIES.get(toUri(url),
					Collections.<String, List<String>> emptyMap());
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				for (String value : header.getValue()) {
					conn.addRequestProperty(header.getKey(), value);
				}
			}
		}
		return conn;
	}

	/** Sends the request and opens the answer's body; keeps its cookies when useCookie is set. */
	private static InputStream openBody(HttpURLConnection conn, boolean useCookie) throws IOException {
		// getResponseCode sends the request. Cookies are stored before the status check, so an
		// error answer's cookies are still kept.
		int status = conn.getResponseCode();
		if (useCookie) {
			COOKIES.put(toUri(conn.getURL().toString()), conn.getHeaderFields());
		}
		// Statuses below 400 are read as a body; 400 and above throw.
		if (status >= 400) {
			throw new IOException("HTTP " + status + " for " + conn.getURL());
		}
		return conn.getInputStream();
	}

	private static byte[] readBytes(HttpURLConnection conn, boolean useCookie) throws IOException {
		InputStream in = openBody(conn, useCookie);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The body decoded with the charset the answer names, else UTF-8. */
	private static String readText(HttpURLConnection conn, boolean useCookie) throws IOException {
		byte[] body = readBytes(conn, useCookie);
		return new String(body, charsetOf(conn.getContentType()));
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				// The parameter name matches in any case; "text/html; Charset=\"GBK\"" gives GBK
				// once the quotes are removed.
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						// an unknown charset falls back to UTF-8
					}
				}
			}
		}
		// No content type, no charset parameter or an unknown name all give UTF-8.
		return Charset.forName(UTF_8);
	}

	private static URI toUri(String url) throws IOException {
		try {
			// Malformed URL or URI syntax becomes an IOException, so callers handle a single
			// exception type.
			return new URL(url).toURI();
		} catch (Exception e) {
			throw new IOException("Bad URL: " + url);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	// ---- URL parameters ----

	/**
	 * The parameters of a URL's query, or of a query string on its own ("a=1&b=2"), decoded as
	 * UTF-8. Empty for null or for a URL without a query.
	 */
	public static List<NameValuePair> parseParams(String url) {
		String query = getQuery(url);
		if (query == null || query.length() == 0) {
			return new ArrayList<NameValuePair>();
		}
		// The parameters keep their order, and repeated names stay as separate entries.
		return URLEncodedUtils.parse(query, Charset.forName(UTF_8));
	}

	/**
	 * The query of a URL: the text after its '?' up to any '#'. Text whose first '=' comes before
	 * any '?' or "://" is a query string ("a=1&b=2") on its own; an address without '?' has none.
	 */
	public static String getQuery(String url) {
		if (url == null) {
			return null;
		}
		int eq = url.indexOf('=');
		int start = url.indexOf('?');
		int scheme = url.indexOf("://");
		String query;
		if (eq >= 0 && (start < 0 || eq < start) && (scheme < 0 || eq < scheme)) {
			query = url;
		} else if (start < 0) {
			// An address without '?' gives an empty query, not null.
			return "";
		} else {
			query = url.substring(start + 1);
		}
		// The fragment is cut off: "?a=1#top" gives "a=1".
		int hash = query.indexOf('#');
		return hash < 0 ? query : query.substring(0, hash);
	}

	/** The value of the first parameter with that name, or null when there is none. */
	public static String getParamValue(List<NameValuePair> params, String name) {
		if (params != null) {
			for (NameValuePair param : params) {
				// Names match case-sensitively, and the first of a repeated name wins.
				if (param.getName().equals(name)) {
					return param.getValue();
				}
			}
		}
		return null;
	}

	/** The value of the named parameter of a URL or query string, or null when there is none. */
	public static String getParamValue(String url, String name) {
		return getParamValue(parseParams(url), name);
	}

	/** The parameters as a query string ("a=1&b=2"), each name and value encoded as UTF-8. */
	public static String buildQueryString(List<NameValuePair> params) {
		if (params == null) {
			// A null list gives an empty string, so a POST with no params sends an empty body.
			return "";
		}
		return URLEncodedUtils.format(params, UTF_8);
	}

	// ---- encoding ----

	/** The text encoded for a URL as UTF-8. */
	public static String urlEncode(String text) {
		return urlEncode(text, UTF_8);
	}

	/**
	 * The text encoded for a URL in the given charset, e.g. "GBK" for the search sites; no text
	 * (a screen opened without a keyword) gives an empty value.
	 */
	public static String urlEncode(String text, String charset) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name is the caller's error, so it becomes an unchecked exception.
			throw new IllegalArgumentException(e);
		}
	}

	// ---- connectivity ----

	/** True when the device has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is present but not connected counts as unavailable.
		return info != null && info.isConnected();
	}
}
