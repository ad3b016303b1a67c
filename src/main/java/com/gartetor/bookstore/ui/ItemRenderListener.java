/*
 * Draws one row of the OPDS list for whichever entry kind the adapter's dispatchEntry found in the
 * row's map. Catalog, login, logout and register entries go to the adapter's shared bindItemInfo.
 * A book entry fills in its title, author, cover and download status icon here. A map with none of
 * the known keys hides the row. Each instance is tied to one view holder, and getView makes a new
 * one on every call.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.chaoxing.document.Book;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;

class ItemRenderListener implements BookActionListener {

	final OpdsItemAdapter adapter;
	final HotBookViewHolder holder;
	
	ItemRenderListener(OpdsItemAdapter adapter, HotBookViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onUnknownEntry() {
		Logger.debug(adapter.tag, "listview item 未获取到数据");
		// GONE hides the whole row, so a map without a known key takes up no space in the list.
		holder.container.setVisibility(View.GONE);
	}

	@Override
	public void onCatalogEntry(BookSummary bookSummary) {
		adapter.bindItemInfo(bookSummary, holder);
	}

	@Override
	public void onBookEntry(BookSummary bookSummary) {
		// 标题的设置
        if (bookSummary.getTitle() != null) {
            holder.titleView.setText(bookSummary.getTitle());
        }
        else {
            // The title is cleared because the holder is reused and would otherwise keep another
            // book's title.
            holder.titleView.setText("");
        }
        //作者的设置
        if (bookSummary.getAuthor() != null) {
            String authorName = adapter.formatAuthor(bookSummary.getAuthor());
            holder.authorView.setText(authorName);
            holder.authorView.setMaxLines(1);
            holder.authorView.setVisibility(View.VISIBLE);
        }
        else {
            holder.authorView.setText("");
            holder.authorView.setVisibility(View.GONE);
        }
        //  图片的设置
        holder.coverImage.setVisibility(View.VISIBLE);
        // The placeholder is set first so that a reused row doesn't keep another book's cover.
        holder.coverImage.setImageResource(R.drawable.opds_book_loading_cover);
        if (bookSummary.getCoverLink() != null && bookSummary.getCoverLink().getHref() != null) {
            // The cache file name is the string form of the href's hash, so the same cover link
            // always maps to the same cached file.
            String url = String.valueOf(HashUtil.hash(bookSummary.getCoverLink().getHref()));
            String coverFilePath = CachePathUtils.getCoverPath(url);
            Bitmap bitmap = null;
            // A zero width or height loads the file at its own size. The adapter's three-argument
            // constructor leaves both at zero. Otherwise the image is decoded to the cover size in
            // pixels.
            if (adapter.coverWidth == 0 || adapter.coverHeight == 0) {
                bitmap = adapter.imageLoader.loadImageSync(coverFilePath);
            }
            else {
                bitmap = adapter.imageLoader.loadImageSync(coverFilePath,
                        new ImageSize(adapter.coverWidth, adapter.coverHeight));
            }
            // On a cache miss the row shows the loading cover.
            if (bitmap != null) {
                holder.coverImage.setImageBitmap(bitmap);
                holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        //下载按钮
        holder.statusIcon.setVisibility(View.VISIBLE);
        // Without an ssid there is no shelf record to look up, so both the status icon and the
        // progress bar are hidden. INVISIBLE keeps their space in the row.
        if (StringUtils.isEmpty(bookSummary.ssid)) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        else {
            // A shelf record takes priority over the item's downloadState. The icon is disabled
            // and shows the downloaded image when completed is 1, and the downloading image
            // otherwise.
            Book book = adapter.findBook(bookSummary.ssid);
            if (book != null) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.statusIcon.setEnabled(false);
                if (book.getCompleted() == 1) {
                    holder.statusIcon.setImageResource(R.drawable.opds_downloaded);
                } else {
                    holder.statusIcon.setImageResource(R.drawable.book_offline_downloading);
                }
            }
            else {
                // downloadState 1 is set by OpdsDownloadCallback while the book address is being
                // fetched, and reset to 0 if that fails. The spinner replaces the icon until then.
                if (bookSummary.downloadState == 1) {
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                else {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.opds_download);
                    holder.statusIcon.setEnabled(true);
                }
            }
            // The listener is attached in every branch, but a disabled icon for a shelved book
            // doesn't deliver clicks.
            holder.statusIcon.setOnClickListener(new BookItemClickListener(this, bookSummary));
        }
	}

	@Override
	public void onLoginEntry(BookSummary bookSummary) {
		adapter.bindItemInfo(bookSummary, holder);
	}

	@Override
	public void onLogoutEntry(BookSummary bookSummary) {
		adapter.bindItemInfo(bookSummary, holder);
	}

	@Override
	public void onRegisterEntry(BookSummary bookSummary) {
		adapter.bindItemInfo(bookSummary, holder);
	}

	
}
