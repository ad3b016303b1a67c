/*
 * Shows one book as a cover image and a title, with a selection overlay that flashes on click. The
 * child views are found in onFinishInflate, so the layout must contain book_cover, hot_book_title
 * and selectbg, and inflation must finish before setBookInfo is called. setBookInfo reads the
 * cover from a cache file named by a hash of the cover URL and decodes it at the size set by
 * setCoverSize. A cover click shows the overlay, posts a HideSelectRunnable to hide it after 200
 * ms and passes the bound book to the OnBookClickListener.
 */
package com.gartetor.bookstore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookBase;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.util.DisplayUtil;

public class NewBookView extends LinearLayout implements View.OnClickListener {

    private ImageView coverView;
    /**
     * Package-private so HideSelectRunnable can hide it.
     */
    ImageView selectBgView;
    private TextView titleView;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public BookBase book;
    private OnBookClickListener clickListener;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already set
     * here; the defaults are 116 dp wide by 86 dp high, converted to pixels.
     */
    private int coverWidth = DisplayUtil.dpToPx(getContext(), 116.0F);

    private int coverHeight = DisplayUtil.dpToPx(getContext(), 86.0F);

    public NewBookView(Context context) {
		this(context, null);
	}

	public NewBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		coverView = (ImageView) findViewById(R.id.book_cover);
		titleView = (TextView) findViewById(R.id.hot_book_title);
		selectBgView = (ImageView) findViewById(R.id.selectbg);
		coverView.setOnClickListener(this);
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Takes dp values, height first; for example setCoverSize(120, 90) stores the pixel sizes of
     * 120 dp high and 90 dp wide. Only later setBookInfo calls use the new size.
     */
    public void setCoverSize(int ch, int cw) {
        coverHeight = DisplayUtil.dpToPx(getContext(), ch);
        coverWidth = DisplayUtil.dpToPx(getContext(), cw);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public ImageView getCoverView() {
		return this.coverView;
	}

	public TextView getTvtitle() {
		return titleView;
	}

    public void setBookInfo(BookBase book) {
        this.book = book;
        titleView.setText(book.getTitle());

        // The cache file name is the string form of the cover URL's hash, so the cover is looked
        // up by URL rather than by book.
        final String coverFile = CachePathUtils.getCoverPath(String.valueOf(HashUtil.hash(book.getCoverUrl())));

        ImageSize imageSize = new ImageSize(coverHeight, coverWidth);
        // Decodes synchronously on the calling thread; if no bitmap comes back, the cover keeps
        // whatever image it showed before.
        Bitmap bitmap = imageLoader.loadImageSync(coverFile, imageSize);
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }
    }

	@Override
	public void onClick(View v) {
        selectBgView.setVisibility(View.VISIBLE);
        // The runnable is posted on the overlay view itself, so it runs through that view's
        // message queue about 200 ms later.
        selectBgView.postDelayed(new HideSelectRunnable(NewBookView.this), 200);
		if (clickListener != null) {
			// book is whatever setBookInfo last stored, or null if it was never called.
			clickListener.onBookClick(book);
		}
	}

	public void setOnBookViewClickListener(OnBookClickListener listener) {
		this.clickListener = listener;
	}
}
