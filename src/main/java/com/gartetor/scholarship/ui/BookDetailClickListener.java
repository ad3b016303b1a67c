package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.R;

class BookDetailClickListener implements View.OnClickListener {
    final BookDetailFragment fragment;

    BookDetailClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The read link is readUrl, which BookDetailHandler sets when its URL-info message
        // arrives.
        if (v.getId() == R.id.llRead) {
            fragment.openLink(fragment.readUrl);
        } else if (v.getId() == R.id.llTransfer) {
            fragment.showTransferDialog();
        } else if (v.getId() == R.id.rss_read_share) {
            fragment.shareHelper.share();
        } else if (v.getId() == R.id.rss_read_collect) {
            // Collect works as a toggle: the same buildFavoriteInfo result is removed or added,
            // and the flag flips to match.
            if (fragment.collected) {
                fragment.accountManager.removeFavorite(fragment.buildFavoriteInfo());
                fragment.updateCollectState(false);
            } else {
                fragment.accountManager.addFavorite(fragment.buildFavoriteInfo());
                fragment.updateCollectState(true);
            }
        }
    }
}
