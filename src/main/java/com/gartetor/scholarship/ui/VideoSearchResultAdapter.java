/*
 * List adapter for video search results, where each item is a map holding a SeriesInfo under the
 * key videoInfo. Rows are inflated once and reused through a view holder kept in the row's tag.
 * Each row is filled with the title, the speaker and a cover read synchronously from the local
 * cover cache. When no cached file exists, the row shows the loading-cover background instead, and
 * this adapter does not download covers.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.video.model.SeriesInfo;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.R;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class VideoSearchResultAdapter extends BaseAdapter {
    
    protected final static String TAG = VideoSearchResultAdapter.class.getSimpleName();
    
    /**
     * The caller's list is kept by reference, so changes made to it appear after
     * notifyDataSetChanged.
     */
    protected List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private int layoutResId;
    private Context context;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public VideoSearchResultAdapter(Context context, List<Map<String, Object>> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.video_search_result_list_item;
        this.context = context;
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
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoSearchViewHolder holder;
        if (convertView == null) {
            holder = new VideoSearchViewHolder(this);
            // Inflated with no parent, so the item root's layout params from XML are not applied.
            convertView = inflater.inflate(layoutResId, null);
            holder.cover = (ImageView)convertView.findViewById(R.id.ivSearchRstCover);
            holder.title = (TextView)convertView.findViewById(R.id.tvSearchRstTitle);
            holder.author = (TextView)convertView.findViewById(R.id.tvSearchRstAuthor);
            convertView.setTag(holder);
        } else {
            holder = (VideoSearchViewHolder)convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    protected void bindView(int position, VideoSearchViewHolder holder){
        Map<String, Object> map = items.get(position);
        SeriesInfo videoInfo=(SeriesInfo)map.get("videoInfo");
        // An item without videoInfo binds nothing, so a reused row keeps the previous item's texts
        // and cover.
        if(videoInfo!=null){
            holder.title.setText(videoInfo.getTitle());
            holder.author.setText("主讲人："+videoInfo.getSpeaker());
            Bitmap cover = null;
            String coverPath = CachePathUtils.getCoverPath(videoInfo.getCoverUrl());
            if (!StringUtils.isEmpty(coverPath)) {
                File file = new File(coverPath);
                if (file.exists()) {
                    // The cover is decoded on the calling thread each time a row is bound.
                    cover = imageLoader.loadImageSync(Uri.fromFile(file).toString());
                }
            }
            // A null cover, whether from no path, no file or a failed load, shows the loading
            // background and clears any image left by reuse.
            if (cover != null) {
                holder.cover.setImageBitmap(cover);
                holder.cover.setBackgroundResource(R.drawable.video_cover_bg);
            } else {
                holder.cover.setBackgroundResource(R.drawable.video_loading_cover);
                holder.cover.setImageDrawable(null);
            }
        }
    }
}
