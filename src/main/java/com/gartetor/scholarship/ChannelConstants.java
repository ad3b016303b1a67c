package com.gartetor.scholarship;

/**
 * Channel settings of the scholarship screens.
 */
public class ChannelConstants {
	public static boolean supportMeeting;
	public static boolean customChannel;
	public static String webAppViewerName;
}
