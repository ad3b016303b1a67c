package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
			for (JsonObject video : videos()) {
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
		Map<String, String> p = gbkParams(request);
		String keyword = p.get("sw");
		String cid = p.get("cid");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject video : videos()) {
			if (cid != null ? cid.equals(str(video, "cid"))
					: contains(str(video, "title"), keyword) || contains(str(video, "speaker"), keyword)) {
				hits.add(video);
			}
		}
		JsonObject answer = new JsonObject();
		if ("1".equals(p.get("getcount"))) {
			answer.addProperty("count", hits.size());
		} else {
			int page = Math.max(1, toInt(p.get("page"), 1));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
				list.add(item(hits.get(i)));
			}
			answer.add("videos", list);
		}
		request.json(answer.toString());
	}

	/** /video/covers/{id}.png: a picture in a colour of the video's own. */
	private static void cover(StandInServer.Request request) throws IOException {
		String id = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".png", "");
		BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_ARGB);
		int colour = 0xFF404040 | (id.hashCode() * 0x45D9F3B & 0xBFBFBF);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		request.send(200, "image/png", out.toByteArray());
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

	private static List<JsonObject> videos() throws IOException {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : JsonParser.parseString(StandInServer.data("video/videos.json")).getAsJsonArray()) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** The query decoded as GBK, the encoding the app sends keywords in. */
	private static Map<String, String> gbkParams(StandInServer.Request request) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = request.exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					params.put(URLDecoder.decode(pair.substring(0, i), "GBK"), URLDecoder.decode(pair.substring(i + 1), "GBK"));
				}
			}
		}
		return params;
	}

	private static boolean contains(String text, String keyword) {
		return keyword != null && !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) ? o.get(name).getAsString() : "";
	}

	private static int toInt(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
