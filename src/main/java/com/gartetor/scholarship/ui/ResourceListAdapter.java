/*
 * List adapter that shows book, journal and newspaper entries from maps whose "hotBook" value is a
 * BookInfo. How a row is filled depends on channelType, which callers set through setChannelType.
 * If the channel matches none of the three, or an entry has no hotBook, the row's views are left
 * as they were last bound. Covers come only from the local cover cache: loadCover never downloads,
 * so when no cached file exists the row shows the loading background until the file is saved and
 * the adapter is notified again.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.image.loader.ImageLoader;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.util.StringUtils;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.BookInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ResourceListAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;
    private int itemLayout;
    private int channelType = 0;
    /**
     * Used here only for synchronous reads of files that are already cached.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ResourceListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemLayout = R.layout.resources_channel_list_item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder holder = null;
        // A row is inflated once and its holder is stored in the tag; later calls with the
        // recycled view reuse that holder.
        if (convertView == null) {
            holder = new ResourceViewHolder(this);

            // Inflated with no parent, so the layout parameters on the layout's root element are
            // not applied.
            convertView = inflater.inflate(itemLayout, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.year = (TextView) convertView.findViewById(R.id.tvYear);
            holder.addToShelfButton = (Button) convertView.findViewById(R.id.btnAddToShelf);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    private void bindView(final ResourceViewHolder holder, int position) {
        if (items != null) {
            // A missing key gives null and the row is not updated; a value that is not a BookInfo
            // makes the cast throw.
            final BookInfo book = (BookInfo) items.get(position).get("hotBook");
            if (book != null) {
                // Book rows show the author and, when the ISBN is neither null nor empty, the ISBN
                // in the year line.
                if (getChannelType() == ResourceChannelActivity.bookChannel) {
                    holder.title.setText(book.getTitle());
                    holder.author.setText("作者：" + book.getAuthor());
                    if (book.getIsbn() != null && !book.getIsbn().equals("")) {
                        holder.year.setVisibility(View.VISIBLE);
                        holder.year.setText("ISBN：" + book.getIsbn());
                    } else {
                        holder.year.setVisibility(View.GONE);
                    }
                    loadCover(book, holder, getChannelType());
                } else if (getChannelType() == ResourceChannelActivity.journalChannel) {
                    holder.title.setText(book.getTitle());
                    holder.author.setText("ISSN：" + book.getIssn());
                    if (!StringUtils.isEmpty(book.getPeriod())) {
                        holder.year.setText("出版周期：" + book.getPeriod());
                        holder.year.setVisibility(View.VISIBLE);
                    } else {
                        holder.year.setVisibility(View.GONE);
                    }
                    holder.addToShelfButton.setVisibility(View.GONE);

                    loadCover(book, holder, getChannelType());
                } else if (getChannelType() == ResourceChannelActivity.newspaperChannel) {
                    holder.title.setText(book.getTitle());
                    holder.author.setText("ISSN：" + book.getIssn());
                    if (!StringUtils.isEmpty(book.getPeriod())) {
                        holder.year.setText("出版周期：" + book.getPeriod());
                        holder.year.setVisibility(View.VISIBLE);
                    } else {
                        holder.year.setVisibility(View.GONE);
                    }
                    holder.addToShelfButton.setVisibility(View.GONE);

                    loadCover(book, holder, getChannelType());
                }
            }
        }
    }

    /**
     * The cache key differs by channel: dxid for books, magid for journals and npid for
     * newspapers. Any other channel leaves the path null and shows the placeholder.
     */
    private void loadCover(BookInfo book, ResourceViewHolder holder, int channelType) {
        String cachePath = null;
        if (channelType == ResourceChannelActivity.bookChannel) {
            cachePath = CachePathUtils.getCoverPath(book.getDxid());
        } else if (channelType == ResourceChannelActivity.journalChannel) {
            cachePath = CachePathUtils.getCoverPath(book.getMagid());
        } else if (channelType == ResourceChannelActivity.newspaperChannel) {
            cachePath = CachePathUtils.getCoverPath(book.getNpid());
        }

        Bitmap cover = null;

        // Only covers already saved to the local cache are shown here
        if (!StringUtils.isEmpty(cachePath)) {
            File cacheFile = new File(cachePath);
            if (cacheFile.exists()) {
                String imageUri = Uri.fromFile(cacheFile).toString();
                // loadImageSync blocks the calling thread, here the one running getView, while the
                // file is decoded.
                cover = imageLoader.loadImageSync(imageUri);
            }
        }
        // A loaded cover sits on book_cover_bg; otherwise book_loading_cover is shown and the
        // image is cleared so a recycled row does not keep another entry's cover.
        if (cover != null) {
            holder.cover.setImageBitmap(cover);
            holder.cover.setBackgroundResource(R.drawable.book_cover_bg);
        } else {
            holder.cover.setBackgroundResource(R.drawable.book_loading_cover);
            holder.cover.setImageDrawable(null);
        }
    }
}
