/*
 * Opens the resource channels through the SearchTest helpers, picks theses and runs a keyword
 * search, then clicks two results in turn. For the first result, ReadOnlinePdf finishes once the
 * file is fetched and starts ReaderEx4Phone on the file's path. For the second, it finishes with a
 * toast and starts nothing.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reading a thesis online as a PDF, from the thesis search: the file is downloaded and opened in the
 * reader, or the server's answer that there is no full text is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailPdfTest {

	@Test
	public void aThesisPdfOpensInTheReaderUnlessThereIsNoFullText() throws Exception {
		ResourceChannelActivity channels = SearchTest.openChannels();
		AppRunner.click(channels, R.id.llThesis);
		SearchThesisActivity theses = SearchTest.search(channels, "方志", SearchThesisActivity.class);
		SearchTest.loaded(theses);
		// Two theses are found, and the two clicks below open them in turn.
		assertEquals(2, theses.totalCount);

		theses.listView.performItemClick(null, 2, 0);
		ReadOnlinePdf pdf = AppRunner.next(theses, ReadOnlinePdf.class);
		AppRunner.waitFor("the PDF", pdf::isFinishing);
		ReaderEx4Phone reader = AppRunner.next(pdf, ReaderEx4Phone.class);
		File file = new File(reader.getIntent().getData().getPath());
		assertEquals("11000001.pdf", file.getName());
		// ISO-8859-1 maps each byte to one character, so the "%PDF" signature check works on any
		// file content.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

		theses.listView.performItemClick(null, 3, 0);
		ReadOnlinePdf none = AppRunner.next(theses, ReadOnlinePdf.class);
		AppRunner.waitFor("the answer", none::isFinishing);
		assertEquals(none.getString(R.string.no_online_resource_try_transmit), ShadowToast.getTextOfLatestToast());
		// No reader was started for the thesis without full text.
		assertNull(shadowOf(none).getNextStartedActivity());
	}
}
