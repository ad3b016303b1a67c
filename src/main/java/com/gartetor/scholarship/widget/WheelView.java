package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.gartetor.scholarshipbase.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Scrollable wheel view for choosing an item.
 *
 * @see OnWheelChangedListener
 * @see CatalogProvider
 */
public class WheelView extends View {
	
	/**
	 * Message codes for scrollHandler. A scroll posted with MESSAGE_SCROLL snaps to the nearest item
	 * when it ends. One posted with MESSAGE_JUSTIFY ends the scroll outright.
	 */
	private final int MESSAGE_SCROLL = 0;
	private final int MESSAGE_JUSTIFY = 1;

    // Cyclic
    boolean cyclic = false;

    // Scrolling
    private GestureDetector gestureDetector;

    /**
     * Pixel distance the wheel is dragged from the resting position of currentItem. Positive
     * offsets move toward earlier items.
     */
    Scroller scroller;
    int scrollOffset;
    /**
     * Last scroller Y seen by the scroll handler. Each message scrolls by the difference from it.
     */
    int scrollStart;
    
    // Scrolling in progress
    boolean touching;

    // Adapter
    CatalogProvider adapter = null;

    // Current value & label text
    int currentItem = 0;
    private String label;
    
    // Widths
    private int textWidth = 0;
    private int labelWidth = 0;

    // Items count
    private int visibleItems = 5;

    // Cached item height
    private int cachedItemHeight = 0;

    // Text layouts
    private StaticLayout itemLayout;
    private StaticLayout labelLayout;
    private StaticLayout selectedLayout;
    
    // Text paints
    private TextPaint itemPaint;
    private TextPaint labelPaint;

    // Wheel drawables
    private Drawable selectionDrawable;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    
    private static final int[] gradientColors = {0xff111111, 0x00aaaaaa, 0x00aaaaaa};

    /**
     * Zero means the default size of 35 px. It is read only when the paints are first created.
     */
    private int textSize = 0;
    
    // Listeners
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    /**
     * Receives scrolling start and finish events.
     */
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
    
    /**
     * Constructor
     */
    public WheelView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initializes class data
     * @param context the context
     */
    private void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long press is off because the detector stops reporting scrolls once a long press fires,
        // which would freeze a slow drag.
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);
    }

    
    /**
     * Gets wheel adapter
     * @return the current wheel adapter
     */
    public CatalogProvider getAdapter() {
        return adapter;
    }
    
    /**
     * Sets wheel adapter
     * @param adapter the new wheel adapter
     */
    public void setAdapter(CatalogProvider adapter) {
        this.adapter = adapter;
        clearLayouts();
        invalidate();
    }

    /**
     * Set the the specified scrolling interpolator
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The old scroller is stopped before it is replaced, because the handler only ever reads
        // the current one.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Gets count of visible items
     * 
     * @return the count of visible items
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets count of visible items
     * 
     * @param count the new count
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    /**
     * Gets label
     * 
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets label
     * 
     * @param newLabel the label to set
     */
    public void setLabel(String newLabel) {
        // A null label is always replaced. Dropping labelLayout makes the next layout pass build
        // it for the new text.
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }

    
    // Scrolling listeners

    /**
     * Notifies listeners about a change of the current item
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener: changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Adds wheel scrolling listener
     * 
     * @param listener the listener 
     */
    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener: scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener: scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    
    // Items layout

    /**
     * Gets current value
     * 
     * @return the current value
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item
     * 
     * @param index the item index
     * @param animated the animation flag
     */
    public void moveToItem(int index, boolean animated) {
        // With no adapter or no items there is nothing to select.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        if (index < 0 || index >= adapter.getItemCount()) {
            if (cyclic) {
                // Cyclic wheels wrap the index. With 5 items, -7 becomes -2 and then 3, and 12
                // becomes 2.
                while (index < 0) {
                    index += adapter.getItemCount();
                }
                index %= adapter.getItemCount();
            } else{
                return;
            }
        }
        
        if (index != currentItem) {
            if (animated) {
                // Scrolls by the item difference over 400 ms. currentItem changes later, as
                // scrollByPixels crosses item boundaries.
                scrollToItem(index - currentItem, 400);
            } else {
                // Layouts are dropped so the next draw builds the text around the new item. This
                // also resets scrollOffset.
                clearLayouts();

                int oldValue = currentItem;
                currentItem = index;
                
                notifyChangingListeners(oldValue, currentItem);

                invalidate();
            }
        }
    }

    /**
     * Sets the current item w/o animation. Does nothing when index is out of range
     * and the wheel is not cyclic.
     * 
     * @param index the item index
     */
    public void setCurrentItem(int index) {
        moveToItem(index, false);
    }
    
    /**
     * Sets cyclic flag
     * 
     * @param flag the cyclic flag
     */
    public void setCyclic(boolean flag) {
        cyclic = flag;
        invalidate();
        clearLayouts();
    }

    /**
     * Clear layouts
     */
    private void clearLayouts() {
        // labelLayout is kept, since it does not depend on the current item.
        itemLayout = null;
        selectedLayout = null;
        scrollOffset = 0;
    }

    private void initResources() {
        // Paints are created once. Later calls leave their text size unchanged.
        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            if (textSize != 0) {
            	itemPaint.setTextSize(textSize);
            } else {
            	itemPaint.setTextSize(35);
            }
        }
        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            if (textSize != 0) {
            	labelPaint.setTextSize(textSize);
            } else {
            	labelPaint.setTextSize(35);
            }
            labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }
        
        if (selectionDrawable == null) {
            selectionDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        }
        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        }
        
        setBackgroundResource(R.drawable.wheel_bg);
    }

    /**
     * Calculates desired height for layout
     * 
     * @param layout the source layout
     * @return the desired layout height
     */
    private int calculateHeight(Layout layout) {
        // Zero until an item layout exists.
        if (layout == null) {
            return 0;
        }
        
        // Example: item height 60 with 5 visible items gives 300 - 29 = 271.
        return Math.max(getItemHeight() * visibleItems - 14 - 15, getSuggestedMinimumHeight());
    }
    
    /**
     * Returns text item by index
     * 
     * @param index the item index
     * @return the item or null
     */
    private String getItemText(int index) {
    	// Null for an empty adapter, or for an out-of-range index on a non-cyclic wheel. Cyclic
    	// wheels wrap, so with 5 items -1 reads item 4 and 7 reads item 2.
    	String text = null;
        if (adapter != null && adapter.getItemCount() != 0) {
            int count = adapter.getItemCount();
            if ((index >= 0 && index < count) || cyclic) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
                
                text = adapter.getItem(index);
            }
        }
        return text;
    }

    /**
     * Builds text depending on current value
     * 
     * @return the text
     */
    private String buildItemsText(boolean touching) {
        // One line per item from currentItem - (visibleItems/2 + 1) to currentItem +
        // (visibleItems/2 + 1). With 5 visible that is 7 lines, one extra at each end so partial
        // items show while scrolling. Missing items still get an empty line, so line numbers stay
        // aligned with item positions.
        StringBuilder itemsText = new StringBuilder();
        final int halfVisibleItems = (visibleItems / 2) + 1;
        for (int i = currentItem - halfVisibleItems; i <= currentItem + halfVisibleItems; i++) {
            // At rest the center line is left blank, because selectedLayout draws the current item
            // on top in labelPaint.
            if (touching || i != currentItem) {
                String text = getItemText(i);
                if (text != null) {
                    itemsText.append(text);
                }
            }
            if (i < (currentItem + halfVisibleItems)) {
            	itemsText.append("\n");
            }
        }
        return itemsText.toString();
    }

    /**
     * Returns the max item length that can be present 
     * 
     * @return the max length
     */
    private int getMaxTextLength() {
        // Length in characters. A positive adapter value is used as given. Otherwise the longest
        // item from currentItem - visibleItems/2 up to, but not including, currentItem +
        // visibleItems is measured, clamped to the item range. Zero when there is no adapter or no
        // text.
        int adapterLength = 0;
        CatalogProvider adapter = getAdapter();
        if (adapter != null) {
            adapterLength = adapter.getMaxTextLength();
            if (adapterLength <= 0) {
                int hV = visibleItems / 2;
                int start = Math.max(currentItem - hV, 0);
                int end = Math.min(currentItem + visibleItems, adapter.getItemCount());

                String maxText = null;
                for (int i = start; i < end; i++) {
            	    String item = adapter.getItem(i);
            	    if (item != null && (maxText == null || maxText.length() < item.length())) {
                        maxText = item;
                    }
                }
                adapterLength = maxText != null ? maxText.length() : 0;
            }
        }
        
        return adapterLength;
    }

    /**
     * Returns height of wheel item
     * 
     * @return the item height
     */
    final int getItemHeight() {
        // Measured once from the gap between line tops 1 and 2 and then kept for good. Until then
        // it falls back to the view height split by visibleItems, which is 0 before the view is
        // laid out.
        if (cachedItemHeight != 0) {
            return cachedItemHeight;
        } else if (itemLayout != null && itemLayout.getLineCount() > 2) {
            cachedItemHeight = itemLayout.getLineTop(2) - itemLayout.getLineTop(1);
            return cachedItemHeight;
        }
        
        return getHeight() / visibleItems;
    }

    /**
     * Calculates control width and creates text layouts
     * 
     * @param widthSize the input layout width
     * @param mode the layout mode
     * @return the calculated control width
     */
    private int measureWidth(int widthSize, int mode) {
        int width;
        int size = widthSize;

        // Init text dimensions
        initResources();

        // Calculate width
        int adapterLength = getMaxTextLength();
        if (adapterLength > 0) {
            // Character count times the rounded-up width of "0". Example: 4 characters with "0"
            // 20.3 px wide gives 4 * 21 = 84, plus 10 padding makes 94.
            int textLength = (int) (adapterLength * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
            textWidth = textLength;
        } else {
            textWidth = 0;
        }
        textWidth += 10;
        
        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
            width = size;
            recalculate = true;
        } else {
            // 20 px padding, plus 8 px between items and label when a label exists.
            width = textWidth + labelWidth + 20;
            if (labelWidth > 0) {
                width += 8;
            }
            
            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());
            
            if (mode == MeasureSpec.AT_MOST && size < width) {
                width = size;
                recalculate = true;
            }
        }

        // When the width is imposed, 28 px of padding and gap is taken off and the rest is shared
        // in proportion. Example: width 200, text 100 and label 50 give 172, split 114 and 58.
        // Without a label the text gets width - 20.
        if (recalculate) {
            // recalculate width
            int pureWidth = width - 8 - 20;
            if (pureWidth <= 0) {
                labelWidth = textWidth = 0;
            }
            if (labelWidth > 0) {
                double factor = (double) pureWidth / (textWidth + labelWidth);
                textWidth = (int) (textWidth * factor);
                labelWidth = pureWidth - textWidth;
            } else {
                textWidth = pureWidth + 8;
            }
        }
        
        // No layouts are built when there is no room for text, and onDraw then skips the text.
        if (textWidth > 0) {
            createLayouts(textWidth, labelWidth);
        }

        return width;
    }

    /**
     * Creates layouts
     * 
     * @param widthItems width of items layout
     * @param widthLabel width of label layout
     */
    private void createLayouts(int widthItems, int widthLabel) {
        // An existing layout keeps its text and is only widened. It is rebuilt only when missing
        // or wider than needed, so new text needs clearLayouts first. Items align toward the label
        // when there is one and are centered otherwise, with 15 px added between lines.
        if (itemLayout == null || itemLayout.getWidth() > widthItems) {
            itemLayout = new StaticLayout(buildItemsText(touching), itemPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15.0F, false);
        } else {
            itemLayout.increaseWidthTo(widthItems);
        }

        // While touching, the current item is drawn from itemLayout, so selectedLayout is dropped.
        // At rest it is built in labelPaint, and is empty when the adapter has no text.
        if (!touching && (selectedLayout == null || selectedLayout.getWidth() > widthItems)) {
        	String text = null;
        	if (getAdapter() != null) {
        		text = getAdapter().getItem(currentItem);
        	}
        	if (text == null) {
        		text = "";
        	}
        	
        	selectedLayout = new StaticLayout(text, labelPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15.0F, false);
        } else if(touching) {
        	selectedLayout = null;
        } else {
            selectedLayout.increaseWidthTo(widthItems);
        }
        
        if (widthLabel > 0) {
            // Built only when measureWidth left room for a label.
            if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
                labelLayout = new StaticLayout(label, labelPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1, 15.0F, false);
            } else {
                labelLayout.increaseWidthTo(widthLabel);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = measureWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Height follows the item layout, and is 0 when none was built.
            height = calculateHeight(itemLayout);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layouts cleared by clearLayouts are rebuilt here. If the view was never measured with
        // text, it is measured against its current width.
        if (itemLayout == null) {
            if (textWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                createLayouts(textWidth, labelWidth);
            }
        }

        if (textWidth > 0) {
            canvas.save();
            // Skip padding space and hide a part of top and bottom items
            canvas.translate(10, -7);
            drawItems(canvas);
            drawLabels(canvas);
            canvas.restore();
        }
        
        // Drawn after restore, so the selection band and shadows ignore the text offset and lie
        // over the text.
        drawSelection(canvas);
        drawShadows(canvas);
    }

    /**
     * Draws shadows on top and bottom of control
     * 
     * @param canvas the canvas for drawing
     */
    private void drawShadows(Canvas canvas) {
        // Each shadow covers one item slot at the top and bottom edge.
        topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
        topShadow.draw(canvas);

        bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }
    
    /**
     * labelPaint draws both the label and the selected item, so the color set here applies to
     * both.
     */
    private void drawLabels(Canvas canvas) {
    	// Draw label
    	labelPaint.setColor(0xF0FF6347);
		labelPaint.drawableState = getDrawableState();

    	Rect bounds = new Rect();
        // drawItems shifts the layout up by one line, so the current item, on line visibleItems/2
        // + 1, shows where line visibleItems/2 sits unshifted. With 5 visible, the item on line 3
        // appears at the top of line 2.
        itemLayout.getLineBounds(visibleItems / 2, bounds);
        // draw label
        if (labelLayout != null) {
        	canvas.save();
            // The label stays put while scrolling, while the selected text follows scrollOffset.
            // The 8 px gap matches measureWidth.
            canvas.translate(itemLayout.getWidth() + 8, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }
        if (selectedLayout != null) {
        	canvas.save();
        	canvas.translate(0, bounds.top + scrollOffset);
        	selectedLayout.draw(canvas);
        	canvas.restore();
        }
    }

    /**
     * Draws items
     * 
     * @param canvas the canvas for drawing
     */
    private void drawItems(Canvas canvas) {
        canvas.save();

        // Shifting up by the top of line 1 hides the extra line above the visible items.
        int top = itemLayout.getLineTop(1);
        canvas.translate(0, - top + scrollOffset);

        // Draw items
        itemPaint.setColor(0xFF000000);
        itemPaint.drawableState = getDrawableState();
        itemLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws rect for current value
     * 
     * @param canvas the canvas for drawing
     */
    private void drawSelection(Canvas canvas) {
        // The selection band is one item high and centered vertically.
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        
        selectionDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        selectionDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Always consumes the event so the rest of the gesture keeps arriving. Without an adapter,
    	// touches are ignored. A release the detector does not handle, such as one that is not a
    	// fling, snaps to the nearest item.
    	if (getAdapter() != null) {
	    	if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
	    		finishScrolling();
	    	}
    	}
    	
        return true;
    }

    /**
     * Scroll the wheel
     * 
     * @param offset the scroll offset
     */
    void scrollByPixels(int offset) {
        // Whole items passed become item changes, and only the remainder stays in scrollOffset.
        // Integer division truncates toward zero: item height 60 and offset 130 give count 2, so
        // the item two places earlier is selected and 10 px remain.
        scrollOffset += offset;
        
        int itemHeight = getItemHeight();
        int count = scrollOffset / itemHeight;
        int pos = currentItem - count;
        if (cyclic && adapter.getItemCount() > 0) {
            while (pos < 0) {
                pos += adapter.getItemCount();
            }
            pos %= adapter.getItemCount();
        } else if (touching) {
            // While dragging a non-cyclic wheel, the item stops at the first or last one and count
            // is cut to the real step. The surplus stays in scrollOffset, so the wheel can be
            // pulled past the end.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= adapter.getItemCount()) {
                count = currentItem - adapter.getItemCount() + 1;
                pos = adapter.getItemCount() - 1;
            }
        } else {
            // During a scroller-driven scroll the item is clamped but count is not, so the
            // remainder is computed as if the full move had happened.
            pos = Math.min(Math.max(pos, 0), adapter.getItemCount() - 1);
        }

        // Saved because moveToItem clears the layouts and resets scrollOffset to 0.
        int offsetTemp = scrollOffset;
        if (pos != currentItem) {
            moveToItem(pos, false);
        } else {
            invalidate();
        }

        // update offset
        scrollOffset = offsetTemp - getItemHeight() * count;
        // Offsets above one view height are folded back. With height 300, 700 becomes 400.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Next scrolling message
     * 
     * @param what the message
     */
    final void setNextMessage(int what) {
        // Only one scroll message is queued at a time.
        removeScrollMessages();
        scrollHandler.sendEmptyMessage(what);
    }

    /**
     * Removes scrolling message
     */
    final void removeScrollMessages() {
        scrollHandler.removeMessages(MESSAGE_SCROLL);
        scrollHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * Stops scrolling
     */
    final void finishScrolling() {
        if (adapter != null) {
            // The snap scroller runs from Y 0, so scrollStart starts at 0.
            scrollStart = 0;
            int offset = scrollOffset;
            int itemHeight = getItemHeight();
            boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemCount() : currentItem > 0;
            // Past half an item, the target moves one item further, and the handler applies the
            // scroller's motion with the opposite sign. Example: with height 60, offset 40 becomes
            // -21, so scrollOffset reaches 61 and the wheel moves one item, leaving 1 px. Offset
            // 20 scrolls back to 0.
            if ((cyclic || needToIncrease) && Math.abs((float) offset) > (itemHeight / 2.0f)) {
                if (offset < 0)
                    offset += itemHeight + 1;
                else
                    offset -= itemHeight + 1;
            }
            // Within 1 px the scroll ends at once. MESSAGE_JUSTIFY ends this scroll without another
            // snap.
            if (Math.abs(offset) > 1) {
                final int duration = 400;
                scroller.startScroll(0, 0, 0, offset, duration);
                setNextMessage(MESSAGE_JUSTIFY);
            } else {
                onScrollFinished();
            }
        }
    }

    /**
     * Starts scrolling
     */
    final void beginScrolling() {
        // Start is reported once per gesture. touching also makes the layouts include the current
        // item line.
        if (!touching) {
            touching = true;
            notifyScrollingStarted();
        }
    }

     /**
     * Scrolls the wheel
     * 
     * @param distance scrolling distance
     * @param duration scrolling duration
     */
    public void scrollToItem(int distance, int duration) {
        scroller.forceFinished(true);
        
        // Example: distance 2, item height 60 and offset 0 run the scroller from 0 to 120. The
        // handler feeds -120 px, which is two items forward. MESSAGE_SCROLL snaps when it ends.
        scrollStart = scrollOffset;
        int maxY = distance * getItemHeight();

        scroller.startScroll(0, scrollStart, 0, maxY - scrollStart, duration);
        setNextMessage(MESSAGE_SCROLL);
        
        beginScrolling();
    }
    
    /** 
     * Handle the scroll finishing
     */
    void onScrollFinished() {
        // Finish is reported only if a start was reported. Clearing layouts resets scrollOffset
        // and brings back the separate selected-item text.
        if (touching) {
        	notifyScrollingFinished();
        	touching = false;
        }
        clearLayouts();
        invalidate();
    }
    
    /**
     * Handles Wheel scrolling
     */
    Handler scrollHandler = new WheelScrollHandler(this);

    public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		// Takes effect only before the paints are first created, and does not trigger a new
		// layout.
		this.textSize = textSize;
	}

}
