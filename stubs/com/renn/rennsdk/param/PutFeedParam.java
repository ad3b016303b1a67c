/*
 * Holds a new feed's fields as they are set; only the message can be read back.
 */
package com.renn.rennsdk.param;

/**
 * Stand-in for the outside Renren SDK's new-feed request, written for this project.
 */
public class PutFeedParam {

	private String title;
	private String message;
	private String description;
	private String actionTargetUrl;
	private String imageUrl;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setActionTargetUrl(String actionTargetUrl) {
		this.actionTargetUrl = actionTargetUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
