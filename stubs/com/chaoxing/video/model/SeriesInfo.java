package com.chaoxing.video.model;

import java.io.Serializable;

/**
 * Stand-in for the outside video library's video record, written for this project: one video or
 * series (a recommended series, a search hit, a video of a category) with its id, title, speaker,
 * cover address and the address the player opens. It goes to the player screen in the extras.
 */
public class SeriesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String speaker;
	private String coverUrl;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
