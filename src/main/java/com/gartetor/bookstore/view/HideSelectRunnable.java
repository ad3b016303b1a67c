/*
 * Hides a NewBookView's selection overlay when run; NewBookView posts it 200 ms after a cover
 * click so the highlight shows briefly.
 */
package com.gartetor.bookstore.view;

import android.view.View;

class HideSelectRunnable implements Runnable {

    final NewBookView bookView;

    HideSelectRunnable(NewBookView selectRunnable) {
        this.bookView = selectRunnable;
    }

    @Override
    public void run() {
        bookView.selectBgView.setVisibility(View.INVISIBLE);
    }
}
