package com.chaoxing.share.bean;

import android.graphics.Bitmap;

import org.apache.http.NameValuePair;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the outside share library's shared item, written for this project: what a screen
 * shares (kind, title, text, link, picture) and the platform it goes to. The WeChat message carries
 * the item's address for the app as url ("shareMediaType=..&..") or as params.
 */
public class ShareBean implements Serializable {

	private int type;
	private String title;
	private String content;
	private String url;
	private String shareUrl;
	private int shareType;
	private List<NameValuePair> params;
	/** Not carried when the bean is handed to another screen. */
	private transient Bitmap thumbnail;

	/** The kind of item (0 book, 2 journal, 6 newspaper ...); 7 shares the title alone. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** The item's link. */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The item's picture, as an address or a file path. */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** The platform: 1 Sina, 2 Tencent, 3 Renren. */
	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
