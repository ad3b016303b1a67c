/*
 * Tracks the selected tab of the resource channel bar and loads that channel's list. onSelected
 * only maps the tab's view id to a channel constant in currentChannel and updates the search hint.
 * onDeselected acts on whatever currentChannel was last set to. Journal and newspaper URLs are
 * formatted with the current account's puid, the book channel uses a fixed URL, and the video
 * channel passes an empty one.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.widget.OnSelectBarListener;

class ChannelTabListener implements OnSelectBarListener {
    final ResourceChannelActivity activity;

    ChannelTabListener(ResourceChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(View view) {
        // An id not listed here leaves currentChannel unchanged, but the hint is still updated.
        if (view.getId() == R.id.llChapter) {
            activity.currentChannel = ResourceChannelActivity.chapterChannel;
        } else if (view.getId() == R.id.llBook) {
            activity.currentChannel = ResourceChannelActivity.bookChannel;
        } else if (view.getId() == R.id.llJournal) {
            activity.currentChannel = ResourceChannelActivity.journalChannel;
        } else if (view.getId() == R.id.llNewspaper) {
            activity.currentChannel = ResourceChannelActivity.newspaperChannel;
        } else if (view.getId() == R.id.llVideo) {
            activity.currentChannel = ResourceChannelActivity.videoChannel;
        } else if (view.getId() == R.id.llThesis) {
            activity.currentChannel = ResourceChannelActivity.thesisChannel;
        }
        activity.updateSearchHint();
    }

    @Override
    public void onDeselected() {
        // puid is read for every channel, including those whose load does not use it.
        int puid = AccountManager.getInstance().getPuid();
        // Chapter and thesis channels have no recommended list, so only clear the results
        if (activity.currentChannel == ResourceChannelActivity.chapterChannel || activity.currentChannel == ResourceChannelActivity.thesisChannel) {
            resetResults();
        } else if (activity.currentChannel == ResourceChannelActivity.bookChannel) {
            activity.loadChannelData(ResourceChannelActivity.bookChannel,
                    "http://m.reading.example/apis/ird/reco.jspx?channel=book&start=&end=");
        } else if (activity.currentChannel == ResourceChannelActivity.journalChannel) {
            activity.loadChannelData(ResourceChannelActivity.journalChannel,
                    String.format(ScholarshipUrls.journalListUrl, puid));
        } else if (activity.currentChannel == ResourceChannelActivity.newspaperChannel) {
            activity.loadChannelData(ResourceChannelActivity.newspaperChannel,
                    String.format(ScholarshipUrls.newspaperListUrl, puid));
        } else if (activity.currentChannel == ResourceChannelActivity.videoChannel) {
            activity.loadChannelData(ResourceChannelActivity.videoChannel,
                    "");
        }
    }

    /**
     * Cancels any running loader so its result is not delivered, hides the wait view, empties both
     * lists and refreshes the adapter the result list is showing.
     */
    private void resetResults() {
        if (activity.loadTask != null) {
            activity.loadTask.setCancelled(true);
        }
        activity.waitView.setVisibility(View.GONE);
        activity.hotBookList.clear();
        activity.videoList.clear();
        // The comparison is by identity: any adapter other than bookAdapter, including none, leads
        // to a refresh of the video adapter.
        if (activity.resultList.getAdapter() == activity.bookAdapter) {
            activity.bookAdapter.notifyDataSetChanged();
        } else {
            activity.videoAdapter.notifyDataSetChanged();
        }
    }
}
