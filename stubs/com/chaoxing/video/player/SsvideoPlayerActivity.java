package com.chaoxing.video.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.video.model.SeriesInfo;

/**
 * Stand-in for the outside video library's player screen, written for this project: the
 * device-level player is not rebuilt; the screen shows the title and address of the video it is
 * given under "SeriesInfo" and plays nothing.
 */
public class SsvideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView titleView = new TextView(this);
		titleView.setTextSize(20);
		TextView urlView = new TextView(this);
		layout.addView(titleView);
		layout.addView(urlView);
		setContentView(layout);
		SeriesInfo video = (SeriesInfo) getIntent().getSerializableExtra("SeriesInfo");
		if (video != null) {
			titleView.setText(video.getTitle());
			urlView.setText(video.getUrl());
		}
	}
}
