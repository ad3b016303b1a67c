package com.chaoxing.video.loader;

import com.chaoxing.video.parser.CategoryParser;

/**
 * Stand-in for the outside video library's data loader, written for this project: it fetches and
 * reads one video list answer and hands back the parser holding it.
 */
public class VideoDataLoader {

	/** The parser after reading the answer at url; its lists are empty or null when that failed. */
	public CategoryParser load(String url) {
		CategoryParser parser = new CategoryParser();
		parser.setUrl(url);
		parser.parse();
		return parser;
	}
}
