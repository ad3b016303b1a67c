/*
 * Drives the weibo account manager and the share screen through AppRunner to bind, unbind and
 * post. Each sign-in is played by handing the sign-in screen's WebView client a redirect address
 * whose fragment carries the token. The sign-in screen's result is then passed to the calling
 * screen by hand, and the accounts are checked in AccountDatabase, whose static instance is
 * cleared before each test. Posts are read back from the static posts lists of two classes, each
 * post an array checked as token first and text second. A CookieManager shadow drops null cookie
 * values so the Sina sign-in page can load.
 */
package com.gartetor.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.share.R;
import com.chaoxing.share.ShareHelper;
import com.chaoxing.share.bean.ShareBean;
import com.gartetor.AppRunner;
import com.gartetor.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Weibo accounts bound and unbound from the main screen, and a shared book posted through the share
 * screen, whose unbound platform signs in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WeiboTest.DeviceCookieManager.class)
public class WeiboTest {

	/**
	 * The title and link go into the shared book and into the expected text; their lengths also
	 * set where long content is cut.
	 */
	private static final String TITLE = "Taihu Lake Stories";
	private static final String URL = "http://m.library.example/book?dxNumber=000001";

	/** Each test starts with no stored accounts: the database instance outlives a test's app. */
	@Before
	public void forgetAccounts() throws Exception {
		// Clearing the static field by reflection makes the next getInstance build a fresh
		// instance on this test's application.
		Field instance = AccountDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void sinaAndTencentAccountsBindAndUnbind() throws Exception {
		MainActivity main = AppRunner.startApp();
		WeiboManagerActivity manager = openManager(main);
		ListView list = (ListView) manager.findViewById(R.id.lvWeiboList);

		// The first run's rows: Tencent, Sina, Renren.
		rowButton(list, 1).performClick();
		// Row 1 is Sina, so its button opens the Sina sign-in screen.
		WeiboSinaAuthActivity sina = AppRunner.next(manager, WeiboSinaAuthActivity.class);
		// The fragment's token, expiry and uid are what the Sina account must store, as the checks
		// below show.
		signIn(manager, sina, WeiboSinaAuthActivity.REDIRECT_URL + "#access_token=sina-token&expires_in=3600&uid=1001");
		rowButton(list, 0).performClick();
		WeiboTencentAuthActivity tencent = AppRunner.next(manager, WeiboTencentAuthActivity.class);
		// Tencent's fragment carries openid and nick; the checks find the openid as the token key
		// and the nick as the uid.
		signIn(manager, tencent, "http://www.company.example/#access_token=qq-token&expires_in=604800&openid=OPEN1&openkey=K&name=reader&nick=Reader");

		AccountDatabase db = AccountDatabase.getInstance(manager);
		// Accounts are looked up by id: "1" holds the Sina values and "2" the Tencent ones.
		WeiboAccount sinaAccount = db.getAccount("1");
		assertEquals("sina-token", sinaAccount.getAccessToken());
		assertEquals("1001", sinaAccount.getUid());
		assertTrue(sinaAccount.isAuthorized());
		WeiboAccount tencentAccount = db.getAccount("2");
		assertEquals("qq-token", tencentAccount.getAccessToken());
		assertEquals("OPEN1", tencentAccount.getTokenKey());
		assertEquals("Reader", tencentAccount.getUid());
		assertTrue(tencentAccount.isAuthorized());
		// Once bound, the row's button offers unbinding and the name field shows the uid.
		assertEquals(manager.getString(R.string.weibo_unbind), rowButton(list, 1).getText().toString());
		assertEquals("1001", ((TextView) row(list, 1).findViewById(R.id.tvUsername)).getText().toString());
		AppRunner.screenshot(manager, "WeiboManagerActivity-bound");

		// A share after Sina is unbound posts to Tencent alone.
		rowButton(list, 1).performClick();
		// The button click just above unbinds Sina; the Sina post count is taken now so the check
		// below can prove nothing more was posted to it.
		int sinaPosts = com.weibo.sdk.android.a.a_2.posts.size();
		// Dialog item 1 with empty content; Tencent is still bound, so no sign-in screen is
		// awaited here.
		WeiboShareActivity share = openShareScreen(main, "", 1);
		AppRunner.click(share, R.id.btnShare);
		AppRunner.waitFor("the post", share::isFinishing);
		// The shares run one after another; this runs after the last one.
		CountDownLatch shared = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
		// every share task queued before it; the 20-second bound keeps a stuck share from hanging
		// the test.
		AsyncTask.SERIAL_EXECUTOR.execute(shared::countDown);
		assertTrue(shared.await(20, TimeUnit.SECONDS));
		assertEquals("qq-token", last(com.tencent.b.a.c.posts)[0]);
		assertEquals(sinaPosts, com.weibo.sdk.android.a.a_2.posts.size());

		// Row 0's button unbinds Tencent; both accounts are still found by id afterwards, with
		// Sina's token and Tencent's uid emptied, and row 1 offers binding again.
		rowButton(list, 0).performClick();
		assertEquals("", db.getAccount("1").getAccessToken());
		assertEquals("", db.getAccount("2").getUid());
		assertEquals(manager.getString(R.string.bind), rowButton(list, 1).getText().toString());
	}

	@Test
	public void sharedBookSignsInToSinaAndPostsPrefilledText() throws Exception {
		String content = " Author: Wang Li Publisher: Wuxi Press";
		// No account is bound at the start, so picking item 0 makes the share screen open the Sina
		// sign-in first.
		WeiboShareActivity share = openShareScreen(AppRunner.startApp(), content, 0);
		WeiboSinaAuthActivity sina = AppRunner.next(share, WeiboSinaAuthActivity.class);
		signIn(share, sina, WeiboSinaAuthActivity.REDIRECT_URL + "#access_token=sina-token&expires_in=3600&uid=1001");

		// Title, content and link on separate lines; the 39-character content is below the
		// 79-character budget worked out in the next test, so nothing is cut.
		String text = TITLE + "\n" + content + "\n" + URL;
		assertEquals(text, ((EditText) share.findViewById(R.id.etWeiboContent)).getText().toString());
		AppRunner.screenshot(share, "WeiboShareActivity");
		AppRunner.click(share, R.id.btnShare);
		AppRunner.waitFor("the post", share::isFinishing);
		String[] post = last(com.weibo.sdk.android.a.a_2.posts);
		assertEquals("sina-token", post[0]);
		// The post's text equals the prefilled text exactly.
		assertEquals(text, post[1]);
	}

	@Test
	public void overLongTextIsCutToFitTitleAndLink() throws Exception {
		StringBuilder content = new StringBuilder();
		// Repeats the 21-character sentence 15 times, 315 characters, well past the limit.
		while (content.length() < 300) {
			content.append("Summary of the book. ");
		}
		WeiboShareActivity share = openShareScreen(AppRunner.startApp(), content.toString(), 1);
		WeiboTencentAuthActivity tencent = AppRunner.next(share, WeiboTencentAuthActivity.class);
		signIn(share, tencent, "http://www.company.example/#access_token=qq-token&expires_in=604800&openid=OPEN1&nick=Reader");

		// The content gets 140 less (title length - 1) and (link length - 1), "..." included.
		int budget = 140 - (TITLE.length() - 1) - (URL.length() - 1);
		// With an 18-character title and a 45-character link the budget is 140 - 17 - 44 = 79, so
		// the first 76 content characters are kept and "..." brings them to 79.
		String text = TITLE + "\n" + content.substring(0, budget - 3) + "...\n" + URL;
		assertEquals(text, ((EditText) share.findViewById(R.id.etWeiboContent)).getText().toString());
		AppRunner.click(share, R.id.btnShare);
		AppRunner.waitFor("the post", share::isFinishing);
		String[] post = last(com.tencent.b.a.c.posts);
		assertEquals("qq-token", post[0]);
		assertEquals(text, post[1]);
	}

	/** The weibo accounts' screen from the main screen's entry, with the weibo service running. */
	public static WeiboManagerActivity openManager(MainActivity main) {
		// Runs the weibo service before clicking the main screen's weibo entry, so it is up when
		// the manager screen opens.
		AppRunner.runService(WeiboService.class);
		AppRunner.click(main, com.gartetor.R.id.btnMainWeibo);
		return AppRunner.next(main, WeiboManagerActivity.class);
	}

	/** Shares a book from the main screen to platform item of the share dialog. */
	private static WeiboShareActivity openShareScreen(MainActivity main, String content, int platformItem) throws Exception {
		AppRunner.runService(WeiboService.class);
		ShareBean book = new ShareBean();
		book.setTitle(TITLE);
		book.setContent(content);
		book.setUrl(URL);
		// ShareHelper gets a lambda that returns the book and shows a dialog of platforms, which
		// is taken as the latest dialog.
		new ShareHelper(main, () -> book).share();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// clickOnItem picks the platform by its position in the dialog's list.
		shadowOf(dialog).clickOnItem(platformItem);
		WeiboShareActivity share = AppRunner.next(main, WeiboShareActivity.class);
		// Idles so whatever the share screen starts on opening, such as a sign-in screen, has
		// happened before the caller looks for it.
		AppRunner.idle();
		return share;
	}

	/** The sign-in page redirects to the given address; its result goes back to the caller. */
	public static void signIn(Activity caller, Activity auth, String redirectUrl) {
		WebView web = findWebView(auth.getWindow().getDecorView());
		// Handing the redirect address to the page client's onPageStarted plays the page's
		// redirect; the sign-in screen must read the token from it and finish at once.
		shadowOf(web).getWebViewClient().onPageStarted(web, redirectUrl, null);
		assertTrue(auth.isFinishing());
		// receiveResult finds the request made with the sign-in screen's own intent and calls the
		// caller's onActivityResult with that screen's result code and data.
		shadowOf(caller).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		AppRunner.idle();
	}

	/**
	 * Depth-first search of the view tree for the first WebView; null when there is none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView web = findWebView(((ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	private static View row(ListView list, int position) {
		// Idles first so the list has laid out its rows after the latest change; getChildAt counts
		// only the rows currently laid out.
		AppRunner.idle();
		return list.getChildAt(position);
	}

	private static Button rowButton(ListView list, int position) {
		return (Button) row(list, position).findViewById(R.id.btnUnbind);
	}

	/** A device's cookie manager skips a cookie without a value (the Sina sign-in sets one); Robolectric's throws. */
	@Implements(CookieManager.class)
	public static class DeviceCookieManager {
		/**
		 * One shared instance, so every getInstance call returns the same cookie store.
		 */
		private static final CookieManager manager = new RoboCookieManager() {
			@Override
			public void setCookie(String url, String value) {
				// Only null is dropped; any other value, an empty one included, reaches the
				// Robolectric store.
				if (value != null) {
					super.setCookie(url, value);
				}
			}
		};

		@Implementation
		protected static CookieManager getInstance() {
			return manager;
		}
	}

	private static String[] last(List<String[]> posts) {
		// The newest post is the last one; an empty list throws IndexOutOfBoundsException here.
		return posts.get(posts.size() - 1);
	}
}
