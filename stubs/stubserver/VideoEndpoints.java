package stubserver;

import static stubserver.StandInServer.contains;
import static stubserver.StandInServer.listPage;
import static stubserver.StandInServer.records;
import static stubserver.StandInServer.str;
import static stubserver.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the library's video interfaces, written for this project: the video categories, the
 * recommended series, the videos found by keyword (GBK-encoded, as the app sends it) or by category,
 * one page or the count of hits, and a cover picture for each video; all from data/video.
 */
public class VideoEndpoints {

	static final String MC = "mc.m.library.example";

	private static final int PAGE_SIZE = 10;

	static void register(StandInServer s) {
		s.route(MC + "/apis/category/video.jspx", VideoEndpoints::categories);
		s.route(MC + "/apis/ird/reco.jspx", VideoEndpoints::recommended);
		s.route(MC + "/apis/video/search.jspx", VideoEndpoints::search);
		s.route(MC + "/video/covers/", VideoEndpoints::cover);
	}

	/** {"categories": [{"id", "name"}]}. */
	private static void categories(StandInServer.Request request) throws IOException {
		JsonObject answer = new JsonObject();
		answer.add("categories", JsonParser.parseString(StandInServer.data("video/categories.json")));
		request.json(answer.toString());
	}

	/** channel=video, count: {"series": the first count recommended videos}. */
	private static void recommended(StandInServer.Request request) throws IOException {
		JsonArray series = new JsonArray();
		int count = toInt(request.param("count"), PAGE_SIZE);
		if ("video".equals(request.param("channel"))) {
			for (JsonObject video : records("video/videos.json")) {
				if (video.get("recommended").getAsBoolean() && series.size() < count) {
					series.add(item(video));
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("series", series);
		request.json(answer.toString());
	}

	/**
	 * sw (in the title or speaker) or cid; with getcount=1 {"count": hits}, else {"videos": the hits
	 * of page (from 1)}.
	 */
	private static void search(StandInServer.Request request) throws IOException {
		Map<String, String> p = request.gbkParams();
		String keyword = p.get("sw");
		String cid = p.get("cid");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject video : records("video/videos.json")) {
			if (cid != null ? cid.equals(str(video, "cid")) : contains(video, keyword, "title", "speaker")) {
				hits.add(video);
			}
		}
		JsonObject answer = new JsonObject();
		if ("1".equals(p.get("getcount"))) {
			answer.addProperty("count", hits.size());
		} else {
			answer.add("videos", listPage(hits, p.get("page"), PAGE_SIZE, VideoEndpoints::item).get("list"));
		}
		request.json(answer.toString());
	}

	/** /video/covers/{id}.png: a picture in a colour of the video's own. */
	private static void cover(StandInServer.Request request) throws IOException {
		String id = request.name().replace(".png", "");
		request.png(StandInServer.picture(80, 60, 0x404040 | (id.hashCode() * 0x45D9F3B & 0xBFBFBF)));
	}

	private static JsonObject item(JsonObject video) {
		JsonObject item = new JsonObject();
		String id = str(video, "id");
		item.addProperty("id", id);
		item.addProperty("title", str(video, "title"));
		item.addProperty("speaker", str(video, "speaker"));
		item.addProperty("coverUrl", "http://" + MC + "/video/covers/" + id + ".png");
		item.addProperty("url", "http://" + MC + "/video/play/" + id + ".mp4");
		return item;
	}
}
