/*
 * Fetches and parses an article's detail page in the background for NewsPaperWebViewer, then
 * points the viewer at the result. onPreExecute shows the progress view, and doInBackground
 * downloads the URL passed as the first parameter. onPostExecute copies the URL, detail URL and
 * title into the viewer and loads the page.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.task.BaseAsyncTask;
import com.gartetor.util.NetworkUtil;
import com.gartetor.scholarship.api.ScholarshipApi;

class LoadSearchResultTask extends BaseAsyncTask {

    final NewsPaperWebViewer viewer;

    LoadSearchResultTask(NewsPaperWebViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    protected void onPostExecute(Object result) {
        SearchResultInfo info = (SearchResultInfo) result;
        showResult(info);
    }

    @Override
    protected Object doInBackground(Object[] p) {
        String[] params = (String[]) p;
        return fetchResult(params);
    }

    protected SearchResultInfo fetchResult(String... params) {
        String detailUrl = params[0];
        SearchResultInfo detail = null;

        // A null URL skips the request and yields null, which showResult ignores.
        if (detailUrl != null) {
            String detailData = NetworkUtil.getContent(detailUrl);
            detail = ScholarshipApi.parseDetail(detailData);
        }

        return detail;
    }

    @Override
    protected void onPreExecute() {
        viewer.progressView.show();
    }

    protected void showResult(SearchResultInfo info) {
        if (info != null) {
            viewer.url = info.getUrl();
            viewer.durl = info.getDetailUrl();
            viewer.title = info.getTitle();
            viewer.titleView.setText(viewer.title);
            viewer.loadUrl(viewer.url);
        }
    }
}
