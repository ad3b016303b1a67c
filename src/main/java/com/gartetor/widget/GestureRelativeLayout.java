/*
 * Lets a RelativeLayout take over a touch gesture once a mostly horizontal move is seen, and feeds
 * events to an optional GestureDetector. onInterceptTouchEvent records the down point and passes
 * the down event to the detector. On each move it compares the horizontal and vertical distance
 * from that point, and intercepts once the horizontal distance is larger. After that, onTouchEvent
 * receives the rest of the gesture and forwards it to the detector. Up and cancel events reset the
 * state to idle.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 可以使用手机手势的RelativeLayout.
 */
public class GestureRelativeLayout extends RelativeLayout {

	private GestureDetector gestureDetector;

	//当前滚动状态
	private int scrollState = ListView.OnScrollListener.SCROLL_STATE_IDLE;

	private int downX;

	private int downY;

	public GestureRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GestureRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(gestureDetector != null){
			gestureDetector.onTouchEvent(event);
		}
		// Always returns true, so the layout keeps receiving the gesture even when no detector is
		// set.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		int action = ev.getAction();
		// 已处于横向滚动时，后续的移动事件不再拦截
		if(action == MotionEvent.ACTION_MOVE && scrollState != ListView.OnScrollListener.SCROLL_STATE_IDLE){
			return false;
		}
	    int x,y;
	    switch(action){
	    case MotionEvent.ACTION_DOWN:
	    	x = (int) ev.getX();
	    	y = (int) ev.getY();
	    	downX = x;
	    	downY = y;
			scrollState = ListView.OnScrollListener.SCROLL_STATE_IDLE;
			if(gestureDetector != null){
				// The down event goes to the detector here, so it has the start of the gesture
				// even when a child consumes the touch.
				gestureDetector.onTouchEvent(ev);
			}
			break;
	    
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	    	scrollState = ListView.OnScrollListener.SCROLL_STATE_IDLE;
	    	break;
	    	
	    case MotionEvent.ACTION_MOVE:
	    	x = (int) ev.getX();
	    	y = (int) ev.getY();
	    	int deltaX = Math.abs(downX - x);
	    	int deltaY = Math.abs(downY - y);
	    	// There is no slop threshold. Example: a move from (100,100) to (130,110) gives 30 >
	    	// 10, so the gesture counts as horizontal; equal distances stay idle.
	    	if(deltaX > deltaY){
	    		scrollState = ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	    	}
	    }
		if(scrollState != ListView.OnScrollListener.SCROLL_STATE_IDLE){
			intercept = true;
		}
		return intercept;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
    
}
