package com.chaoxing.upload.entity;

import java.io.Serializable;

/**
 * Stand-in for the outside reader library's upload record, written for this project: one file to
 * upload to the cloud disk (a shelf book), where it goes, and how far its upload has come. An
 * upload is known by its key, the book's ssid. It goes into an Intent as a Serializable.
 */
public class UploadFileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The upload screen's own choice of files: the books of the shelf. */
	public static final int DEFAULT_TYPE = 0;

	/** The kinds of file: a book, an audio book. */
	public static final int TYPE_BOOK = 1;
	public static final int TYPE_AUDIO_BOOK = 2;

	/** The state of an upload that is not done yet; its list holds the unfinished uploads. */
	public static final int UPLOADING = 0;

	private String ssid;
	private String title;
	private String author;
	private String description;
	private int type;
	private String filePath;
	private String uploadUrl;
	private String md5;
	private String crc;
	private String owner;
	/** 0 uploading, 1 done, 2 paused or stopped. */
	private int state;
	private int speed;
	private int uploadedSize;
	private long totalSize;
	private long uploadTime;
	private int startTime;

	/** The upload's key: the book's ssid. */
	public String getKey() {
		return ssid;
	}

	/** The id the upload's listeners are told: its key. */
	public String getId() {
		return ssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/** The check sum the server knows the file by (its MD5). */
	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getUploadedSize() {
		return uploadedSize;
	}

	public void setUploadedSize(int uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	/** The file's size in bytes. */
	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/** When the upload was done, in milliseconds since 1970. */
	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	/** When the upload was (re)started, in seconds since 1970. */
	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
