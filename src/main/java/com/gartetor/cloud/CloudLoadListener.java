/*
 * Signals the end of a CloudFileListLoader load, whether it finished, failed or found no more
 * pages.
 */
package com.gartetor.cloud;

public interface CloudLoadListener {

    void onLoadFinished();
}
