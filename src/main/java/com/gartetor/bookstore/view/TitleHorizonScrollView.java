/*
 * Builds a titled row holding a horizontal scroller of items, with a title, an icon, a more button
 * and a divider. onFinishInflate binds the children by id, so the layout must supply all six ids
 * before any getter is useful. Callers fill the container through getLlcontainer and attach a
 * SeriesInfo with setHotBookInfo; pressing the more button hands that series to the
 * OnHotBookClickListener. The setters only replace the stored references and neither add views to
 * the layout nor move the click listener.
 */
package com.gartetor.bookstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.SeriesInfo;

public class TitleHorizonScrollView extends LinearLayout implements View.OnClickListener {
    private HorizontalScrollView scrollView;
    private LinearLayout container;
    private TextView titleView;
    private ImageView iconView;
    private Button moreButton;
    private View dividerView;

    private SeriesInfo hotBookInfo;
    private OnHotBookClickListener listener;

    public TitleHorizonScrollView(Context context) {
        this(context, null);
    }

    public TitleHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        scrollView = (HorizontalScrollView) findViewById(R.id.mHScrollView);
        container = (LinearLayout) findViewById(R.id.llcontainer);
        titleView = (TextView) findViewById(R.id.hot_name);
        iconView = (ImageView) findViewById(R.id.book_icon);
        moreButton = (Button) findViewById(R.id.btnMore);
        dividerView = findViewById(R.id.lineDivider);

        // Only the more button is wired to this view; the title, icon and scroller have no click
        // handling here.
        moreButton.setOnClickListener(this);

        super.onFinishInflate();
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Replaces the reference only; the new TextView is not added to the layout.
     */
    public void setTvTitle(TextView tvTitle) {
        this.titleView = tvTitle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public ImageView getBook_icon() {
        return iconView;
    }

    public void setBook_icon(ImageView icon) {
        this.iconView = icon;
    }

    public Button getBtnCheckMore() {
        return moreButton;
    }

    public void setBtnCheckMore(Button btnCheckMore) {
        // A replacement button does not get this view as its click listener, so onClick does not
        // fire for it.
        this.moreButton = btnCheckMore;
    }

    public SeriesInfo getHotBookInfo() {
        return hotBookInfo;
    }

    public void setHotBookInfo(SeriesInfo hotBookInfo) {
        this.hotBookInfo = hotBookInfo;
    }

    public void setListener(OnHotBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The id check keeps clicks from any other view sharing this listener from firing the
        // callback.
        if (v.getId() == R.id.btnMore) {
            if (listener != null) {
                // Passes hotBookInfo as set, which is null if setHotBookInfo was never called.
                listener.onHotBookClick(hotBookInfo);
            }
        }
    }

    public HorizontalScrollView getmHScrollView() {
        return scrollView;
    }

    public void setmHScrollView(HorizontalScrollView mHScrollView) {
        this.scrollView = mHScrollView;
    }

    public LinearLayout getLlcontainer() {
        return container;
    }

    public void setLlcontainer(LinearLayout llcontainer) {
        this.container = llcontainer;
    }

    public View getLineDivider() {
        return dividerView;
    }
}
