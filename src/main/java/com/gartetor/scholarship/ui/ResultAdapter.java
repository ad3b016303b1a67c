/*
 * Binds search result rows held as maps whose "resultInfo" entry is a SearchResultInfo, filling
 * one inflated item view differently per viewType. Book and book-detail rows show a cover read
 * from the cache path for the item's dxid, while chapter, journal, newspaper and thesis rows show
 * a fixed icon and a composed summary line. viewType is one value for the whole adapter, so every
 * row takes the same branch. Delete buttons reach deleteListener through CoverDeleteClickListener.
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

import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.R;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class ResultAdapter extends BaseAdapter {
    /**
     * Values matched against getViewType() in bindItem; any value without a case reaches the
     * default branch, which sets nothing on the row.
     */
    private final int TYPE_CHAPTER = 0;
    private final int TYPE_BOOK = 1;
    private final int TYPE_JOURNAL = 2;
    private final int TYPE_NEWSPAPER = 3;

    private final int TYPE_THESIS = 5;

    private final int TYPE_TITLE_ONLY = 8;

    private final int TYPE_BOOK_DETAIL = 9;

    /**
     * Each map must hold a SearchResultInfo under "resultInfo"; the list is the caller's own, so
     * changes it makes show after notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> items;
    private LayoutInflater inflater;
    private int viewType;
    private boolean deleteMode = false;
    private int position = -1;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int layoutId;

    public ResultAdapter(Context context, ArrayList<Map<String, Object>> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        // getView looks up ivCover, tvTitle, tvAuthor, tvYear and ivDelete in whichever layout is
        // used, and bindItem calls them without null checks, so a layout passed to the other
        // constructor needs the views its view type touches.
        layoutId = R.layout.search_results_book_list_item;
    }

    public ResultAdapter(Context context, ArrayList<Map<String, Object>> items, int layoutId) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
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
        return 0;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder mHolder;
        // A new row view gets a holder with its five child views looked up once; a recycled view
        // reuses the holder stored in its tag.
        if (convertView == null) {
            mHolder = new ResultViewHolder(this);
            convertView = inflater.inflate(layoutId, null);
            mHolder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
            mHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            mHolder.author = (TextView) convertView.findViewById(R.id.tvAuthor);
            mHolder.year = (TextView) convertView.findViewById(R.id.tvYear);
            mHolder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ResultViewHolder) convertView.getTag();
        }
        bindItem(mHolder, position);
        return convertView;
    }

    private void bindItem(ResultViewHolder mHolder, int position) {
        if (items.size() > 0) {
            SearchResultInfo item = (SearchResultInfo) items.get(position).get("resultInfo");
            switch (getViewType()) {
                case TYPE_BOOK:
                    mHolder.title.setText(item.getTitle());
                    mHolder.author.setText(item.getAuthor());
                    mHolder.year.setText(item.getYear());
                    mHolder.author.setVisibility(View.VISIBLE);
                    mHolder.year.setVisibility(View.VISIBLE);
                    mHolder.cover.setVisibility(View.VISIBLE);

                    // The cover is decoded only when a file exists at the cache path; otherwise
                    // the loading placeholder is shown and the image cleared, so a recycled row
                    // never keeps another book's cover. Once a file appears there, the next bind
                    // shows it.
                    String coverPath = CachePathUtils.getCoverPath(item.getDxid());
                    Bitmap bm = null;
                    if (!StringUtils.isEmpty(coverPath)) {
                        File coverFile = new File(coverPath);
                        if (coverFile.exists()) {
                            // loadImageSync runs on the calling thread, which for getView is the
                            // UI thread.
                            bm = imageLoader.loadImageSync(Uri.fromFile(coverFile).toString());
                        }
                    }
                    if (bm != null) {
                        mHolder.cover.setImageBitmap(bm);
                        mHolder.cover.setBackgroundResource(R.drawable.book_cover_bg);
                    } else {
                        mHolder.cover.setBackgroundResource(R.drawable.book_loading_cover);
                        mHolder.cover.setImageDrawable(null);
                    }
                    break;
                case TYPE_CHAPTER:
                    mHolder.title.setText(item.getTitle());
                    mHolder.cover.setImageResource(R.drawable.iv_favorite_chapter);
                    String conAbs = item.getContent();
                    String pageNum = item.getPageNum();
                    // The HTML entity &nbsp; in the content text is replaced with a plain space
                    // before display.
                    if (conAbs.contains("&nbsp;")) {
                        conAbs = conAbs.replaceAll("&nbsp;", " ");
                    }
                    // The page suffix is added only for a non-empty page number; for example
                    // content "abc" with page "12" gives "abc -第12页", and with no page just "abc".
                    String adjustResult = "";
                    if (pageNum == null || pageNum.equals("")) {
                        adjustResult = "";
                    } else {
                        adjustResult = " -第" + item.getPageNum() + "页";
                    }
                    mHolder.author.setText(conAbs + adjustResult);
                    mHolder.year.setVisibility(View.GONE);
                    break;
                case TYPE_JOURNAL:
                    mHolder.title.setText(item.getTitle());
                    mHolder.cover.setImageResource(R.drawable.iv_favorite_jour);
                    String kname = item.getKname();
                    String year = item.getYear();
                    String qihao = item.getQiHao();
                    String kYear = "";
                    // Name, a tab and the year followed by 年, then " - " and the issue when one
                    // exists; for example "J", "2010", "3" gives "J\t2010年 - 3", and with no issue
                    // "J\t2010年 ".
                    if (!StringUtils.isEmpty(qihao)) {
                        kYear = kname + "\t" + year + "年" + " - " + qihao;
                    } else {
                        kYear = kname + "\t" + year + "年" + " ";
                    }
                    mHolder.author.setText(kYear);
                    mHolder.year.setVisibility(View.GONE);
                    break;
                case TYPE_NEWSPAPER:
                    mHolder.title.setText(item.getTitle());
                    mHolder.cover.setImageResource(R.drawable.iv_favorite_np);
                    mHolder.author.setText(item.getFrom() + "\t" + item.getYear());
                    mHolder.year.setVisibility(View.GONE);
                    break;
                case TYPE_THESIS:
                    mHolder.title.setText(item.getTitle());
                    mHolder.cover.setImageResource(R.drawable.iv_favorite_thesis);
                    mHolder.author.setText(item.getAuthor() + " - " + item.getYear());
                    mHolder.year.setVisibility(View.GONE);
                    break;
                case TYPE_TITLE_ONLY:
                    mHolder.title.setText(item.getTitle());
                    // The title gets 10 px of left padding while author, year and cover are
                    // hidden, so the row shows the title alone.
                    mHolder.title.setPadding(10, 0, 0, 0);
                    mHolder.author.setVisibility(View.GONE);
                    mHolder.year.setVisibility(View.GONE);
                    mHolder.cover.setVisibility(View.GONE);
                    break;
                case TYPE_BOOK_DETAIL:
                    mHolder.title.setText(item.getTitle());
                    mHolder.author.setText("作者：" + item.getAuthor());
                    mHolder.year.setText("ISBN：" + item.getIsbn());

                    String coverPath1 = CachePathUtils.getCoverPath(item.getDxid());
                    Bitmap bm1 = null;
                    // Here the loader is asked for the cover whenever a path is returned; a null
                    // bitmap falls back to the loading placeholder.
                    if (!StringUtils.isEmpty(coverPath1)) {
                        File coverFile = new File(coverPath1);
                        bm1 = imageLoader.loadImageSync(Uri.fromFile(coverFile).toString());
                    }
                    if (bm1 != null) {
                        mHolder.cover.setImageBitmap(bm1);
                        mHolder.cover.setBackgroundResource(R.drawable.book_cover_bg);
                    } else {
                        mHolder.cover.setBackgroundResource(R.drawable.book_loading_cover);
                        mHolder.cover.setImageDrawable(null);
                    }
                    // INVISIBLE rather than GONE keeps the button's space, so the row layout does
                    // not shift when delete mode is toggled.
                    if (isDeleteMode()) {
                        mHolder.deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.deleteButton.setVisibility(View.INVISIBLE);
                    }
                    // A new listener is set on every bind so a recycled button reports this row's
                    // position, not the one it was first bound to.
                    mHolder.deleteButton.setOnClickListener(new CoverDeleteClickListener(this, position));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Assigned from within the package; CoverDeleteClickListener reads it at tap time, so it can
     * be set or replaced after rows are bound.
     */
    OnDeleteListener deleteListener;

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Affects only rows bound afterwards; visible rows change after notifyDataSetChanged.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    private ResultAdapterListener listener;

    public void setListener(ResultAdapterListener listener) {
        this.listener = listener;
    }
}
