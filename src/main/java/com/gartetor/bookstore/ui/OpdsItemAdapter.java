/*
 * List adapter for OPDS feed rows. Each item is a map holding one BookSummary under a key such as
 * "dir", "data", "login", "logout" or "register". getView reuses or inflates a row, then
 * dispatchEntry picks an entry by key priority and hands it to an ItemRenderListener that fills
 * the view holder. Shelf lookups through shelfDao decide a book's download icon. The cover size,
 * given in dp, is converted to pixels for decoding. The list passed in is kept by reference, so
 * clear and addItem change the caller's list.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;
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
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.DisplayUtil;

import java.util.List;
import java.util.Map;

public class OpdsItemAdapter extends BaseAdapter {

	private int itemLayoutId;
	private Context context;
	protected ShelfDao shelfDao;
	private LayoutInflater inflater;
	private List<Map<String, BookSummary>> items;
	BookSelectedCallback selectedCallback;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	protected final String tag = OpdsItemAdapter.class.getSimpleName();
	int coverWidth;
	int coverHeight;
	
	/**
	 * Sets neither shelfDao nor a cover size, so findBook returns null and covers load at their
	 * own size.
	 */
	public OpdsItemAdapter(Context context, 
			List<Map<String, BookSummary>> items,
			int layoutId) {
		this.context = context;
		this.items = items;
		this.itemLayoutId = layoutId;
		inflater = LayoutInflater.from(context);
	}
	
	public OpdsItemAdapter(Context context, 
			List<Map<String, BookSummary>> items,
			ShelfDao shelfDao, int layoutId,
			int coverWidth, int coverHeight) {
		this.context = context;
		this.items = items;
		this.shelfDao = shelfDao;
		this.itemLayoutId = layoutId;
		// Converted once here so ItemRenderListener can pass pixel sizes to the image loader.
		this.coverWidth = DisplayUtil.dpToPx(context, coverWidth);
		this.coverHeight = DisplayUtil.dpToPx(context, coverHeight);
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		items.clear();
		// Notifies at once so the list empties right away. addItem leaves the refresh to the
		// caller, which the load callbacks do in onPostExecute.
		notifyDataSetChanged();
	}
	
	public void addItem(Map<String, BookSummary> item){
		items.add(item);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMapItem(position);
	}

	public Map<String, BookSummary> getMapItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotBookViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new HotBookViewHolder(this);
			// Inflated with a null parent, so the ListView gives the row its own layout
			// parameters.
			convertView = inflater.inflate(itemLayoutId, null);
			viewHolder.container = convertView;
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tvRssCataItemName);    //标题
			viewHolder.authorView = (TextView)convertView.findViewById(R.id.tvRssCataItemAbstract);   //作者
			viewHolder.priceView = (TextView)convertView.findViewById(R.id.tvRssCataItemAbstract2);
			viewHolder.coverImage = (ImageView)convertView.findViewById(R.id.iCover);   //书籍封面
			viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.ivDownloadState);    //下载状态
			viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.pbwaitDownload);
			// The holder is stored in the tag so that a reused row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotBookViewHolder) convertView.getTag();
		}
		// A new listener on each call ties the rendering to this row's holder.
		BookActionListener listener = new ItemRenderListener(this, viewHolder);
		dispatchEntry(listener, items.get(position));
        
		return convertView;
	}
	
	Book findBook(String ssid) {
		if (shelfDao == null) return null;
		// Returns null when there is no DAO or the ssid is not on the shelf. ItemRenderListener
		// reads null as not downloaded.
		return shelfDao.isExist(ssid) ? shelfDao.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER) : null;
	}
	
	final String formatAuthor(String author) {
		String authorName;
		if (StringUtils.isEmpty(author))
			authorName = "作者：未知";
		else {
			authorName = author.contains("作者") ? author : "作者：" + author;
			authorName = authorName.replaceAll("\n|\t", "");
            int index = authorName.indexOf("http:");
            if (index != -1) {
                authorName = authorName.substring(0, index);
            }
        }
		return authorName;
	}

	protected void bindItemInfo(BookSummary bookSummary, HotBookViewHolder holder) {
		// 标题的设置
        if (bookSummary.getTitle() != null) {
            holder.titleView.setText(bookSummary.getTitle().trim());
        }
        else {
            holder.titleView.setText("");
        }

        if (bookSummary.getAuthor() != null && !bookSummary.getAuthor().trim().equals("")) {
            holder.authorView.setText(formatAuthor(bookSummary.getAuthor().replaceAll("\n|\t", "")));
            holder.authorView.setVisibility(View.VISIBLE);
        }
        else {
            // With no author, the title gets 8 px side and 16 px top and bottom padding, and the
            // author line is removed.
            holder.titleView.setPadding(8, 16, 8, 16);
            holder.authorView.setVisibility(View.GONE);
        }

        // Only hides the cover; when a cover link exists, the cover's visibility is left as it
        // was.
        if (bookSummary.getCoverLink() == null) {
            if (holder.coverImage.getVisibility() != View.GONE) {
                holder.coverImage.setVisibility(View.GONE);
            }
        }
	}
	
	/**
	 * Keys are checked in a fixed order: logout, login, dir, data, register. Only the first one
	 * present is rendered, so a map holding both "dir" and "data" shows as a catalog entry.
	 */
	public void dispatchEntry(BookActionListener listener, Map<String, BookSummary> entry) {
		BookSummary dirEntry = entry.get("dir");
		BookSummary dataEntry = entry.get("data");
		BookSummary loginEntry = entry.get("login");
		BookSummary logoutEntry = entry.get("logout");
		BookSummary registerEntry = entry.get("register");
		
        if (logoutEntry != null) {
            listener.onLogoutEntry(logoutEntry);
        }
        else if (loginEntry != null) {
            listener.onLoginEntry(loginEntry);
        }
        else if (dirEntry != null) {
            listener.onCatalogEntry(dirEntry);
        }
        else if (dataEntry != null) {
            listener.onBookEntry(dataEntry);
        }
        else if (registerEntry != null) {
            listener.onRegisterEntry(registerEntry);
        }
        else {
        	listener.onUnknownEntry();
        }
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row stays enabled, including rows hidden as unknown.
		return true;
	}

	public void setSelectedCallback(BookSelectedCallback callback) {
		this.selectedCallback = callback;
	}
}
