/*
 * Opens the video player for the tapped row, passing the row's SeriesInfo in a Bundle together
 * with videoType 1 and moduleId 4.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.chaoxing.video.model.SeriesInfo;
import com.chaoxing.video.player.SsvideoPlayerActivity;

import java.util.Map;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final SearchVideoActivity activity;

    VideoItemClickListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by two from activity.results: positions 0 and 1 do nothing,
        // and position p opens results index p - 2, so the largest accepted position is size + 1.
        // For example with 10 results, position 11 opens index 9 and position 12 is ignored.
        if (position <= activity.results.size() + 1) {
            if (position == 0 || position == 1) {

            } else {
                Map<String, Object> item = activity.results.get(position - 2);
                SeriesInfo videoInfo = (SeriesInfo) item.get("videoInfo");
                Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SeriesInfo", videoInfo);
                bundle.putInt("videoType", 1);
                bundle.putInt("moduleId", 4);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

}
