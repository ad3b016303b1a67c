/*
 * Adds paging to the pull-to-refresh list through a footer view that is hidden at first. onScroll
 * records the position just past the last visible item and the total item count. When scrolling
 * goes idle at the bottom while hasMoreData is true and no load is running, the footer is shown,
 * isLoading is set and the listener is called. The caller must call updateState after the page
 * arrives to hide the footer and allow the next load. hasMoreData starts false, so no load fires
 * until setHasMoreData(true) is called.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.gartetor.core.R;

public class PullToRefreshAndLoadListView extends PullToRefreshListView{
	private LoadNextPageListener loadNextPageListener;
	private boolean hasMoreData;
	private boolean isLoading;
	private View footerView;
	
	private int totalItemCount;
	private int lastVisiblePosition;

	public PullToRefreshAndLoadListView(Context context) {
		this(context,null);
	}

	public PullToRefreshAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}

	public PullToRefreshAndLoadListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}
	/**
	 * 初始化ListView的脚视图
	 */
	private void initFooter() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer_more, null);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView);
		setFooterDividersEnabled(false);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// One past the last visible item. Example: first 10 plus 5 visible gives 15, which matches
		// a total of 15 at the bottom.
		lastVisiblePosition = firstVisibleItem+visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当前可视的item开始位置的position+当前窗口可见item数量==item总数
		super.onScrollStateChanged(view, scrollState);
		// 如果滑到底部,加载数据
		if (totalItemCount == lastVisiblePosition && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			//如果还有数据，滑到底部的话去加载
			if(hasMoreData && !isLoading){
				// Set before the callback, so further idle events at the bottom do not request the
				// same page again.
				isLoading =true;
				//加载更多
				footerView.setVisibility(View.VISIBLE);
				//加载更多数据
				if(loadNextPageListener != null){
					loadNextPageListener.onLoadNextPage();
				}
			}
		}
	}
	
	/**
	 * 更新状态，因为加载了下一页，关闭加载指示器
	 */
	public void updateState(){
		isLoading = false;
		footerView.setVisibility(View.GONE);
	}
	
	/**
	 * 是否正在加载下一页
	 */
	public boolean isLoadingNextPage() {
		return isLoading;
	}
	
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public LoadNextPageListener getLoadNextPageListener() {
		return loadNextPageListener;
	}
	
	public void setLoadNextPageListener(LoadNextPageListener loadNextPageListener) {
		this.loadNextPageListener = loadNextPageListener;
	}
}
