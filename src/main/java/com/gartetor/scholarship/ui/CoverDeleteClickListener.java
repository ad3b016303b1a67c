/*
 * Forwards a tap on a row's delete button to the adapter's deleteListener, passing the row
 * position captured when the row was bound; nothing happens while no listener is set.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class CoverDeleteClickListener implements View.OnClickListener {

    final ResultAdapter adapter;
    final int position;

    CoverDeleteClickListener(ResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete(position);
        }
    }
}
