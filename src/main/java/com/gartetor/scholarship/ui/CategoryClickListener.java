/*
 * Maps the tapped category bar item to a search type index and a matching keyword hint, writing
 * both straight into fields of SearchResourceActivity. Chapter, book, journal, newspaper, video
 * and thesis become 0 through 5, the same numbers ResultAdapter uses for its chapter, book,
 * journal, newspaper and thesis row types.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.widget.OnSelectBarListener;

class CategoryClickListener implements OnSelectBarListener {

    final SearchResourceActivity activity;

    CategoryClickListener(SearchResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(View view) {
        // A view with any other id matches no branch and leaves both the type and the hint
        // unchanged.
        if (view.getId() == R.id.llChapter) {
            activity.searchType = 0;
            activity.searchInput.setHint(R.string.please_input_chapter_keyword);
        } else if (view.getId() == R.id.llBook) {
            activity.searchType = 1;
            activity.searchInput.setHint(R.string.please_input_book_keyword);
        } else if (view.getId() == R.id.llJournal) {
            activity.searchType = 2;
            activity.searchInput.setHint(R.string.please_input_journal_keyword);
        } else if (view.getId() == R.id.llNewspaper) {
            activity.searchType = 3;
            activity.searchInput.setHint(R.string.please_input_newspaper_keyword);
        } else if (view.getId() == R.id.llVideo) {
            activity.searchType = 4;
            activity.searchInput.setHint(R.string.please_input_video_keyword);
        } else if (view.getId() == R.id.llThesis) {
            activity.searchType = 5;
            activity.searchInput.setHint(R.string.please_input_thesis_keyword);
        }
    }

    /**
     * Deselection does nothing, so the last chosen type stays in effect.
     */
    @Override
    public void onDeselected() {

    }

}
