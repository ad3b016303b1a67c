/*
 * Opens the speech screen from the scholarship search box, first with no active network and then
 * with one, and checks that the words heard fill the box and start a book search.
 * SpeechRecognizer.setNextUtterance sets what the next listening session hears. The recognizer
 * posts its results on the main looper, so each tap on the start button is followed by a short
 * idle. Finally, the speech screen's result is handed back to the box, which puts the text into
 * its field.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetor.AppRunner;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchBookActivity;
import com.gartetor.scholarship.ui.SearchChannelActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Speech input from the scholarship search box: offline the speech screen says so; online what it
 * hears fills the search box, which searches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeechInputTest {

	@Test
	public void aSpokenKeywordFillsTheSearchBoxAndSearches() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.click(main, R.id.btnMainResources);
		ResourceChannelActivity channels = AppRunner.next(main, ResourceChannelActivity.class);
		AppRunner.click(channels, R.id.etSearch);
		SearchChannelActivity box = AppRunner.next(channels, SearchChannelActivity.class);

		ConnectivityManager cm = (ConnectivityManager) box.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored after the offline check.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AppRunner.click(box, R.id.ivSpeak);
		SpeechActivity speech = AppRunner.next(box, SpeechActivity.class);
		// With no active network, the speech screen reports the failure with this toast.
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		// A session ends by itself after its last result; the next tap starts a new one.
		SpeechRecognizer.setNextUtterance("园林");
		AppRunner.click(speech, R.id.btnStartSpeech);
		// The results arrive through a posted task, and 100 ms of idling lets them run.
		AppRunner.idleFor(Duration.ofMillis(100));
		assertEquals("园林", ((TextView) speech.findViewById(R.id.tvContent)).getText().toString());
		// Heard in two results, which make one text.
		SpeechRecognizer.setNextUtterance("历", "史");
		AppRunner.click(speech, R.id.btnStartSpeech);
		AppRunner.idleFor(Duration.ofMillis(100));
		// The text of the second session replaces that of the first rather than adding to it, and
		// the two parts 历 and 史 join as 历史.
		assertEquals("历史", ((TextView) speech.findViewById(R.id.tvContent)).getText().toString());
		AppRunner.screenshot(speech, "SpeechActivity-heard");
		AppRunner.click(speech, R.id.btnEndSpeech);
		// A whole second of idling lets the end button's work finish the screen.
		AppRunner.idleFor(Duration.ofSeconds(1));
		assertTrue(speech.isFinishing());

		// Robolectric does not pass the speech screen's result back by itself, so it is handed to
		// the box by hand.
		shadowOf(box).receiveResult(speech.getIntent(), shadowOf(speech).getResultCode(), shadowOf(speech).getResultIntent());
		assertEquals("历史", ((EditText) box.findViewById(R.id.etSearch)).getText().toString());
		AppRunner.click(box, R.id.btnSearch);
		SearchBookActivity books = AppRunner.next(box, SearchBookActivity.class);
		assertEquals("历史", books.getIntent().getStringExtra("searchKeyWord"));
		TextView count = (TextView) books.findViewById(R.id.tvCount);
		// The hit count is filled in the background, so the test polls for the book search's 4
		// results.
		AppRunner.waitFor("the results", () -> "4 results".equals(count.getText().toString()));
	}
}
