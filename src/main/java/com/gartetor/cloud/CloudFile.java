/*
 * Holds one cloud disk entry, a file or a directory, as string fields for its ids, name, path,
 * suffix, description, cover, size, checksum and source, plus directory, root and open flags.
 * Instances are built by the listing and info tasks and passed between components as a Parcelable,
 * with CloudFileCreator rebuilding them from a Parcel. Many accessors are aliases that read or
 * write the same fields under other names, such as getUrl over path and isPublic over open, so
 * changing one field changes every alias over it.
 */
package com.gartetor.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudFile implements Parcelable {

	/**
	 * Android looks up this static field by name when unparcelling.
	 */
	public static final Creator<CloudFile> CREATOR = new CloudFileCreator();

	private String id;
	private String parentId;
	private String name;
	private String path;
	private String suffix;
	private String description;
	private String cover;
	private String size;
	private String crc;
	private String from;
	private boolean directory;
	private boolean root;
	private boolean open;

	public CloudFile() {}
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
	 * other shifts every later value.
	 */
	public CloudFile(Parcel source) {
		id = source.readString();
		name = source.readString();
		path = source.readString();
		parentId = source.readString();
		suffix = source.readString();
		description = source.readString();
		cover = source.readString();
		size = source.readString();
		crc = source.readString();
		from = source.readString();
		
		// Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads as
		// true.
		directory = source.readByte() != 0;
		root = source.readByte() != 0;
		open = source.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// name and path are written before parentId, so the parcel order differs from the field
		// declarations and must be kept in step with the Parcel constructor.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(parentId);
		dest.writeString(suffix);
		dest.writeString(description);
		dest.writeString(cover);
		dest.writeString(size);
		dest.writeString(crc);
		dest.writeString(from);
		
		dest.writeByte((byte)(directory ? 1 : 0));
		dest.writeByte((byte)(root ? 1 : 0));
		dest.writeByte((byte)(open ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// Returns 0, declaring no special contents such as file descriptors.
		return 0;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}
	
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/** The id; a user's own disk is stored under the user's key. */
	public void setDiskId(String diskId) {
		this.id = diskId;
	}

	/**
	 * isDir and isFolder return the same directory flag as isDirectory.
	 */
	public boolean isDir() {
		return directory;
	}

	public boolean isFolder() {
		return directory;
	}

	/**
	 * An open entry is reported as public.
	 */
	public boolean isPublic() {
		return open;
	}

	public String getCoverUrl() {
		return cover;
	}

	/** The file's checksum. */
	public String getMd5() {
		return crc;
	}

	public String getSource() {
		return from;
	}

	public String getExtension() {
		return suffix;
	}

	/** The file's address, kept as its path. */
	public String getUrl() {
		return path;
	}

	public void setUrl(String url) {
		this.path = url;
	}

}
