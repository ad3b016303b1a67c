/*
 * Both tests reach a book's reviews through BookDetailTest.openFromSearch and the detail's review
 * button, waiting until pbLoading is gone. The first test signs in, posts a review and waits for
 * the list to grow by one. The posted review must come first, carry the reader's name and leave
 * the input empty. The second test shows that blank text is refused by a toast without adding to
 * BookDetailEndpoints.postedReviews.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.gartetor.AppRunner;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.BookDetailEndpoints;

/** A book's reviews, read by page and posted from its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailReviewTest {

	@Test
	public void reviewsAreReadAndAPostedOneComesFirst() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.signIn(main, "20130001", "reader123");
		BookReviewActivity reviews = openReviews(main);
		int before = reviews.reviews.size();
		// reviewTotal equal to the list's size means every review was loaded.
		assertEquals("周", reviews.reviews.get(before - 2).getUsername());
		assertEquals(before, reviews.reviewTotal);

		((EditText) reviews.findViewById(R.id.etBookReview)).setText("脉络清楚，值得一读。");
		AppRunner.click(reviews, R.id.ibtnReview);
		// The list is reloaded after posting; its growing by one marks the reload's end.
		AppRunner.waitFor("the list again", () -> reviews.reviews.size() == before + 1);
		AppRunner.screenshot(reviews, "BookReviewActivity-posted");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		BookReview posted = reviews.reviews.get(0);
		assertEquals("Li Ming", posted.getUsername());
		assertEquals("脉络清楚，值得一读。", posted.getDetail());
		assertEquals("", ((EditText) reviews.findViewById(R.id.etBookReview)).getText().toString());
	}

	@Test
	public void emptyReviewIsRefused() throws Exception {
		BookReviewActivity reviews = openReviews(AppRunner.startApp());
		// The count is read first because postedReviews is static and may already hold reviews
		// posted by other tests.
		int kept = BookDetailEndpoints.postedReviews.get(BookDetailTest.DXID).size();
		((EditText) reviews.findViewById(R.id.etBookReview)).setText("   ");
		AppRunner.click(reviews, R.id.ibtnReview);
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(kept, BookDetailEndpoints.postedReviews.get(BookDetailTest.DXID).size());
	}

	private static BookReviewActivity openReviews(MainActivity main) {
		BookDetailActivity detail = BookDetailTest.openFromSearch(main, "中国历史");
		AppRunner.click(detail, R.id.book_review);
		BookReviewActivity reviews = AppRunner.next(detail, BookReviewActivity.class);
		View loading = reviews.findViewById(R.id.pbLoading);
		// The hidden spinner marks that the reviews are loaded.
		AppRunner.waitFor("the reviews", () -> loading.getVisibility() == View.GONE);
		return reviews;
	}
}
