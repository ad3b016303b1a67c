package com.chaoxing.pathserver;

import com.chaoxing.util.ReaderConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the outside reader library's answer of the path server, written for this project:
 * what a book protocol link stands for (the book's details and the address of its file).
 */
public class PathResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The path server, which resolves a link given as "protocol". */
	public static final String PATH_SERVER_URL = "http://pathserver.m.library.example/resolve";

	private String ssid;
	private String title;
	private String author;
	private String publisher;
	private String publishDate;
	private int pageNum;
	private String bookType;
	private String pdzUrl;

	/** Asks the path server what the link stands for; null when it knows no such book. */
	public static PathResponse resolve(String bookProtocol) throws IOException {
		URL url = new URL(PATH_SERVER_URL + "?protocol=" + URLEncoder.encode(bookProtocol, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			if (ReaderConstants.userAgent != null) {
				conn.setRequestProperty("User-Agent", ReaderConstants.userAgent);
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
			PathResponse r = new PathResponse();
			r.ssid = json.getString("ssid");
			r.title = json.optString("title", null);
			r.author = json.optString("author", null);
			r.publisher = json.optString("publisher", null);
			r.publishDate = json.optString("publishDate", null);
			r.pageNum = json.optInt("pageNum");
			r.bookType = json.optString("bookType", null);
			r.pdzUrl = json.optString("pdzUrl", null);
			return r;
		} catch (FileNotFoundException e) {
			return null;
		} catch (JSONException e) {
			throw new IOException("bad answer from the path server", e);
		} finally {
			conn.disconnect();
		}
	}

	public String getSsid() {
		return ssid;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public int getPageNum() {
		return pageNum;
	}

	public String getBookType() {
		return bookType;
	}

	public String getPdzUrl() {
		return pdzUrl;
	}
}
