package com.chaoxing.video.model;

/**
 * Stand-in for the outside video library's video category, written for this project: an id and a
 * name.
 */
public class VideoCategory {

	private String id;
	private String name;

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
}
