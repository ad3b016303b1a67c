package com.chaoxing.video.parser;

import com.chaoxing.video.model.SeriesInfo;
import com.chaoxing.video.model.VideoCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Stand-in for the outside video library's list parser, written for this project: it fetches a
 * JSON answer and reads the lists it holds, each optional:
 * {"count":n, "categories":[{"id","name"}], "series":[video], "videos":[video]}, a video being
 * {"id","title","speaker","coverUrl","url"}. "series" are the recommended series, "videos" one
 * page of a search and "count" the number of hits of a search.
 */
public class CategoryParser {

	private String url;
	private int count = -1;
	private ArrayList<SeriesInfo> seriesList;
	private ArrayList<SeriesInfo> results;
	private ArrayList<VideoCategory> categories;

	public void setUrl(String url) {
		this.url = url;
	}

	/** 0 when parsed, -1 without a URL, 1 when the download failed, 2 for an empty answer, 3 when unreadable. */
	public int parse() {
		if (url == null) {
			return -1;
		}
		String text;
		try {
			text = download(url);
		} catch (IOException e) {
			return 1;
		}
		if (text.length() == 0) {
			return 2;
		}
		try {
			JSONObject json = new JSONObject(text);
			count = json.optInt("count", -1);
			seriesList = readVideos(json.optJSONArray("series"));
			results = readVideos(json.optJSONArray("videos"));
			categories = new ArrayList<VideoCategory>();
			JSONArray cates = json.optJSONArray("categories");
			for (int i = 0; cates != null && i < cates.length(); i++) {
				JSONObject item = cates.getJSONObject(i);
				VideoCategory category = new VideoCategory();
				category.setId(item.optString("id"));
				category.setName(item.optString("name"));
				categories.add(category);
			}
			return 0;
		} catch (JSONException e) {
			return 3;
		}
	}

	/** The recommended series. */
	public ArrayList<SeriesInfo> getSeriesList() {
		return seriesList;
	}

	/** The videos of a search page. */
	public ArrayList<SeriesInfo> getResults() {
		return results;
	}

	public ArrayList<VideoCategory> getCategories() {
		return categories;
	}

	/** The number of hits of a search, or -1 when the answer had none (or was not read). */
	public int getCount() {
		return count;
	}

	private static ArrayList<SeriesInfo> readVideos(JSONArray array) throws JSONException {
		ArrayList<SeriesInfo> list = new ArrayList<SeriesInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			SeriesInfo info = new SeriesInfo();
			info.setId(item.optString("id"));
			info.setTitle(item.optString("title"));
			info.setSpeaker(item.optString("speaker"));
			info.setCoverUrl(item.optString("coverUrl"));
			info.setUrl(item.optString("url"));
			list.add(info);
		}
		return list;
	}

	private static String download(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			if (connection.getResponseCode() != 200) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
