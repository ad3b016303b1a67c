package com.gartetor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.chaoxing.share.R;
import com.gartetor.AppRunner;
import com.gartetor.school.SchoolConfig;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailIsbnTest;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchChannelActivity;
import com.gartetor.statistics.dao.StatisticInfo;
import com.gartetor.statistics.dao.StatisticsDao;
import com.gartetor.statistics.dao.StatisticsDatabase;
import com.gartetor.ui.MainActivity;
import com.gartetor.weibo.AccountDatabase;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.weibo.WeiboSinaAuthActivity;
import com.gartetor.weibo.WeiboTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StatisticsEndpoints;

/**
 * Usage statistics from the app's start: a guest's search and a signed-in user's download are
 * recorded for them, queued, and sent to the stand-in server; events recorded offline (a weibo bind)
 * wait until the network is up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WeiboTest.DeviceCookieManager.class)
public class StatisticsTest {

	/**
	 * The singletons outlive a test's application: start them afresh on this one, with the session
	 * provider that the application set.
	 */
	@Before
	public void statisticsOfThisApp() throws Exception {
		// The provider is read before the reset. Clearing the singletons would lose it.
		Application app = RuntimeEnvironment.getApplication();
		Object provider = field(StatisticsManager.class, "provider").get(StatisticsManager.getInstance(app));
		assertNotNull("the application sets the session provider", provider);
		// Clearing each static instance makes the next getInstance build on this test's
		// application.
		for (Class<?> c : new Class<?>[] {StatisticsManager.class, StatisticsDao.class, StatisticsDatabase.class, AccountDatabase.class}) {
			field(c, "instance").set(null, null);
		}
		StatisticsManager.getInstance(app).setProvider((SessionProvider) provider);
		// The received list is static and shared between tests.
		StatisticsEndpoints.received.clear();
	}

	@Test
	public void guestSearchReachesTheServer() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.click(main, R.id.btnMainResources);
		ResourceChannelActivity channels = AppRunner.next(main, ResourceChannelActivity.class);
		AppRunner.click(channels, R.id.etSearch);
		SearchChannelActivity box = AppRunner.next(channels, SearchChannelActivity.class);
		((EditText) box.findViewById(R.id.etSearch)).setText("历史");
		AppRunner.click(box, R.id.btnSearch);

		// Without sign-in, the event is recorded for "guest".
		assertEquals("guest", recorded("bookSearch").getUsername());
		// sent also asserts that the queue was fully sent.
		sent("bookSearch");
	}

	@Test
	public void signedInUsersDownloadIsRecordedForThemAndTheirUnit() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.signIn(main, "20130001", "reader123");

		// The book of the ISBN, downloaded to the shelf through the path server.
		BookDetailActivity detail = BookDetailIsbnTest.openDetail(main);
		AppRunner.click(detail, R.id.llDownload);
		BookDetailIsbnTest.openPath(detail);

		StatisticInfo download = recorded("download");
		assertEquals("Li Ming", download.getUsername());
		// The event also records the unit id from the school configuration.
		assertEquals(SchoolConfig.getUnitId(main), download.getSchoolId());
		assertEquals("A Short Guide to the City Library", sent("download").get("title"));
	}

	@Test
	public void eventsRecordedOfflineWaitUntilTheNetworkIsBack() throws Exception {
		WeiboManagerActivity manager = WeiboTest.openManager(AppRunner.startApp());
		ConnectivityManager cm = (ConnectivityManager) manager.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the device counts as offline. The old value is kept to restore it
		// later.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Signs in to Sina: its sign-in page redirects with a token, which goes back to the manager.
		sinaButton(manager).performClick();
		WeiboTest.signIn(manager, AppRunner.next(manager, WeiboSinaAuthActivity.class),
				WeiboSinaAuthActivity.REDIRECT_URL + "#access_token=t&expires_in=3600&uid=1001");
		AppRunner.runStartedServices(StatisticsService.class);
		AppRunner.idle();
		// Offline, the service keeps the event queued: one row, and nothing received.
		assertEquals(1, queued());
		assertTrue(StatisticsEndpoints.received.isEmpty());

		shadowOf(cm).setActiveNetworkInfo(network);
		// The second click unbinds and records a second event. Both are then sent in the order
		// they were recorded.
		sinaButton(manager).performClick();
		AppRunner.runStartedServices(StatisticsService.class);
		AppRunner.waitFor("both events sent", () -> StatisticsEndpoints.received.size() == 2 && queued() == 0);
		assertEquals("sinaBind", StatisticsEndpoints.received.get(0).get("event"));
		assertEquals("sinaUnbind", StatisticsEndpoints.received.get(1).get("event"));
	}

	/** The bind/unbind button of the Sina row (the second on the first run). */
	private static Button sinaButton(WeiboManagerActivity manager) {
		AppRunner.idle();
		ListView list = (ListView) manager.findViewById(R.id.lvWeiboList);
		// getChildAt only finds laid-out rows, so the queue is run first. Row 1 is the second
		// account row.
		return (Button) list.getChildAt(1).findViewById(R.id.btnUnbind);
	}

	/** The record of the event that the app has handed to the statistics service. */
	private static StatisticInfo recorded(String event) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			StatisticInfo info = intent.getParcelableExtra("StatisticInfo");
			// The event must be the first parameter, followed by "&" or the end, so "bookSearch"
			// matches no longer event name.
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(StatisticsService.class.getName())
					&& info.getParams().matches("event=" + event + "(&.*)?")) {
				// The action is the package name with ".addStatistic" appended.
				assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".addStatistic", intent.getAction());
				return info;
			}
		}
		throw new AssertionError("no " + event + " recorded");
	}

	/** Lets the statistics service send the queue, and returns the parameters the server received for the event. */
	private static Map<String, String> sent(String event) {
		AppRunner.runStartedServices(StatisticsService.class);
		AppRunner.waitFor("the queue sent", () -> queued() == 0);
		for (Map<String, String> params : StatisticsEndpoints.received) {
			if (event.equals(params.get("event"))) {
				return params;
			}
		}
		throw new AssertionError("no " + event + " received");
	}

	/** The rows waiting in statistics.sqlite. */
	private static long queued() {
		// Counts the rows still queued in t_statistics.
		return DatabaseUtils.queryNumEntries(StatisticsDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDb(), "t_statistics");
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		// The fields used here are private static singleton fields.
		f.setAccessible(true);
		return f;
	}
}
