/*
 * Takes the members site, which asks for HTTP Basic login, through a whole account cycle. A wrong
 * password is refused, and a good one is saved through LoginDao and opens a protected page.
 * Signing out must delete the saved account. The register row must start a view intent. The login
 * dialog is found with ShadowDialog.getLatestDialog, so before the second try the test waits for a
 * newer dialog that is showing.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.chaoxing.util.HashUtil;
import com.gartetor.AppRunner;
import com.gartetor.bookstore.dao.LoginDao;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.bookstore.ui.OpdsSiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A site behind HTTP Basic login: a wrong and a good account, signing out, and the register link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpdsLoginTest {

	@Test
	public void loginSiteIsUsedWithAGoodAccount() throws Exception {
		OpdsSiteActivity site = OpdsSteps.openMembersSite(OpdsSteps.openStore());

		// A wrong password: the site refuses it and the login dialog comes again, with the realm.
		OpdsSteps.tapRow(site, "Sign in");
		Dialog first = ShadowDialog.getLatestDialog();
		AppRunner.screenshot(first, "OpdsLogin-dialog");
		OpdsSteps.fillDialog("reader", "wrong");
		OpdsSteps.animate();
		// The check against first matters: the refused dialog may still be the latest one, and
		// only a new dialog that is showing proves the site asked again.
		AppRunner.waitFor("the login dialog again", () -> ShadowDialog.getLatestDialog() != first
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog again = ShadowDialog.getLatestDialog();
		// The second dialog's title must be the realm the site sent.
		assertEquals("Members' Library", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());

		OpdsSteps.fillDialog("reader", "secret");
		OpdsSteps.waitForPage(site, "Sign in", "Sign out, Rare books");
		AppRunner.screenshot(site, "OpdsLogin-signed-in");
		LoginDao logins = new LoginDao(site);
		// Saved accounts are keyed by the digest of the site's address, as the site records are.
		OpdsLoginInfo login = logins.getLoginInfo(HashUtil.digest(OpdsSteps.MEMBERS_URL));
		assertEquals("reader", login.getUsername());
		assertEquals("secret", login.getPassword());

		OpdsSteps.tapRow(site, "Rare books");
		OpdsSteps.waitForPage(site, "Rare books", "The Old Harbour Maps, Letters from the South Gate");
		AppRunner.click(site, R.id.btnBack);
		OpdsSteps.animate();

		// Signing out forgets the account and goes back to the site's first page.
		OpdsSteps.tapRow(site, "Sign out");
		OpdsSteps.waitForPage(site, "Members", "Sign in, Register");
		assertNull(logins.getLoginInfo(HashUtil.digest(OpdsSteps.MEMBERS_URL)));
		logins.close();

		OpdsSteps.tapRow(site, "Register");
		// The register row leaves the app, so the started intent is read directly instead of
		// through AppRunner.next. It must be a view action for the site's register page.
		Intent browser = shadowOf(site).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://members.opds.example/register", browser.getDataString());
	}
}
