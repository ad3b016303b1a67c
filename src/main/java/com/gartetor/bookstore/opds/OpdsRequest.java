package com.gartetor.bookstore.opds;

import android.os.Handler;
import android.util.Base64;
import android.util.Xml;

import com.gartetor.bookstore.model.BookSummary;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the Atom feeds of one OPDS site, with the site's account if it has one, and keeps what the
 * last feed said of the site: its title and summary, its search address and its next page.
 * <p>
 * Each entry comes as a map with one key: "dir" (a sub-catalogue), "data" (a book), "login",
 * "logout" or "register". A site that asks for an account gets message 1 (with "message" and
 * "path") on the page tracker, a site that can't be reached message 2.
 */
public class OpdsRequest {

	private static final String ACQUISITION = "http://opds-spec.org/acquisition";
	private static final String IMAGE = "http://opds-spec.org/image";

	private String catalog;
	private String logo;
	private String username;
	private String password;
	private Handler pageTracker;

	private String initPath;
	private String path;
	private String title;
	private String summary;
	private PageNavi searchLink;
	private String searchUrl;
	private PageNavi nextPage;

	/**
	 * Loads the feed at url: its entries in order, or null when it can't be loaded or read.
	 */
	public List<Map<String, BookSummary>> load(String url) {
		// Only the first load sets initPath and catalog; next pages and sub-catalogues keep them,
		// so the catalogue still keys the stored record and account.
		if (initPath == null) {
			initPath = url;
		}
		if (catalog == null) {
			catalog = url;
		}
		path = url;
		// Cleared so that a feed without a "next" link ends paging.
		nextPage = null;
		try {
			byte[] feed = fetch(url);
			// Null here means the site asked for an account and message 1 was sent, so message 2
			// is not sent.
			if (feed == null) {
				return null;
			}
			List<Map<String, BookSummary>> items = parse(url, feed);
			// A search link of OpenSearch type points to a description whose template is the
			// search address; any other search link is used as is.
			if (searchLink != null && searchLink.getType() != null
					&& searchLink.getType().contains("opensearchdescription")) {
				try {
					byte[] description = fetch(searchLink.getHref());
					searchUrl = description == null ? null : parseTemplate(searchLink.getHref(), description);
				} catch (IOException e) {
					searchUrl = null;
				}
			} else if (searchLink != null) {
				searchUrl = searchLink.getHref();
			}
			return items;
		} catch (IOException e) {
			// Network failures and HTTP errors from 400 up arrive here as message 2; a body that
			// is not XML gives null without a message.
			if (pageTracker != null) {
				pageTracker.sendEmptyMessage(2);
			}
		} catch (XmlPullParserException e) {
			// not a feed
		}
		return null;
	}

	/** The body of a GET of url, or null when the site asks for an account. */
	private byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Basic authentication is sent only when both are set. For example, "u:p" is sent as
			// "Basic dTpw".
			if (username != null && password != null) {
				String account = username + ":" + password;
				// NO_WRAP keeps line breaks out of the header value.
				conn.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
			}
			// The status is read before getInputStream, which throws on error codes; 401 must be
			// seen first.
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				if (pageTracker != null) {
					Map<String, String> result = new HashMap<String, String>();
					result.put("message", realm(conn.getHeaderField("WWW-Authenticate")));
					result.put("path", url);
					pageTracker.obtainMessage(1, result).sendToTarget();
				}
				return null;
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read gives -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * This gives the text between the first and last quote, e.g. Basic realm="Books" gives Books;
	 * it gives null when there is no quote.
	 */
	private static String realm(String challenge) {
		if (challenge == null || challenge.indexOf('"') < 0) {
			return null;
		}
		return challenge.substring(challenge.indexOf('"') + 1, challenge.lastIndexOf('"'));
	}

	private List<Map<String, BookSummary>> parse(String url, byte[] feed)
			throws XmlPullParserException, IOException {
		List<Map<String, BookSummary>> items = new ArrayList<Map<String, BookSummary>>();
		XmlPullParser parser = Xml.newPullParser();
		// With namespaces on, getName gives local names, so prefixed elements such as a Dublin
		// Core publisher match "publisher".
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(feed), null);
		BookSummary entry = null;
		List<PageNavi> links = new ArrayList<PageNavi>();
		boolean inAuthor = false;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (event == XmlPullParser.END_TAG) {
				if ("author".equals(name)) {
					inAuthor = false;
				} else if ("entry".equals(name) && entry != null) {
					items.add(toItem(entry, links));
					entry = null;
				}
			} else if (event != XmlPullParser.START_TAG) {
				continue;
			} else if ("entry".equals(name)) {
				entry = new BookSummary();
				// Links are collected per entry; links outside any entry belong to the feed.
				links = new ArrayList<PageNavi>();
			} else if ("link".equals(name)) {
				String rel = parser.getAttributeValue(null, "rel");
				// The href is made absolute against the feed's URL.
				PageNavi link = new PageNavi(resolve(url, parser.getAttributeValue(null, "href")), rel,
						parser.getAttributeValue(null, "type"));
				if (entry != null) {
					links.add(link);
				} else if ("next".equals(rel)) {
					nextPage = link;
				} else if ("search".equals(rel)) {
					searchLink = link;
				}
			} else if ("author".equals(name)) {
				inAuthor = true;
			} else if (entry == null) {
				if ("title".equals(name)) {
					title = parser.nextText();
				} else if ("subtitle".equals(name)) {
					summary = parser.nextText();
				}
			} else if ("title".equals(name)) {
				entry.setTitle(parser.nextText());
			} else if ("name".equals(name) && inAuthor) {
				entry.setAuthor(parser.nextText());
			} else if (("summary".equals(name) || "content".equals(name)) && entry.getSummary() == null) {
				entry.setSummary(readText(parser));
			} else if ("publisher".equals(name)) {
				entry.setPublisher(parser.nextText());
			} else if ("issued".equals(name) || "published".equals(name)) {
				entry.setPublishDate(parser.nextText());
			}
		}
		return items;
	}

	/** The text within the current element, that of its child elements included. */
	private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		StringBuilder text = new StringBuilder();
		int depth = parser.getDepth();
		int event = parser.next();
		// The loop stops at the end tag at the starting depth; deeper end tags belong to child
		// elements.
		while (event != XmlPullParser.END_TAG || parser.getDepth() > depth) {
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
			event = parser.next();
		}
		return text.toString();
	}

	/** Sorts an entry by its links: a book, a login/logout/register link or a sub-catalogue. */
	private static Map<String, BookSummary> toItem(BookSummary entry, List<PageNavi> links) {
		// An entry with no acquisition link and no login, logout or register link is a
		// sub-catalogue.
		String key = "dir";
		for (PageNavi link : links) {
			String rel = link.getRel() == null ? "" : link.getRel();
			if (rel.startsWith(IMAGE)) {
				if (entry.getCoverLink() == null || rel.endsWith("thumbnail")) {
					entry.setCoverLink(link);
				}
			} else if (rel.startsWith(ACQUISITION)) {
				// An acquisition link always makes the entry a book, whatever link came before;
				// the last one wins.
				entry.setAcquisitionLink(link);
				key = "data";
			} else if (entry.getLink() == null) {
				entry.setLink(link);
				if (!key.equals("data") && (rel.equals("login") || rel.equals("logout") || rel.equals("register"))) {
					key = rel;
				}
			}
		}
		// Each link stands in for the other when one is missing, so a book without a navigation
		// link opens its acquisition address.
		if (entry.getLink() == null) {
			entry.setLink(entry.getAcquisitionLink());
		}
		if (entry.getAcquisitionLink() == null) {
			entry.setAcquisitionLink(entry.getLink());
		}
		Map<String, BookSummary> item = new HashMap<String, BookSummary>();
		item.put(key, entry);
		return item;
	}

	/** The Atom search template of an OpenSearch description, or null. */
	private static String parseTemplate(String url, byte[] description) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(description), null);
		String template = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// The first Url element is kept unless a later one has an atom type; the last atom one
			// wins.
			if (event == XmlPullParser.START_TAG && "Url".equals(parser.getName())) {
				String type = parser.getAttributeValue(null, "type");
				if (template == null || (type != null && type.contains("atom"))) {
					template = resolve(url, parser.getAttributeValue(null, "template"));
				}
			}
		}
		return template;
	}

	private static String resolve(String base, String href) {
		try {
			// Relative addresses resolve against base; a malformed one is returned as given.
			return href == null ? null : new URL(new URL(base), href).toString();
		} catch (IOException e) {
			return href;
		}
	}

	public void setPageTracker(Handler pageTracker) {
		this.pageTracker = pageTracker;
	}

	/** The site's catalogue address, which keys its stored record and account. */
	public String getUrl() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/** The search address the library stored for the site, used until a feed gives one. */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The first address loaded, the site's first page. */
	public String getInitPath() {
		return initPath;
	}

	/** The address loaded last. */
	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public PageNavi getSearchLink() {
		return searchLink;
	}

	/**
	 * The stored address is used only while no feed has given a search address.
	 */
	public String getSearchUrl() {
		return searchUrl != null ? searchUrl : logo;
	}

	public PageNavi getNextPage() {
		return nextPage;
	}

	public void setNextPage(PageNavi nextPage) {
		this.nextPage = nextPage;
	}
}
