/*
 * Drives the book's page-delivery screen through the app: openTransfer signs a reader in, opens a
 * book from search and waits for the verify-code picture, and submit fills in the page range,
 * address and code, then taps submit. Each test counts BookDetailEndpoints.transfers before it
 * submits, so later assertions read only the requests that its own submissions added. message
 * reads the text of the latest answer dialog.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.R;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.BookDetailEndpoints;
import stubserver.LoginEndpoints;
import stubserver.ScholarshipEndpoints;

/** Pages of a book delivered by e-mail, behind the verify code picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailTransferTest {

	@Test
	public void pagesAreSentToTheReadersAddress() throws Exception {
		BookDocumentTransfer transfer = openTransfer();
		assertEquals("本书共320页，每次最多传递50页", AppRunner.text(transfer, R.id.tvPageNumNotice));
		// The count taken before submitting makes index sent the first request this test adds,
		// whatever the list already held.
		int sent = BookDetailEndpoints.transfers.size();
		submit(transfer, "1", "50", ScholarshipEndpoints.verifyCode);
		// The assertions below read the recorded request only after this answer dialog has
		// appeared.
		AppRunner.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
		// Submitting also binds the typed address to the signed-in reader's number.
		assertEquals("liming@mail.example", LoginEndpoints.boundEmails.get("20130001"));
		Map<String, String> request = BookDetailEndpoints.transfers.get(sent);
		assertEquals("000010001", request.get("fbf.dxid"));
		assertEquals("1", request.get("fbf.startpage"));
		assertEquals("50", request.get("fbf.endpage"));
		assertEquals("文献已发送到 liming@mail.example", message());

		// One page, with the code of the new picture that follows each answer.
		AppRunner.waitFor("the new picture code", () -> ScholarshipEndpoints.verifyCode != null);
		// The single page 12 to 12 is sent with the code read again after the wait above, not the
		// one used for the first submission.
		submit(transfer, "12", "12", ScholarshipEndpoints.verifyCode);
		// sent + 2 means both submissions were recorded, the second one at index sent + 1.
		AppRunner.waitFor("the page sent", () -> BookDetailEndpoints.transfers.size() == sent + 2);
		assertEquals("12", BookDetailEndpoints.transfers.get(sent + 1).get("fbf.endpage"));
	}

	@Test
	public void moreThanFiftyPagesOrAWrongCodeAreRefused() throws Exception {
		BookDocumentTransfer transfer = openTransfer();
		int sent = BookDetailEndpoints.transfers.size();
		// Pages 1 to 51 are one more than the 50-page limit stated in the notice, so a toast
		// refuses them before anything is sent.
		submit(transfer, "1", "51", ScholarshipEndpoints.verifyCode);
		assertEquals("传递页数不能大于50", ShadowToast.getTextOfLatestToast());
		// 3200000000 is above Integer.MAX_VALUE (2147483647); it draws the invalid-page toast, not
		// the over-50 one.
		submit(transfer, "1", "3200000000", ScholarshipEndpoints.verifyCode);
		assertEquals("页码无效", ShadowToast.getTextOfLatestToast());

		// The range is valid but the code is wrong; the refusal comes back in a dialog, and the
		// final count shows that none of the three attempts recorded a transfer.
		submit(transfer, "1", "50", "wrong");
		AppRunner.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
		assertEquals("验证码错误", message());
		assertEquals(sent, BookDetailEndpoints.transfers.size());
	}

	/**
	 * Callers pass ScholarshipEndpoints.verifyCode right after this returns, so the picture must
	 * already be drawn.
	 */
	private static BookDocumentTransfer openTransfer() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.signIn(main, "20130001", "reader123");
		BookDetailActivity detail = BookDetailTest.openFromSearch(main, "中国历史");
		AppRunner.click(detail, R.id.llDocument);
		BookDocumentTransfer transfer = AppRunner.next(detail, BookDocumentTransfer.class);
		ImageView code = (ImageView) transfer.findViewById(R.id.ivVerifyCode);
		AppRunner.waitFor("the verify code picture", () -> code.getDrawable() != null);
		return transfer;
	}

	/**
	 * Both page fields are copies of one included layout, so each EditText is found inside its own
	 * container by the shared editInfo id; the screenshot is taken after the tap.
	 */
	private static void submit(BookDocumentTransfer transfer, String start, String end, String code) {
		((EditText) transfer.findViewById(R.id.startPage).findViewById(R.id.editInfo)).setText(start);
		((EditText) transfer.findViewById(R.id.endPage).findViewById(R.id.editInfo)).setText(end);
		((EditText) transfer.findViewById(R.id.etEmail)).setText("liming@mail.example");
		((EditText) transfer.findViewById(R.id.etVerifyCode)).setText(code);
		AppRunner.click(transfer, R.id.btnSubmit);
		AppRunner.screenshot(transfer, "BookDocumentTransfer-filled");
	}

	/**
	 * Reads the latest dialog, so it is only meaningful after the wait for the answer dialog.
	 */
	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
	}
}
