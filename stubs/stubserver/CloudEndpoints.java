package stubserver;

import static stubserver.StandInServer.records;
import static stubserver.StandInServer.result;
import static stubserver.StandInServer.str;
import static stubserver.StandInServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the cloud disk server, written for this project: the readers' disks
 * (data/cloud/disks.json) and their files and folders (data/cloud/files.json, contents under
 * data/cloud/files). It lists the public disks, a disk's or folder's files, the signed-in user's
 * own files (the user is named by the uid and puid parameters; the user's disk has the id
 * "uid_puid" and is made on first use), deletes the user's files, makes the user's disk public or
 * private, searches the files and the disks of the public disks, and serves the files and covers.
 * What changes is kept in memory in {@link #disks} and {@link #files}; {@link #reset()} reloads the
 * data files.
 */
public final class CloudEndpoints {

	static final String HOST = "cloud.example/reader_cloud/";
	static final String FILES = "http://" + HOST + "file/";

	/** The disks by id: id, name, description, cover, open. */
	public static final Map<String, JsonObject> disks = new LinkedHashMap<String, JsonObject>();
	/**
	 * The files and folders of all disks: id, disk, parent (the folder's id, empty at the top),
	 * name, directory, suffix, from and blob (the content's file name under data/cloud/files).
	 */
	public static final List<JsonObject> files = new ArrayList<JsonObject>();

	private CloudEndpoints() {
	}

	static void register(StandInServer s) throws IOException {
		reset();
		s.route(HOST + "hot", request -> request.json(page(request, publicDisks(null))));
		s.route(HOST + "list", request -> request.json(page(request,
				children(request.param("diskId"), request.param("parentId")))));
		s.route(HOST + "my", request -> {
			String disk = user(request);
			request.json(disk == null ? refuse("Log in first.")
					: page(request, children(disk, request.param("parentId"))));
		});
		s.route(HOST + "delete", request -> request.json(delete(user(request), request.param("id"))));
		s.route(HOST + "info", request -> request.json(info(request.param("id"))));
		s.route(HOST + "root", request -> request.json(info(user(request))));
		s.route(HOST + "home", request -> request.json(info(user(request))));
		s.route(HOST + "open", request -> request.json(setOpen(user(request), true, request.param("name"))));
		s.route(HOST + "close", request -> request.json(setOpen(user(request), false, null)));
		s.route(HOST + "search", request -> request.json(page(request, search(request.param("keyword"),
				"2".equals(request.param("type"))))));
		s.route(HOST + "file/", request -> {
			JsonObject file = file(request.name());
			if (file == null || !file.has("blob")) {
				request.send(404, "text/plain", "no such file");
			} else {
				request.file(blob(file), "application/octet-stream");
			}
		});
		s.route(HOST + "cover/", request -> request.file(
				StandInServer.dataPath("cloud/covers/" + request.name()), "image/png"));
	}

	/** Puts the disks and files back as the data files have them. */
	public static synchronized void reset() throws IOException {
		disks.clear();
		for (JsonObject disk : records("cloud/disks.json")) {
			disks.put(disk.get("id").getAsString(), disk);
		}
		files.clear();
		files.addAll(records("cloud/files.json"));
	}

	/** The signed-in user's disk, made on first use, or null when the request names no user. */
	static synchronized String user(StandInServer.Request request) {
		String uid = request.param("uid");
		if (uid == null || uid.isEmpty()) {
			return null;
		}
		String id = uid + "_" + request.param("puid");
		if (!disks.containsKey(id)) {
			JsonObject disk = new JsonObject();
			disk.addProperty("id", id);
			disk.addProperty("name", "");
			disk.addProperty("description", "");
			disk.addProperty("cover", "");
			disk.addProperty("open", false);
			disks.put(id, disk);
		}
		return id;
	}

	/** Adds a file to a disk, as an upload does. */
	public static synchronized void addFile(JsonObject file) {
		files.add(file);
	}

	/** Where a file's content is: its blob under data/cloud/files, or the absolute path an upload gave. */
	public static Path blob(JsonObject file) {
		return StandInServer.dataPath("cloud/files").resolve(file.get("blob").getAsString());
	}

	/** The file or folder with the id, or null. */
	public static synchronized JsonObject file(String id) {
		for (JsonObject f : files) {
			if (f.get("id").getAsString().equals(id)) {
				return f;
			}
		}
		return null;
	}

	private static synchronized List<JsonObject> children(String disk, String parent) throws IOException {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject f : files) {
			if (f.get("disk").getAsString().equals(disk) && f.get("parent").getAsString().equals(orEmpty(parent))) {
				list.add(fileItem(f, str(f, "from")));
			}
		}
		return list;
	}

	/** The public disks whose name or description holds the keyword (all of them for null). */
	private static synchronized List<JsonObject> publicDisks(String keyword) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : disks.values()) {
			if (d.get("open").getAsBoolean()
					&& (keyword == null || contains(str(d, "name"), keyword) || contains(str(d, "description"), keyword))) {
				list.add(diskItem(d));
			}
		}
		return list;
	}

	/** The disks, or the files (not folders) of the public disks, that match the keyword. */
	private static synchronized List<JsonObject> search(String keyword, boolean searchDisks) throws IOException {
		if (searchDisks) {
			return publicDisks(orEmpty(keyword));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject f : files) {
			JsonObject disk = disks.get(f.get("disk").getAsString());
			if (disk != null && disk.get("open").getAsBoolean() && !isDirectory(f)
					&& contains(str(f, "name"), orEmpty(keyword))) {
				list.add(fileItem(f, str(disk, "name")));
			}
		}
		return list;
	}

	/** Deletes one of the user's files; a folder must be empty first. */
	private static synchronized String delete(String disk, String id) {
		JsonObject file = file(id);
		if (disk == null) {
			return refuse("Log in first.");
		}
		if (file == null || !file.get("disk").getAsString().equals(disk)) {
			return refuse("This file is not on your disk.");
		}
		for (JsonObject f : files) {
			if (f.get("disk").getAsString().equals(disk) && f.get("parent").getAsString().equals(id)) {
				return refuse("The folder is not empty.");
			}
		}
		files.remove(file);
		return result(1, "Deleted.").toString();
	}

	/** Makes the user's disk public under the name, or private. */
	private static synchronized String setOpen(String disk, boolean open, String name) {
		if (disk == null) {
			return refuse("Log in first.");
		}
		if (open && (name == null || name.trim().isEmpty())) {
			return refuse("The disk needs a name.");
		}
		JsonObject d = disks.get(disk);
		d.addProperty("open", open);
		if (open) {
			d.addProperty("name", name.trim());
		}
		return info(disk);
	}

	/** id, name, open and cover of the disk. */
	private static synchronized String info(String id) {
		JsonObject d = id == null ? null : disks.get(id);
		if (d == null) {
			return refuse("No such disk.");
		}
		return result(1, diskItem(d)).toString();
	}

	/** One page of the list ("page" from 1, "pageSize"), as the client reads it. */
	private static String page(StandInServer.Request request, List<JsonObject> all) {
		int page = toInt(request.param("page"), 1);
		int pageSize = toInt(request.param("pageSize"), 20);
		JsonArray list = new JsonArray();
		for (JsonObject item : StandInServer.page(all, page, pageSize)) {
			list.add(item);
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("page", page);
		msg.addProperty("pageSize", pageSize);
		msg.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
		msg.addProperty("allCount", all.size());
		msg.add("list", list);
		return result(1, msg).toString();
	}

	private static JsonObject diskItem(JsonObject d) {
		JsonObject item = new JsonObject();
		item.addProperty("id", str(d, "id"));
		item.addProperty("name", str(d, "name"));
		item.addProperty("path", "");
		item.addProperty("suffix", "");
		item.addProperty("description", str(d, "description"));
		item.addProperty("cover", str(d, "cover"));
		item.addProperty("directory", true);
		item.addProperty("root", true);
		item.addProperty("open", d.get("open").getAsBoolean());
		return item;
	}

	/** A file or folder; a file has its address (path), size and md5 (crc). */
	private static JsonObject fileItem(JsonObject f, String from) throws IOException {
		JsonObject item = new JsonObject();
		item.addProperty("id", str(f, "id"));
		item.addProperty("name", str(f, "name"));
		item.addProperty("suffix", str(f, "suffix"));
		item.addProperty("description", "");
		item.addProperty("cover", "");
		item.addProperty("directory", isDirectory(f));
		item.addProperty("root", false);
		JsonObject disk = disks.get(f.get("disk").getAsString());
		item.addProperty("open", disk != null && disk.get("open").getAsBoolean());
		item.addProperty("from", from);
		if (f.has("blob")) {
			byte[] content = Files.readAllBytes(blob(f));
			item.addProperty("path", FILES + str(f, "id"));
			item.addProperty("size", size(content.length));
			item.addProperty("crc", md5(content));
		} else {
			item.addProperty("path", "");
		}
		return item;
	}

	private static String size(long bytes) {
		return bytes < 1024 ? bytes + "B" : String.format(Locale.US, "%.1fKB", bytes / 1024.0);
	}

	static String md5(byte[] content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content);
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String refuse(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 0);
		answer.addProperty("errorMsg", message);
		return answer.toString();
	}

	private static boolean isDirectory(JsonObject f) {
		return f.has("directory") && f.get("directory").getAsBoolean();
	}

	/** Whether the text holds the keyword, in any case; the empty keyword is in every text. */
	private static boolean contains(String text, String keyword) {
		return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
