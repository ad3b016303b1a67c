package com.gartetor.scholarship.widget;

/**
 * Supplies the items shown by a wheel view.
 */
public interface CatalogProvider  {

	/**
     * Returns the number of items.
     */
    public int getItemCount();
    
    /**
     * Returns the maximum item text length, or a value of 0 or less to have it measured from the items.
     */
    public int getMaxTextLength();

    /**
     * Returns the text of the item at the given index.
     */
    public String getItem(int index);

}
