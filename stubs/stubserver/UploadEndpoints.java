package stubserver;

import static stubserver.CloudEndpoints.md5;
import static stubserver.CloudEndpoints.refuse;
import static stubserver.StandInServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the cloud disk's upload server, written for this project: the check call answers
 * which of the files named in "res" (a JSON list of crc, name and filesize; URL-encoded) the
 * signed-in user's disk already holds, by their MD5 (crc); the upload takes the POST's body onto
 * the user's disk (in the cloud stand-in's files, the content in a temporary file), unless the disk
 * holds it already. While a test has set {@link #hold}, an upload waits for it before it answers.
 */
public final class UploadEndpoints {

	/** When set, an upload waits (up to 20 s) until it counts down. */
	public static volatile CountDownLatch hold;

	private static final AtomicInteger ids = new AtomicInteger();

	private UploadEndpoints() {
	}

	static void register(StandInServer s) {
		s.route(CloudEndpoints.HOST + "check", UploadEndpoints::check);
		s.route(CloudEndpoints.HOST + "upload", UploadEndpoints::upload);
	}

	private static void check(StandInServer.Request request) throws IOException {
		String disk = CloudEndpoints.user(request);
		String res = request.param("res");
		if (disk == null || res == null) {
			request.json(refuse("Log in first and name the files."));
			return;
		}
		JsonArray held = new JsonArray();
		for (JsonElement e : JsonParser.parseString(URLDecoder.decode(res, "UTF-8")).getAsJsonArray()) {
			String crc = e.getAsJsonObject().get("crc").getAsString();
			if (holds(disk, crc)) {
				JsonObject item = new JsonObject();
				item.addProperty("crc", crc);
				item.addProperty("state", 1);
				held.add(item);
			}
		}
		request.json(result(1, held).toString());
	}

	private static void upload(StandInServer.Request request) throws IOException {
		String disk = CloudEndpoints.user(request);
		String name = request.param("name");
		String fileName = request.param("filename");
		if (disk == null || name == null || fileName == null) {
			request.json(refuse("Log in first and name the file."));
			return;
		}
		CountDownLatch wait = hold;
		if (wait != null) {
			try {
				wait.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (!holds(disk, md5(request.body))) {
			int dot = fileName.lastIndexOf('.');
			String suffix = dot < 0 ? "" : fileName.substring(dot + 1);
			Path content = Files.createTempFile("upload", "." + suffix);
			content.toFile().deleteOnExit();
			Files.write(content, request.body);
			JsonObject file = new JsonObject();
			file.addProperty("id", "u" + ids.incrementAndGet());
			file.addProperty("disk", disk);
			file.addProperty("parent", "");
			file.addProperty("name", name);
			file.addProperty("suffix", suffix);
			file.addProperty("blob", content.toAbsolutePath().toString());
			file.addProperty("from", "Bookshelf");
			CloudEndpoints.addFile(file);
		}
		request.json(result(1, "Uploaded.").toString());
	}

	/** Whether a file of the disk has this MD5. */
	private static boolean holds(String disk, String crc) throws IOException {
		synchronized (CloudEndpoints.class) {
			for (JsonObject f : CloudEndpoints.files) {
				if (f.get("disk").getAsString().equals(disk) && f.has("blob")
						&& md5(Files.readAllBytes(CloudEndpoints.blob(f))).equals(crc)) {
					return true;
				}
			}
		}
		return false;
	}
}
