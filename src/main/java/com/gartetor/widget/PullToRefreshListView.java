/*
 * A ListView with a pull-down refresh header above its rows. Touch moves drive a state field
 * through done, pull, release and refreshing. updateState draws each state in the header's arrow,
 * progress bar and texts, and moves the header by changing its top padding. Scroll callbacks are
 * caught here to track the first visible row, then passed on to the caller's listener. The caller
 * must call setOnRefreshListener to turn the gesture on and addHeader to attach the header, and
 * must call onRefreshComplete to leave the refreshing state.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.core.R;
import com.gartetor.util.Logger;

import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener
{
    private static final int DONE = 3;//完成拉动刷新恢复状态
    private static final int PULL_To_REFRESH = 1;// 下拉刷新
    private static final int RELEASE_To_REFRESH = 0;// 松开刷新
    private static final int REFRESHING = 2;// 正在刷新
    private View header;//listview的头
    /**
     * Measured once in init; it is both the hiding offset and the drag distance (after the divide
     * by 3) needed to reach the release state.
     */
    private int headerHeight;
    private int headerWidth;
    /**
     * Updated from onScroll; a drag start is recorded only while this is 0, so a pull begins only
     * at the top of the list.
     */
    private int firstVisibleItem;// listview中第一个可见item的编号
    /**
     * Stays false until setOnRefreshListener runs; while false, onTouchEvent passes every event
     * straight to the base class.
     */
    private boolean isRefreshEnabled;// 拉动刷新是否启动
    /**
     * Makes sure the start point is taken once per gesture; it is cleared on up or cancel.
     */
    private boolean isTouchRecorded;// 是否记录下现在touch位置。
    private int startY;// 按下屏幕的时候y轴的位置

    private RotateAnimation flipAnimation;// 向上方向动画
    private RotateAnimation reverseFlipAnimation;// 向下方向动画
    private int state;// 现在状态0松开刷新1下拉刷新2正在刷新3完成刷新
    /**
     * Set when a drag enters the release state; the PULL branch of updateState reads it and clears
     * it to choose the reverse arrow flip.
     */
    private boolean isBounceBack;// 是否是从松开刷新状态回弹到下拉刷新
    /**
     * Holds the caller's listener, because the base-class listener slot is taken by this view
     * itself (see init).
     */
    private OnScrollListener scrollListener;//监听滑动事件
    private RefreshListener refreshListener;//监听刷新事件

    private LayoutInflater inflater;

    private ImageView arrowImageView;//箭头图标
    private ProgressBar progressBar;//进度条
    private TextView tipsTextView;//提示语信息部分
    private TextView lastUpdatedTextView;//上次刷新的信息
    public PullToRefreshListView(Context context)
    {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init(context);
    }

    @SuppressWarnings("deprecation")
	public PullToRefreshListView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        this.setCacheColorHint(context.getResources().getColor(
                android.R.color.transparent));
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so its layout params may be null; measureView fills in
        // defaults before the height is read.
        header = inflater.inflate(R.layout.pull_to_refresh_header1, null);
        arrowImageView = (ImageView) header
                .findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) header.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) header
                .findViewById(R.id.head_lastUpdatedTextView);
        this.measureView(header);
        headerHeight = header.getMeasuredHeight();
        headerWidth = header.getMeasuredWidth();
        // A negative top padding equal to the measured height hides the header, e.g. height 80
        // gives padding -80.
        header.setPadding(0, -1 * headerHeight, 0, 0);
        header.invalidate();
        Logger.debug("PullToRefreshListView", "sizewidth:" + headerWidth + " height:"
                + headerHeight);
        this.setHeaderDividersEnabled(false);
        // Registers with the base class directly. The override below only stores a listener to
        // forward to, so without this call onScroll would never run and firstVisibleItem would
        // stay 0.
        super.setOnScrollListener(this);

        // rotate animation
        flipAnimation = new RotateAnimation(0, 180,
                  RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(180, 0,
                  RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);
        state = DONE;
        isRefreshEnabled = false;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener)
    {
        this.scrollListener = onScrollListener;
    }

    /**
     * The header is not attached in init; it appears only after this call, and it is added as a
     * selectable row.
     */
    public void addHeader(){
        this.addHeaderView(header, null, true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0 && !isTouchRecorded)
                    {
                        isTouchRecorded = true;
                        startY = (int) ev.getY();
                        Logger.debug("PullToRefreshListView",
                                "在down时候记录当前位置‘");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release while refreshing leaves the state alone, so a refresh already
                    // running is not started again.
                    if (state != REFRESHING && state != 4) {
                        if (state == DONE) {

                        }
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            updateState();
                            Logger.debug("PullToRefreshListView",
                                    "由下拉刷新状态，到done状态");
                        }
                        // Only a drag that reached the release state starts a refresh. updateState
                        // shows the whole header, then the listener is notified.
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            updateState();
                            notifyRefresh();
                            Logger.debug("PullToRefreshListView",
                                    "由松开刷新状态，到done状态");
                        }
                    }
                    isTouchRecorded = false;
                    isBounceBack = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) ev.getY();
                    // A gesture that began below the top gets its start point on the first move
                    // after row 0 becomes visible.
                    if (!isTouchRecorded && firstVisibleItem == 0) {
                        Logger.debug("PullToRefreshListView",
                                "在move时候记录下位置");
                        isTouchRecorded = true;
                        startY = currentY;
                    }
                    // While refreshing, moves do not change the state or the header padding.
                    if (state != REFRESHING && isTouchRecorded
                            && state != 4) {
                        if (state == RELEASE_To_REFRESH) {
                            setSelection(0);
                            // Dividing the drag by 3 makes the header lag behind the finger. With
                            // headerHeight 60, a 150 px drag gives 50 < 60, so the state drops
                            // back to pull.
                            if (((currentY - startY) / 3 < headerHeight)
                                    && (currentY - startY) > 0) {
                                state = PULL_To_REFRESH;
                                updateState();
                                Logger.debug("PullToRefreshListView",
                                        "由松开刷新状态转变到下拉刷新状态");
                            } else if (currentY - startY <= 0) {
                                state = DONE;
                                updateState();
                                Logger.debug("PullToRefreshListView",
                                        "由松开刷新状态转变到done状态");
                            }
                        }
                        // This also runs in the same event right after a change from release to
                        // pull. The limits do not overlap, so that change cannot flip straight
                        // back.
                        if (state == PULL_To_REFRESH) {
                            setSelection(0);
                            // With headerHeight 60, a 180 px drag gives 60 >= 60, so the header is
                            // fully shown and the state becomes release.
                            if ((currentY - startY) / 3 >= headerHeight) {
                                state = RELEASE_To_REFRESH;
                                isBounceBack = true;
                                updateState();
                                Logger.debug("PullToRefreshListView",
                                        "由done或者下拉刷新状态转变到松开刷新");
                            } else if (currentY - startY <= 0) {
                                state = DONE;
                                updateState();
                                Logger.debug("PullToRefreshListView",
                                        "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }

                        // The first downward move while done enters pull, and the padding update
                        // below then runs in the same event.
                        if (state == DONE) {
                            if (currentY - startY > 0) {
                                state = PULL_To_REFRESH;
                                updateState();
                            }
                        }

                        if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
                            // The header follows the finger, e.g. a 90 px drag with height 60
                            // gives padding 30 - 60 = -30, so half the header shows.
                            header.setPadding(0, (currentY - startY) / 3
                                    - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        // The event always reaches the base class as well, so normal list scrolling goes on during
        // a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Sets header widgets for the current state. Padding is set here only for refreshing and done;
     * in the two drag states, onTouchEvent sets it.
     */
    private void updateState() {
        switch (state) {
            case RELEASE_To_REFRESH://正在释放刷新
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                // clearAnimation drops the kept pose of the previous animation, so the flip starts
                // from upright.
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(flipAnimation);
                tipsTextView.setText("松开刷新");
                Logger.debug("PullToRefreshListView",
                        "当前状态，松开刷新");
                break;
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBounceBack) {
                    isBounceBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseFlipAnimation);
                    tipsTextView.setText("下拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新");
                }
                Logger.debug("PullToRefreshListView",
                        "当前状态，下拉刷新");
                break;
            case REFRESHING://正在刷新
                // Zero padding leaves the header at its natural height for as long as the refresh
                // runs.
                header.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在刷新...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                Logger.debug("PullToRefreshListView",
                        "当前状态,正在刷新...");
                break;
            case DONE://完成刷新
                header.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.refresh_gray_arrow);
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                Logger.debug("PullToRefreshListView",
                        "当前状态，done");
                break;
        }
    }

    /**
     * Setting a listener is also the only place in this class that turns the pull gesture on.
     */
    public void setOnRefreshListener(RefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
        isRefreshEnabled = true;
    }

    /**
     * Until this is called, state stays REFRESHING and the touch handler ignores pulls. It hides
     * the header again, stamps the update time and scrolls back to the first position.
     */
    public void onRefreshComplete()
    {
        state = DONE;
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        updateState();
        this.invalidateViews();
        this.setSelection(0);
    }

    private void notifyRefresh()
    {
        if (refreshListener != null)
        {
            refreshListener.onRefresh();
        }
    }

    public boolean isRefreshing()
    {
        return state == REFRESHING;
    }

    /**
     * 测量view的尺寸
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        int lpHeight = p.height;
        if (lpHeight > 0)
        {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * This is an overload, not an override. Only calls whose argument has the static type
     * BaseAdapter come here and stamp the time; other adapters go straight to ListView.setAdapter.
     */
    public void setAdapter(BaseAdapter adapter)
    {
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }


}
