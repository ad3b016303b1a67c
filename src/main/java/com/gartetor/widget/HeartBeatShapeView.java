/*
 * Draws a pulsing set of circles centred near the bottom of the visible window: a filled centre
 * circle, a grey ring whose radius grows with amplitude, and a fading outer ring. The fields
 * level, amplitude, currentRadius, alpha, stopped and showOuterRing are package-visible state
 * shared with the BeatHandler and the two helper threads created here. updateScreenMetrics must
 * run before drawing, because it sets the centre position and base radius. Each helper thread is
 * started at most once.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class HeartBeatShapeView extends AbstractShapeView {

	private static final String TAG = HeartBeatShapeView.class.getSimpleName();
	private Thread levelThread;
	private Thread expandThread;
	Handler handler = new BeatHandler(this);
	ShapeViewListener listener;
	boolean stopped = false;
	private Paint paint = new Paint();
	private int visibleHeight;
	private int screenWidth;
	int level;
	int amplitude;
	protected boolean isReady;
	private float offsetY;// 动画都是从波纹下边为起点高低
	float baseRadius;// 基准半径
	float currentRadius;// 当前半径
	int alpha;
	boolean showOuterRing;

	public HeartBeatShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
	}

	public HeartBeatShapeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeartBeatShapeView(Context context) {
		this(context, null);
	}

	/**
	 * 根据屏幕尺寸计算圆心位置和基准半径
	 */
	final void updateScreenMetrics() {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// This equals frame.bottom minus frame.top, the height of the visible frame. Example: a
		// screen height of 1920 with top 72 and bottom 1920 gives 1848.
		visibleHeight = screenHeight - frame.top - (screenHeight - frame.bottom);
		
		this.screenWidth = screenWidth;
		float bottomMargin = 120 * dm.density + 0.5f;// 按钮下面部分高度
		float btnSpeakHeight = 80 * dm.density;// 按钮高度
		Log.i(TAG, "screenHeight:" + screenHeight + ", btnSpeakHeight:"
				+ btnSpeakHeight + ", btnSpeakMarginBottom : " + bottomMargin
				+ ", statusBarHeight:" + frame);
		// Example at density 2: the button is 160 and the margin is 240.5, so offsetY is 320.5 and
		// baseRadius is 65.
		this.offsetY = btnSpeakHeight / 2 + bottomMargin;
		baseRadius = btnSpeakHeight / 2 - 15;
	}

	public void startBeating() {
		isReady = false;
		currentRadius = baseRadius;
		showOuterRing = true;
		// Later calls only reset the radius and flags; the existing thread keeps running.
		if (expandThread == null) {
			expandThread = new ExpandThread(this);
			expandThread.start();
		}
	}

	/**
	 * 音量变化
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
		invalidate();
		if (levelThread == null) {
			levelThread = new LevelThread(this);
			levelThread.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0);
		// Example: baseRadius 65 and amplitude 5 give a radius of 80.
		int radius = (int) (baseRadius + amplitude * 3);// amplitude暂设置为原来的3倍
		drawCenterCircle(canvas, radius);
		drawBorderRing(canvas, radius);
		drawOuterRing(canvas);
	}

	private void drawOuterRing(Canvas canvas) {
			// 灰色(205,205,205)外圈，透明度随alpha变化
			paint.setColor(Color.argb(alpha, 205, 205, 205));
			// The style is not set here; it stays STROKE from drawBorderRing, which onDraw calls
			// first.
			paint.setStrokeWidth(6);
			canvas.drawCircle(screenWidth / 2, visibleHeight - offsetY, currentRadius + 1, paint);
			// The second ring is drawn only once the ring has grown more than 20 past the base
			// radius, keeping it 20 inside the outer one.
			if (currentRadius > (baseRadius + 20) && showOuterRing) {
				canvas.drawCircle(screenWidth / 2, visibleHeight - offsetY, currentRadius - 20, paint);
			}
	}

	private void drawBorderRing(Canvas canvas, int radius) {
			paint.setStyle(Paint.Style.STROKE);// 空心
			paint.setStrokeWidth(3);
			paint.setColor(Color.rgb(195, 195, 195));// 灰色边框
			canvas.drawCircle(screenWidth / 2, visibleHeight - offsetY, radius + 1, paint);
	}

	private void drawCenterCircle(Canvas canvas, int radius) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(221, 221, 221));// (221,221,221)
			canvas.drawCircle(screenWidth / 2, visibleHeight - offsetY, radius, paint);
	}

	/**
	 * 标记为就绪，保存监听器并通知handler
	 */
	public void setListener(ShapeViewListener listener) {
		isReady = true;
		this.listener = listener;
		handler.sendEmptyMessage(BeatHandler.READY);
	}

	public void stop() {
		// This only sets the flag; nothing here interrupts the helper threads.
		stopped = true;
	}
}
