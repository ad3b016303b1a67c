/*
 * Drives the library login screen from the main screen's entry through AppRunner and checks what
 * the user sees. A good account gives a result of RESULT_OK, the success toast and the account
 * holder's name on the main screen. An empty account and a wrong password are both refused, and
 * the screen stays open for another try. The wrong password's refusal comes only after the login
 * attempt ends, so that case waits on the progress bar before reading the toast.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetor.AppRunner;
import com.gartetor.R;
import com.gartetor.superlibwuxishitu.WuXiShiLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Login with a library account from the main screen's login entry, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

	@Test
	public void goodAccountLogsInAndItsNameShowsOnTheMainScreen() throws Exception {
		MainActivity main = AppRunner.startApp();
		// AppRunner.signIn goes through the login entry and returns the login activity, whose own
		// result code and toast are checked next.
		WuXiShiLoginActivity login = AppRunner.signIn(main, "20130001", "reader123");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());

		// Back on the main screen, which Android resumes.
		AppRunner.screenshot(main, "MainActivity-signed-in");
		// The name is read after returning to the main screen, so it checks the resumed screen
		// rather than the one shown before login.
		assertEquals("Li Ming", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
	}

	@Test
	public void emptyAccountAndWrongPasswordAreRefused() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.click(main, R.id.btnMainLogin);
		WuXiShiLoginActivity login = AppRunner.next(main, WuXiShiLoginActivity.class);
		// An empty account is refused at once: the toast is already there and the progress bar
		// stays hidden, so no waiting is needed.
		logIn(login, "", "reader123");
		assertEquals(login.getString(R.string.name_cannot_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.pbLoginWait).getVisibility());

		// The same screen is reused with new field values, so the toast checked below must be a
		// new one, not the empty-account one.
		logIn(login, "20130001", "wrong");
		View loading = login.findViewById(R.id.pbLoginWait);
		// The progress bar hiding marks the end of the attempt; reading the toast earlier would
		// still find the empty-account message.
		AppRunner.waitFor("the login to end", () -> loading.getVisibility() == View.GONE);
		assertEquals(login.getString(R.string.unit_or_account_wrong), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/**
	 * Fills both fields and presses login; any waiting for the outcome is left to the caller.
	 */
	private static void logIn(WuXiShiLoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.etAccount)).setText(account);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		AppRunner.click(login, R.id.btnLogin);
	}
}
