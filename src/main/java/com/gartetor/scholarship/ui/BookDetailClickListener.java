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
        // readBook always gets bookUrl, which BookDetailHandler sets when its URL-info message
        // arrives.
        if (v.getId() == R.id.llRead) {
            fragment.readBook(fragment.bookUrl);
        } else if (v.getId() == R.id.llTransfer) {
            fragment.transfer();
        } else if (v.getId() == R.id.rss_read_share) {
            fragment.shareHelper.share();
        } else if (v.getId() == R.id.rss_read_collect) {
            // Collect works as a toggle: the same buildFavoriteItem result is deleted or added,
            // and the flag flips to match.
            if (fragment.collected) {
                fragment.favoriteManager.delete(fragment.buildFavoriteItem());
                fragment.setCollectState(false);
            } else {
                fragment.favoriteManager.add(fragment.buildFavoriteItem());
                fragment.setCollectState(true);
            }
        }
    }
}
