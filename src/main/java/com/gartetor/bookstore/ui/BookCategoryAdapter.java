/*
 * Adapter for a list of BookInfo rows. Each row shows the title, the author, a cover read from the
 * local cover cache and a download-status icon that depends on whether ShelfDao already holds the
 * book. The list is kept by reference, so changes the caller makes appear after
 * notifyDataSetChanged. Rows reuse their views through a BookItemViewHolder kept in the view's
 * tag.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.util.DisplayUtil;

import java.util.List;

public class BookCategoryAdapter extends BaseAdapter {

	private List<BookInfo> books;
	private Context context;
	private ShelfDao bookDao;

	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public BookCategoryAdapter(Context context, List<BookInfo> books, ShelfDao dao) {
		this.books = books;
		this.context = context;
		this.bookDao = dao;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookItemViewHolder holder;
		// A recycled row keeps its old holder and values, so every field below is set again on
		// each call; otherwise a previous book's cover, icon or progress bar would show through.
		if (convertView == null) {
			holder = new BookItemViewHolder(this);
			convertView = inflater.inflate(R.layout.book_store_catagory_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.authorView = (TextView) convertView.findViewById(R.id.tvAutor);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.book_cover);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivDownloadState);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbDownload);
			convertView.setTag(holder);

		} else {
			holder = (BookItemViewHolder) convertView.getTag();
		}

		BookInfo info = books.get(position);
		if (info != null) {
			holder.titleView.setText(info.getTitle());
			holder.authorView.setText("作者:" + info.getAuthor());
			String coverUrl = info.getCoverUrl();
			if (coverUrl != null) {
				// The cache file is named after the hash of the cover URL and decoded at 62×86 dp.
				// If no cached file is found, cover stays null and the image is cleared.
				String coverPath = CachePathUtils.getCoverPath(String.valueOf(HashUtil.hash(coverUrl)));
				Bitmap cover = imageLoader.loadImageSync(coverPath, new ImageSize(DisplayUtil
						.dpToPx(context, 62.0F), DisplayUtil.dpToPx(context, 86.0F)));
				if (cover != null) {
					holder.coverImage.setImageBitmap(cover);
				} else {
					// Clears a recycled view's old cover, as a null cover URL does below.
					holder.coverImage.setImageBitmap(null);
				}
			} else {
				holder.coverImage.setImageBitmap(null);
			}

			// Only books with an ssid or a dxid get a status. A book on the shelf shows a disabled
			// icon: the downloaded image when getCompleted() is 1, otherwise the downloading
			// image. A book not on the shelf with flag 1 shows the progress bar in place of the
			// icon; any other flag shows an enabled download icon. For example, a dxid match on
			// the shelf with completed 0 gives the disabled downloading icon.
			holder.progressBar.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(info.getSsid()) || !TextUtils.isEmpty(info.getDxid())) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				Book book = findBookInShelf(info.getSsid(), info.getDxid());
				if (book != null) {
					holder.statusIcon.setEnabled(false);
					if (book.getCompleted() == 1) {
						holder.statusIcon.setImageResource(R.drawable.opds_downloaded);
					} else {
						holder.statusIcon.setImageResource(R.drawable.book_offline_downloading);
					}
				} else {
					if (info.getFlag() == 1) {
						holder.statusIcon.setVisibility(View.INVISIBLE);
						holder.progressBar.setVisibility(View.VISIBLE);
					} else {
						holder.statusIcon.setImageResource(R.drawable.opds_download);
						holder.statusIcon.setEnabled(true);
					}
				}
			} else {
				holder.statusIcon.setVisibility(View.INVISIBLE);
			}

			// The listener is attached even when the icon is hidden, so a hidden icon still
			// carries the current row's info.
			holder.statusIcon.setOnClickListener(new BookDetailClickListener(this, info));

		}

		return convertView;
	}

	/**
	 * 根据资源id判断是否已经下载过
	 * 
	 * @param resourceId
	 * @param bookId
	 */
	private Book findBookInShelf(String resourceId, String bookId) {
		// The dxid (bookId) is looked up first and the ssid only after it, so a book stored under
		// both is found by dxid. The result is null when there is no DAO, no match, or both ids
		// are empty or null.
		if (bookDao != null) {
			if (bookId != null && bookDao.isExist(bookId)) {
				return bookDao.get(bookId, SqliteShelfDao.BOOK_INFO_MAPPER);
			} else if (!StringUtils.isEmpty(resourceId) && bookDao.isExist(resourceId)) {
				return bookDao.get(resourceId, SqliteShelfDao.BOOK_INFO_MAPPER);
			}
		}
		return null;
	}

	BookInfoCallback clickListener;

	public void setClickListener(BookInfoCallback listener) {
		clickListener = listener;
	}

}
