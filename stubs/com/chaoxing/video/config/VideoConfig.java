package com.chaoxing.video.config;

/**
 * Stand-in for the outside video library's settings, written for this project.
 */
public class VideoConfig {
	/** Folder for the video files; the application sets it at start. */
	public static String videoDir;
}
