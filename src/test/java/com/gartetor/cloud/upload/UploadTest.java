/*
 * Uploads a shelf book to the signed-in reader's cloud disk, from the upload screen reached
 * through the disk's menu, through the upload queue and back to the disk's file list. Setup signs
 * in, starts the upload service and downloads two books to the shelf with BookDownloadManager,
 * waiting on a listener that collects completed ids. Tests that watch an upload in progress first
 * set the stub server's static hold latch: the upload sends its bytes but does not end until the
 * test counts it down. The @After method releases and clears any latch still set, so no upload
 * stays held into the next test.
 */
package com.gartetor.cloud.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.chaoxing.download.book.BookDownloadManager;
import com.chaoxing.upload.UploadTasks;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.chaoxing.upload.service.UploadService;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.AppRunner;
import com.gartetor.R;
import com.gartetor.cloud.CloudDiskActivity;
import com.gartetor.cloud.CloudFile;
import com.gartetor.cloud.data.UploadManager;
import com.gartetor.cloud.view.UploadView;
import com.gartetor.ui.MainActivity;
import com.gartetor.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import roboguice.RoboGuice;
import stubserver.CloudEndpoints;
import stubserver.StandInServer;
import stubserver.UploadEndpoints;

/**
 * Uploading shelf books to my disk, signed in as reader 20130001 (disk 100231_52001), with two books
 * on the shelf: "Reading notes", downloaded from that disk, and "Grand Canal Stories", which the
 * disk lacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

	/**
	 * Only this book is missing from the disk, so it is the one the upload screen lists.
	 */
	private static final String BOOK = "Grand Canal Stories";

	private MainActivity main;
	private CloudDiskActivity cloud;

	@Before
	public void signInWithTwoShelfBooks() throws Exception {
		main = AppRunner.startApp();
		CloudEndpoints.reset();
		AppRunner.signIn(main, "20130001", "reader123");
		// The upload service must run before the upload screens, which bind to it.
		AppRunner.runService(UploadService.class, ReaderConstants.UPLOAD_SERVICE_ACTION);

		ShelfDao shelfDao = RoboGuice.getBaseApplicationInjector(main.getApplication()).getInstance(ShelfDao.class);
		final List<String> done = new ArrayList<String>();
		// Only onCompleted is overridden; the setup waits on its count.
		DownloadListenerBase listener = new DownloadListenerBase() {
			@Override
			public void onCompleted(String id) {
				done.add(id);
			}
		};
		BookDownloadManager downloader = new BookDownloadManager();
		// The manager is bound to the main activity before its downloads start.
		downloader.bind(main);
		downloader.download(book("20202", "Reading notes", "http://cloud.example/reader_cloud/file/f202", ".txt"),
				shelfDao, listener);
		downloader.download(book("10002", BOOK, "http://books.m.library.example/files/10002.txt", ".txt"),
				shelfDao, listener);
		// The wait ends only when both downloads have completed, so every test starts with two
		// shelf books.
		AppRunner.waitFor("the two books on the shelf", () -> done.size() == 2);
	}

	@After
	public void letUploadsEnd() {
		if (UploadEndpoints.hold != null) {
			// Counting down releases a held upload before the latch is dropped.
			UploadEndpoints.hold.countDown();
			UploadEndpoints.hold = null;
		}
	}

	@Test
	public void theUploadScreenListsTheBookTheDiskLacks() throws Exception {
		UploadActivity upload = openUploadScreen();
		ListView books = (ListView) upload.findViewById(R.id.lvContent);
		// One row, as "Reading notes" is already on the disk.
		assertEquals(1, books.getAdapter().getCount());
		assertEquals(BOOK, ((UploadFileInfo) books.getAdapter().getItem(0)).getTitle());
		// Its missing MD5 was worked out and kept with the book.
		BookDao bookDao = RoboGuice.getBaseApplicationInjector(main.getApplication()).getInstance(BookDao.class);
		// The MD5 of the stub's file, looked up in BookDao, finds ssid 10002, which shows the
		// value was stored with the book.
		String md5 = Md5Util.getFileMd5(StandInServer.dataPath("books/files/10002.txt").toFile());
		assertEquals("10002", bookDao.getByMd5(md5).get(0).getSsid());
		AppRunner.screenshot(upload, "upload-screen");

		// Closed, the screen lets go of the upload service.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(upload);
		for (ServiceConnection bound : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
			assertFalse(bound instanceof UploadServiceConnection);
		}
	}

	@Test
	public void anUploadShowsItsProgressAndReachesMyDisk() throws Exception {
		UploadEndpoints.hold = new CountDownLatch(1);
		UploadView row = uploadTheBook(openUploadScreen());
		// 85 is the book's full size in bytes; the held upload reaches it without ending.
		AppRunner.waitFor("all bytes sent", () -> row.getBook().getUploadedSize() == 85);
		// State 0 while the upload runs; later checks see 1 once it ends and 2 when paused or
		// failed.
		assertEquals(0, row.getBook().getState());
		// 85 of 85 bytes shows as full progress of 100.
		assertEquals(100, ((ProgressBar) row.findViewById(R.id.pbUpload)).getProgress());
		assertEquals("85B/85B", AppRunner.text(row, R.id.tvSize));
		AppRunner.screenshot((Activity) row.getContext(), "upload-list-progress");

		UploadEndpoints.hold.countDown();
		AppRunner.waitFor("the upload to end", () -> row.getBook().getState() == 1);
		assertEquals(View.GONE, row.findViewById(R.id.pbUpload).getVisibility());
		assertTrue(UploadManager.getInstance(main).isUploaded("10002"));
		ListView mine = myFiles();
		AppRunner.waitFor("the book on my disk", () -> indexOf(mine, BOOK) >= 0);
		// Four files are listed once the book has been added.
		assertEquals(4, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
		AppRunner.screenshot(cloud, "upload-my-disk");
	}

	@Test
	public void aPausedUploadResumes() throws Exception {
		UploadEndpoints.hold = new CountDownLatch(1);
		UploadView row = uploadTheBook(openUploadScreen());
		AppRunner.waitFor("all bytes sent", () -> row.getBook().getUploadedSize() == 85);
		// The row's parent is the queue ListView, which tap needs to click the row.
		ListView queue = (ListView) row.getParent();

		// A tap on a running row pauses it.
		tap(queue, row);
		AppRunner.waitFor("the upload to pause", () -> row.getBook().getState() == 2);
		assertFalse(UploadTasks.isUploading("10002"));
		assertEquals(row.getContext().getString(R.string.upload_paused), AppRunner.text(row, R.id.tvSize));
		AppRunner.screenshot((Activity) row.getContext(), "upload-list-paused");

		// A second tap resumes at once, before the latch is released.
		tap(queue, row);
		assertTrue(UploadTasks.isUploading("10002"));
		UploadEndpoints.hold.countDown();
		AppRunner.waitFor("the resumed upload to end", () -> row.getBook().getState() == 1);
		// The disk holds the book once, though the paused upload had sent it too.
		ListView mine = myFiles();
		AppRunner.waitFor("the book on my disk", () -> indexOf(mine, BOOK) >= 0);
		// Still four files after the resumed upload ends.
		assertEquals(4, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
	}

	@Test
	public void aDeletedUploadLeavesTheQueue() throws Exception {
		UploadEndpoints.hold = new CountDownLatch(1);
		UploadView row = uploadTheBook(openUploadScreen());
		ListView queue = (ListView) row.getParent();
		// Deleting needs no confirmation here; idling lets the queue refresh.
		row.findViewById(R.id.tvDelete).performClick();
		AppRunner.idle();
		assertEquals(0, queue.getAdapter().getCount() - queue.getHeaderViewsCount() - queue.getFooterViewsCount());
		assertFalse(UploadTasks.isUploading("10002"));
		// The deleted entry is also gone from the uploads kept by UploadManager.
		assertTrue(UploadManager.getInstance(main).getFiles(UploadFileInfo.UPLOADING).isEmpty());
	}

	@Test
	public void anUploadWhoseFileIsGoneFailsAndIsKeptToTryAgain() {
		UploadActivity upload = openUploadScreen();
		ListView books = (ListView) upload.findViewById(R.id.lvContent);
		// The book's file is deleted before its upload starts.
		assertTrue(new File(((UploadFileInfo) books.getAdapter().getItem(0)).getFilePath()).delete());
		UploadView row = uploadTheBook(upload);
		// The test waits for the toast the upload shows when it fails.
		AppRunner.waitFor("the upload to fail", () -> "图书上传出错!".equals(ShadowToast.getTextOfLatestToast()));
		// The failed upload stays among the uploading files with state 2, ready to try again.
		assertEquals(2, UploadManager.getInstance(main).getFiles(UploadFileInfo.UPLOADING).get(0).getState());

		// A tap tries again, and the row tells of the error.
		tap((ListView) row.getParent(), row);
		// The second try fails as well, and the row's size text changes to the error text.
		AppRunner.waitFor("the second try to fail", () -> "上传出错".equals(AppRunner.text(row, R.id.tvSize)));
		assertEquals(2, row.getBook().getState());
	}

	/**
	 * The helper makes a shelf book that BookDownloadManager fetches from url, with book_source 2,
	 * the same url as protocol and pdz link, and the type taken from ext.
	 */
	private static Book book(String ssid, String title, String url, String ext) {
		Book book = new Book();
		book.ssid = ssid;
		book.title = title;
		book.book_source = 2;
		book.bookProtocol = url;
		book.pdzUrl = url;
		book.bookType = Book.getBookType(ext);
		return book;
	}

	/** My disk's tab, then its menu's upload entry. */
	private UploadActivity openUploadScreen() {
		AppRunner.click(main, R.id.btnMainCloud);
		cloud = AppRunner.next(main, CloudDiskActivity.class);
		ListView mine = myFiles();
		// The disk listing has loaded once "Reading notes" appears in it.
		AppRunner.waitFor("my files", () -> indexOf(mine, "Reading notes") >= 0);
		// The menu button sits two levels up from the file list.
		View menu = ((View) mine.getParent().getParent()).findViewById(R.id.btnDone);
		menu.performClick();
		AppRunner.idle();
		// The menu opens as a popup window, whose upload entry starts the upload screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnUpload).performClick();
		UploadActivity upload = AppRunner.next(cloud, UploadActivity.class);
		AppRunner.waitFor("the books to upload",
				() -> upload.findViewById(R.id.pbWait).getVisibility() == View.GONE);
		return upload;
	}

	/** Chooses the book on the upload screen, uploads it and returns its row in the upload list. */
	private UploadView uploadTheBook(UploadActivity upload) {
		ListView books = (ListView) upload.findViewById(R.id.lvContent);
		// Idling lays out the list so getChildAt(0) holds the first row.
		AppRunner.idle();
		books.performItemClick(books.getChildAt(0), 0, 0);
		AppRunner.click(upload, R.id.btnUpload);
		UploadListActivity list = AppRunner.next(upload, UploadListActivity.class);
		ListView queue = (ListView) list.findViewById(R.id.lvContent);
		AppRunner.idle();
		assertEquals(1, queue.getAdapter().getCount() - queue.getHeaderViewsCount() - queue.getFooterViewsCount());
		// The book's row is the first child after any headers.
		UploadView row = (UploadView) queue.getChildAt(queue.getHeaderViewsCount());
		assertEquals(BOOK, AppRunner.text(row, R.id.tvTitle));
		return row;
	}

	private ListView myFiles() {
		((TabHost) cloud.findViewById(android.R.id.tabhost)).setCurrentTabByTag("myCloud");
		AppRunner.idle();
		// The fragment is looked up after idling, so its view exists.
		return (ListView) cloud.getSupportFragmentManager().findFragmentByTag("myCloud").getView()
				.findViewById(R.id.lvContent);
	}

	private static void tap(ListView list, View row) {
		// The position comes from the list itself, so headers are counted correctly.
		list.performItemClick(row, list.getPositionForView(row), 0);
		AppRunner.idle();
	}

	private static int indexOf(ListView list, String name) {
		// Every adapter item is scanned, skipping any that is not a CloudFile; -1 means no file
		// has that name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CloudFile && name.equals(((CloudFile) item).getName())) {
				return i;
			}
		}
		return -1;
	}
}
