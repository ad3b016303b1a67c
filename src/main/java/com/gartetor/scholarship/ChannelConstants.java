package com.gartetor.scholarship;

/**
 * Channel settings of the scholarship screens.
 */
public class ChannelConstants {
	public static boolean supportMeeting;
	public static boolean customChannel;
	public static String webAppViewerName;

	/**
	 * The channel ids in the order book, chapter, journal, newspaper, video, thesis; each id is the
	 * ResultAdapter view type of that channel's rows (chapter 0, book 1, journal 2, newspaper 3,
	 * video 4, thesis 5).
	 */
	public static final int[] CHANNELS = { 1, 0, 2, 3, 4, 5 };
	/** The channels in the order of the channel bar's tabs. */
	public static final int[] TAB_ORDER = { 0, 1, 2, 3, 4, 5 };
	/**
	 * Follows the tab count (6 here); it only changes if TAB_ORDER is replaced by a different
	 * array.
	 */
	public static int channelCount = TAB_ORDER.length;

	/** Whether the search results offer the filter popup. */
	public static boolean filterEnabled = true;
	/** Whether the detail screens offer adding to the favourites. */
	public static boolean collectEnabled = true;
	public static boolean showFavorite = true;
	/** Whether the library's own holdings open through libraryAction rather than a web page. */
	public static boolean useLibraryAction;
	public static String libraryAction;
	/** Whether the newspaper viewer shows its footer, with the favourite and share buttons. */
	public static boolean showFooter = true;
}
