package com.gartetor.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gartetor.statistics.StatisticsManager;
import com.gartetor.statistics.StatisticsService;
import com.gartetor.statistics.dao.StatisticInfo;

/**
 * Records the app's usage events. Each event becomes a {@link StatisticInfo} (a POST of the event
 * name and its parameters for the current user and unit) that {@link StatisticsService} queues and
 * sends.
 */
public class StatisticsLogger {

	/** Where the events are posted. */
	public static final String STATISTICS_URL = "http://mc.m.library.example/apis/other/statistics.jspx";

	/** An event with the given query-string parameters, such as a book put on the shelf. */
	public static void logEvent(Context context, String params) {
		send(context, "event", params);
	}

	public static void logRead(Context context, String params) {
		send(context, "read", params);
	}

	public static void logDownload(Context context, String params) {
		send(context, "download", params);
	}

	public static void logChapterRead(Context context, String params) {
		send(context, "chapterRead", params);
	}

	public static void logNewspaperRead(Context context, String params) {
		send(context, "newspaperRead", params);
	}

	/** A screen leaves the foreground. */
	public static void onPause(Context context) {
		// The page is the context's simple class name, so the event names the screen class itself.
		send(context, "pause", "page=" + context.getClass().getSimpleName());
	}

	/** A screen comes to the foreground. */
	public static void onResume(Context context) {
		send(context, "resume", "page=" + context.getClass().getSimpleName());
	}

	public static void onOpdsDownload(Context context) {
		// Events that carry no details pass null params, and only the event name is posted.
		send(context, "opdsDownload", null);
	}

	public static void logBookSearch(Context context) {
		send(context, "bookSearch", null);
	}

	public static void logChapterSearch(Context context) {
		send(context, "chapterSearch", null);
	}

	public static void logJournalSearch(Context context) {
		send(context, "journalSearch", null);
	}

	public static void logNewspaperSearch(Context context) {
		send(context, "newspaperSearch", null);
	}

	public static void logThesisSearch(Context context) {
		send(context, "thesisSearch", null);
	}

	public static void logVideoSearch(Context context) {
		send(context, "videoSearch", null);
	}

	public static void logBookCategory(Context context) {
		send(context, "bookCategory", null);
	}

	public static void logJournalCategory(Context context) {
		send(context, "journalCategory", null);
	}

	public static void logVideoCategory(Context context) {
		send(context, "videoCategory", null);
	}

	public static void logNewspaperCategory(Context context) {
		send(context, "newspaperCategory", null);
	}

	public static void logRenrenLogin(Context context) {
		send(context, "renrenLogin", null);
	}

	public static void onRenrenUnbind(Context context) {
		send(context, "renrenUnbind", null);
	}

	public static void onSinaBind(Context context) {
		send(context, "sinaBind", null);
	}

	public static void onSinaUnbind(Context context) {
		send(context, "sinaUnbind", null);
	}

	public static void onTencentBind(Context context) {
		send(context, "tencentBind", null);
	}

	public static void onTencentUnbind(Context context) {
		send(context, "tencentUnbind", null);
	}

	/**
	 * Hands the event to the statistics service, as the signed-in user or else as "guest".
	 */
	private static void send(Context context, String event, String params) {
		StatisticsManager manager = StatisticsManager.getInstance(context.getApplicationContext());
		StatisticInfo info = new StatisticInfo();
		info.setUrl(STATISTICS_URL);
		info.setMethod("POST");
		// Params follow the event name: "event=read&" plus params, or just "event=bookSearch" when
		// params are null or empty.
		info.setParams("event=" + event + (TextUtils.isEmpty(params) ? "" : "&" + params));
		String username = manager.getUsername();
		// A missing or empty username is recorded as "guest".
		info.setUsername(TextUtils.isEmpty(username) ? "guest" : username);
		info.setSchoolId(manager.getSchoolId());
		// The action is prefixed with the package name, and setClass makes the intent explicit for
		// StatisticsService.
		Intent intent = new Intent(context.getPackageName() + ".addStatistic");
		intent.setClass(context, StatisticsService.class);
		intent.putExtra("StatisticInfo", info);
		// The service queues and sends the event; this call returns without waiting for the
		// network.
		context.startService(intent);
	}
}
