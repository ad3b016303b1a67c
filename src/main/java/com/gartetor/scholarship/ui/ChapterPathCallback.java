/*
 * Path handler bound to the chapter search activity; its response hook does nothing with the path
 * id or the response it receives.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.pathserver.PathHandler;
import com.chaoxing.pathserver.PathResponse;

class ChapterPathCallback extends PathHandler {
    final SearchChapterActivity activity;

    ChapterPathCallback(SearchChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void proccesPathResponse(String pathid, PathResponse resp) {

    }
}
