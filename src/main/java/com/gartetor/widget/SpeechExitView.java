package com.gartetor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Shown by the speech screen when it is left: the grey circle behind the speech button shrinks away,
 * then the activity finishes.
 */
public class SpeechExitView extends View {
	private static final int FRAMES = 10;
	private static final long FRAME_DELAY = 30;

	private final Paint paint = new Paint();
	private int frame;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// Ten frames 30 ms apart: the circle is gone after about 300 ms, and the activity
			// finishes on the next tick.
			if (frame < FRAMES) {
				frame++;
				invalidate();
				postDelayed(this, FRAME_DELAY);
			} else if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		}
	};

	public SpeechExitView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(221, 221, 221));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(nextFrame, FRAME_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed first so no frame runs, or finishes the activity, after the view has left its
		// window.
		removeCallbacks(nextFrame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Same place and size as HeartBeatShapeView's circle: the centre of the 80 dp button that
		// sits 120 dp above the bottom, radius half the button less 15 px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float buttonHeight = 80 * dm.density;
		// Example: height 1280 at density 2 gives 1280 - (80 + 240 + 0.5) = 959.5.
		float centerY = getHeight() - (buttonHeight / 2 + 120 * dm.density + 0.5f);
		// Example at density 2: half the button is 80 px, less 15 is 65; at frame 4 the radius is
		// 65 * 6 / 10 = 39, and at frame 10 it is 0.
		float radius = (buttonHeight / 2 - 15) * (FRAMES - frame) / FRAMES;
		canvas.drawCircle(getWidth() / 2, centerY, radius, paint);
	}
}
