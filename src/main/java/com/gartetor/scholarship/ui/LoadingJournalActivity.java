/*
 * Turns a journal id into an open reader. handleIntent takes the dxid extra, fetches the journal
 * info, derives the page range, records the journal as a Book if its ssid is new, and starts the
 * reader with ACTION_OPEN_BOOK. The fetch runs inside handleIntent itself. Failures go to
 * LoadingJournalHandler as message code 0 (no info or empty pages) or 1 (unparseable pages). The
 * cancelled flag, set on back or stop, is checked after the fetch and again just before the reader
 * starts.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.chaoxing.document.Book;
import com.chaoxing.pathserver.BasePathActivity;
import com.chaoxing.pathserver.ResourceData;
import com.chaoxing.dao.BookDao;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.JournalDetailInfo;
import com.google.inject.Inject;

import java.util.ArrayList;

public class LoadingJournalActivity extends BasePathActivity {
	@Inject
	private BookDao bookDao;
	protected String infoUrlFormat;
	
	private Handler handler = new LoadingJournalHandler(this);
	private boolean cancelled = false;
	
	public LoadingJournalActivity() {
		infoUrlFormat = ScholarshipUrls.JOURNAL_INFO_URL;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dispatchIntent();
	}
	
	@Override
	protected int handleIntent(Intent intent) {
		// The dxid is read from getIntent(), not from the intent argument.
		final Intent i = getIntent();
		final String dxId = i.getStringExtra("dxid");
		
		loadJournal(dxId);
		
		return 0;
	}
	
	private void loadJournal(String dxId) {
		String url = String.format(infoUrlFormat, dxId);
		JournalDetailInfo journalInfo = ScholarshipApi.getJournalInfo(url);
		
		if (cancelled) {
			return;
		}
		
		if (journalInfo == null || journalInfo.getPages() == null || journalInfo.getPages().equals("") ) {
			handler.obtainMessage(0).sendToTarget();
			return;
		}
		
		ArrayList<Integer> pageNums = null;
		try {
			pageNums = journalInfo.parsePageNumbers();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Runs after a NumberFormatException as well as when parsing returns null; the return
			// here ends the method in both cases.
			if (pageNums == null) {
				handler.obtainMessage(1).sendToTarget();
				return;
			}
		}
		
		// 构造 ResourceData 对象
		ResourceData resData = new ResourceData();
		resData.setYear(journalInfo.getIssueNo());
		// Inclusive span from the first entry to the last; for example, pages 3 through 10 give 8.
		int pageCount = (pageNums.get(pageNums.size() - 1) - pageNums.get(0)) + 1;
		resData.setPageCount(pageCount);
		// Slots 1 to 9 start at zero, so after the next line only slot 6 holds the page count.
		for (int i = 1; i <= 9; i++) {
			resData.pageCounts.put(i, 0);
		}
		resData.pageCounts.put(6, pageCount);

		// 构造 Book 对象
		final Book bookInfo = new Book();
		bookInfo.ssid = resData.getSsid();
		if (!bookDao.exist(bookInfo.ssid)) {
			bookInfo.title = journalInfo.getJournalName();
			bookInfo.author = journalInfo.getPublisher();
			bookInfo.publisher = journalInfo.getLanguage();
			bookInfo.publishdate = journalInfo.getIssn();
			bookInfo.pageNum = resData.getPageNum();
			bookDao.insertIfNotExist(bookInfo);
		}

		bookInfo.fromType = 3; // 期刊标志
		
		final Intent intent = new Intent();
		// NO_HISTORY keeps the reader out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setAction(ReaderConstants.ACTION_OPEN_BOOK);
		
		Bundle bundle = new Bundle();
		bundle.putString("title", journalInfo.getJournalName());
		bundle.putSerializable("pageNums", pageNums);
		bundle.putInt("fromType", 3);
		bundle.putSerializable("resdata",resData);
		bundle.putInt("startPage", pageNums.get(0));
		
		intent.putExtra("bookInfo", bookInfo);
		intent.putExtras(bundle);
		
		if (cancelled) {
			return;
		}		
		
		// 进入阅读界面
		startActivity(intent);
		setResult(RESULT_OK, intent);
	}
	
	public void onBackPressed() {
		cancelled = true;
		finish();
	}

	protected void onStop() {
		super.onStop();
		cancelled = true;
	}
}
