/*
 * Path handler tied to the detail fragment. Its response method has an empty body and leaves the
 * fragment untouched.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.pathserver.PathHandler;
import com.chaoxing.pathserver.PathResponse;

class PathResponseCallback extends PathHandler {

    final BookDetailFragment2 owner;

    PathResponseCallback(BookDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    protected void proccesPathResponse(String url, PathResponse response) {
    }

}
