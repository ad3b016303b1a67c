/*
 * Caches a catalog row's cover button so recycled rows skip the view lookup.
 */
package com.gartetor.scholarship.ui;

import android.widget.Button;

public final class JourCatalogViewHolder {
    final JourCatalogAdapter adapter;
    public Button coverButton;

    public JourCatalogViewHolder(JourCatalogAdapter adapter) {
        this.adapter = adapter;
    }

}
