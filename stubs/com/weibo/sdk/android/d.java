package com.weibo.sdk.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside Sina weibo SDK's request parameters (the SDK's own short class name
 * kept), written for this project: names and values in the order they were added.
 */
public class d {

	private final List<String> names = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	/** Adds a parameter. */
	public void a(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public int size() {
		return names.size();
	}

	public String name(int i) {
		return names.get(i);
	}

	public String value(int i) {
		return values.get(i);
	}
}
