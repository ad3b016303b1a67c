/*
 * A list whose rows can be swiped sideways to show hidden content, either fully open or closed. On
 * touch down it finds the row and turns the margins of the row's "itemContainer" child into how
 * far the row may scroll. Once a move goes sideways past the touch slop, it cancels the base-class
 * gesture and scrolls the row view itself. On release, a Scroller slides the row open or shut,
 * driven frame by frame by computeScroll. While a row is open, the next down closes it and
 * consumes that event.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.chaoxing.core.ResourceUtil;

public class SwipeListView extends PullToRefreshAndLoadListView {

    /**
     * LEFT allows a rightward drag, which scrolls negative and shows the left side. RIGHT allows a
     * leftward drag, which scrolls positive. BOTH allows either.
     */
    public static int MODE_NONE = 0;
    public static int MODE_LEFT = 1;
    public static int MODE_RIGHT = 2;
    public static int MODE_BOTH = 3;

    private int mode = MODE_NONE;
    private int touchSlop;
    private int downX;
    private int downY;
    private int downPosition;
    private View swipeView;
    /**
     * Distances in pixels the row may scroll each way; they are taken from the container's margins
     * on each touch down.
     */
    private int leftBound = 0;
    private int rightBound = 0;
    private boolean isSwiping = false;
    private boolean isItemOpen = false;
    private Scroller scroller;
    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other constructors chain here, so the Scroller and slop are set up whichever one is
        // used.
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SwipeListView(Context context) {
        this(context,null);
    }

    public SwipeListView(Context context,AttributeSet attr){
        this(context,attr,0);
    }
    //设置mode
    public void setMode(int mode){
        this.mode=mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        final int action = event.getAction();
        final  int x = (int)event.getX();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                System.out.println("touch-->down");
                if(mode==MODE_NONE){//如果mode为NONE,不产生效果
                    return super.onTouchEvent(event);
                }

                // The down that closes an open row is not passed to the base class, so it does not
                // also click or scroll the list.
                if(isItemOpen){//如果item已展开，直接复位并返回
                    closeItem();
                    return false;
                }

                // Touches are ignored while an open or close slide is still running.
                if(!scroller.isFinished()){
                    return false;
                }

                downX = (int)event.getX();
                downY =(int)event.getY();
                downPosition =pointToPosition(downX,downY);

                if(downPosition==AdapterView.INVALID_POSITION){
                    //未点中任何item
                    return super.onTouchEvent(event);
                }

                // The child index is the adapter position minus the first visible position; this
                // row view is the one later scrolled.
                swipeView = getChildAt(downPosition-getFirstVisiblePosition());
                ViewGroup.MarginLayoutParams swipeViewLP =
                        (ViewGroup.MarginLayoutParams)swipeView.findViewById(ResourceUtil.getId(getContext(),"itemContainer")).getLayoutParams();
                if(mode==MODE_BOTH){
                    // The container is expected to stick out past the row through negative
                    // margins; negating gives a positive distance, e.g. leftMargin -200 gives
                    // leftBound 200.
                    leftBound=-swipeViewLP.leftMargin;
                    rightBound=-swipeViewLP.rightMargin;
                }else if(mode==MODE_LEFT){
                    leftBound=-swipeViewLP.leftMargin;
                }else if(mode==MODE_RIGHT){
                    rightBound=-swipeViewLP.rightMargin;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The choice to swipe is made once per gesture: sideways movement past the slop,
                // vertical movement under it, and a direction the mode allows.
                if(isSwiping==false&&downPosition!=AdapterView.INVALID_POSITION){
                    if(Math.abs(event.getX()-downX)>touchSlop&&
                            Math.abs(event.getY()-downY)<touchSlop){
                        int deltaX = downX - x;
                        if(deltaX>0&&(mode==MODE_BOTH||mode==MODE_RIGHT)){//左滑
                            isSwiping = true;
                        }else if(deltaX<0&&(mode==MODE_BOTH||mode==MODE_LEFT)){//右滑
                            isSwiping = true;
                        }else{
                            isSwiping = false;
                        }
                    }
                }

                if(isSwiping){//在此进行划动之后的操作
                    // A cancel event is sent through this same method. It matches no case here, so
                    // it reaches the base class and makes it drop its own press and scroll
                    // tracking. Parents are then kept from taking the gesture.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    onTouchEvent(cancelEvent);
                    requestDisallowInterceptTouchEvent(true);
                    int deltaX = downX - x;

                    if(deltaX < 0&&(mode==MODE_BOTH||mode==MODE_LEFT)){
                        // The scroll is capped at the bound, e.g. leftBound 200 and a 250 px drag
                        // to the right gives deltaX -250, capped to -200.
                        deltaX = Math.abs(deltaX)>Math.abs(leftBound)?-Math.abs(leftBound):deltaX;
                        swipeView.scrollTo(deltaX,0);
                    }else if(deltaX>0&&( mode == MODE_BOTH || mode == MODE_RIGHT)){
                        deltaX = Math.abs(deltaX) > Math.abs(rightBound) ? Math.abs(rightBound) : deltaX;
                        swipeView.scrollTo(deltaX, 0);//滑动到合适位置
                    }else{
                        swipeView.scrollTo(0, 0);//滑动到初始位置
                    }
                    // Returning true keeps the base class from also scrolling the list vertically.
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if(isSwiping){//如果正在滑动
                    isSwiping = false;
                    handleActionUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A row snaps open once it is past half its bound, e.g. rightBound 200 and scrollX 120 >= 100
     * opens it, while 80 closes it.
     */
    private void handleActionUp() {
        if(mode!=MODE_NONE){
            if(swipeView.getScrollX()>0&&(mode==MODE_BOTH||mode==MODE_RIGHT)){
                if(swipeView.getScrollX()>=rightBound/2){//从右往左
                    openRight();
                }else{
                    closeItem();
                }
            }else if(swipeView.getScrollX()<0&&(mode==MODE_BOTH||mode == MODE_LEFT)){
                if (swipeView.getScrollX() <= -leftBound / 2) {
                    openLeft();
                } else {
                    closeItem();
                }
            }else{
                    closeItem();
                }
        }
    }

    private void openLeft() {
        isItemOpen = true;
        // This is the distance left to the end, e.g. scrollX -150 and leftBound 200 give dx 50.
        // The slide moves -50 more to -200, taking one millisecond per pixel.
        int dx = leftBound +swipeView.getScrollX();
        scroller.startScroll(swipeView.getScrollX(),0,-dx,0,Math.abs(dx));
        postInvalidate();
    }

    private void openRight() {
        isItemOpen = true;
        int dx = rightBound-swipeView.getScrollX();
        scroller.startScroll(swipeView.getScrollX(),0,dx,0,Math.abs(dx));
        postInvalidate();
    }

    private void closeItem() {
        // Clearing isItemOpen here means the next touch is handled normally instead of closing
        // the row.
        isItemOpen = false;
        // With no row touched yet there is nothing to slide, so only a redraw is posted.
        if(scroller!=null&&swipeView!=null){
            scroller.startScroll(swipeView.getScrollX(),0,-swipeView.getScrollX(),0,Math.abs(swipeView.getScrollX()));
        }
        postInvalidate();
    }

    @Override
    public void computeScroll(){
        if(scroller.computeScrollOffset()){
            swipeView.scrollTo(scroller.getCurrX(),scroller.getCurrY());
            postInvalidate();
        }

    }

    /**
     * Closes any open row.
     */
    public void closeOpenItem()
    {
        closeItem();
    }
}
