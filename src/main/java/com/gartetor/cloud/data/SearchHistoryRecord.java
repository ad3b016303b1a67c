package com.gartetor.cloud.data;

/**
 * One searched keyword of a search type, with how often and when it was last searched.
 */
public class SearchHistoryRecord {

	private int type;
	private String keyword;
	private int count;
	private long time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * getHistory sorts by this value, largest first.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
