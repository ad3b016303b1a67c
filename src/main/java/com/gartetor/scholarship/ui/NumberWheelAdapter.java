/*
 * Supplies a wheel widget, through CatalogProvider, with integers from a list as text, last
 * element first, each raised by an adjustable offset; getMaxTextLength reports the visible count
 * given at construction.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.widget.CatalogProvider;

import java.util.ArrayList;

public class NumberWheelAdapter implements CatalogProvider {
    private ArrayList<Integer> values;
    private int offset = 0;
    private int visibleCount;

    public NumberWheelAdapter(ArrayList<Integer> values, int visibleCount) {
        this.values = values;
        this.visibleCount = visibleCount;
        this.offset = 0;
    }

    // values are returned in reverse order, shifted by the offset
    @Override
    public String getItem(int index) {
        // Example: values [1, 2, 3] with offset 2000 give 2003 at index 0 and 2001 at index 2; any
        // index outside the list gives null.
        if (index >= 0 && index < values.size()) {
            return Integer.valueOf(values.get(values.size() - index - 1) + offset).toString();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public int getMaxTextLength() {
        return visibleCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

}
