package com.chaoxing.pathserver;

import com.chaoxing.util.HashUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for the outside reader library's description of a resource read page by page (a
 * journal issue), written for this project: its issue, page count and the page count of each kind
 * of page.
 */
public class ResourceData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String year;
	private int pageCount;
	/** Page counts by kind of page. */
	public final HashMap<Integer, Integer> pageCounts = new HashMap<Integer, Integer>();

	public void setYear(String year) {
		this.year = year;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageNum() {
		return pageCount;
	}

	/** The key of the resource: a hash of its issue and page count. */
	public String getSsid() {
		return String.valueOf(HashUtil.hash(year + "/" + pageCount));
	}
}
