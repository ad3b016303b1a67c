package com.chaoxing.bookshelf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.DownloadManager;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.BookReaderUtil;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside reader library's bookshelf screen, written for this project: lists the
 * books on the shelf with their state (downloaded, downloading with its progress, or unfinished)
 * and opens a downloaded one in the reader.
 */
public class BookShelf extends BaseActivity implements AdapterView.OnItemClickListener {

	@Inject
	private ShelfDao shelfDao;

	private final List<Book> books = new ArrayList<Book>();
	/** Percent done of the books being downloaded, by ssid. */
	private final Map<String, Integer> progress = new HashMap<String, Integer>();
	private ShelfAdapter adapter;
	private View emptyView;

	private final DownloadListener refresher = new DownloadListener() {
		@Override
		public void onProgress(String id, long completed, long total, long speed) {
			progress.put(id, total > 0 ? (int) (completed * 100 / total) : 0);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onCompleted(String id) {
			reload();
		}

		@Override
		public void onError(String id, Throwable error) {
			reload();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("bookshelf"));
		ListView list = (ListView) findViewById(getViewId("shelfList"));
		emptyView = findViewById(getViewId("shelfEmpty"));
		adapter = new ShelfAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reload();
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (Book b : books) {
			DownloadManager.removeListener(b.ssid, refresher);
		}
	}

	private void reload() {
		books.clear();
		books.addAll(shelfDao.getAllshelfbooks());
		for (Book b : books) {
			if (b.completed != 1) {
				DownloadManager.addListener(b.ssid, refresher);
			}
		}
		emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = books.get(position);
		Intent intent = book.completed == 1 ? BookReaderUtil.getReaderIntent(true, this, book) : null;
		if (intent != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, getStringId("shelf_book_not_ready"), Toast.LENGTH_SHORT).show();
		}
	}

	private String stateOf(Book book) {
		if (book.completed == 1) {
			return getString(getStringId("shelf_state_downloaded"));
		}
		if (DownloadManager.isDownloading(book.ssid)) {
			Integer percent = progress.get(book.ssid);
			return getString(getStringId("shelf_state_downloading"), percent == null ? 0 : percent);
		}
		return getString(getStringId("shelf_state_unfinished"));
	}

	private class ShelfAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Book getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(getLayoutId("bookshelf_item"), parent, false);
			Book book = getItem(position);
			((TextView) row.findViewById(getViewId("shelfBookTitle"))).setText(book.title);
			((TextView) row.findViewById(getViewId("shelfBookState"))).setText(stateOf(book));
			ImageView cover = (ImageView) row.findViewById(getViewId("shelfBookCover"));
			File coverFile = BookFileUtils.getCoverFile(book);
			if (coverFile.isFile()) {
				cover.setImageBitmap(BitmapFactory.decodeFile(coverFile.getPath()));
			} else {
				cover.setImageResource(getDrawableId("shelf_cover_default"));
			}
			return row;
		}
	}
}
