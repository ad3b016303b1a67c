package com.gartetor;

/**
 * Switches and names that the application sets at start for the shared modules.
 */
public class ModuleConfig {
	/**
	 * Unset until the application assigns them; before that, readers see false or null.
	 */
	public static boolean isHubVersion;
	public static boolean isDongchengVersion;
	public static boolean useVitamio;
	public static String loadNextPageAction;
	public static String notifyDataAction;
	/** The login screen that {@code BookShelfManager.startLoginIfNeeded} opens. */
	public static String loginActivityName;
}
