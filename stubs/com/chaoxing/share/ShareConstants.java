package com.chaoxing.share;

/**
 * Stand-in for the outside share library's constants, written for this project.
 */
public class ShareConstants {

	/** The intent action that opens the detail of a shared item by its "id" extra. */
	public static String openDetailAction = "com.chaoxing.share.action.OPEN_DETAIL";
}
