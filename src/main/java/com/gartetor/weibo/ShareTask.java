/*
 * Background job that posts one share to platform 2 or 1 through the matching share object on the
 * service. Any other platform number does nothing. All share arguments are captured at
 * construction so the job can run later. WeiboBinder.shareOnAccount builds this job and pairs it
 * with NotifyListenersTask.
 */
package com.gartetor.weibo;

import com.gartetor.task.BackgroundJob;

class ShareTask implements BackgroundJob {
    final WeiboBinder manager;
    final int platform;
    final String title;
    final String content;
    final String imageUrl;
    final String link;
    final String extra;
    final String pictureUrl;

    ShareTask(WeiboBinder binder, int platform, String title, String content, String imageUrl, String link, String extra, String pictureUrl) {
        super();
        manager = binder;
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.link = link;
        this.extra = extra;
        this.pictureUrl = pictureUrl;
    }

    public void doInBackground() {
        if(platform == 2) {
            manager.service.tencentAuth.share(title, content, imageUrl, link, extra, pictureUrl);
        } else if(platform == 1) {
            manager.service.sinaAuth.share(title, content, imageUrl, link, extra, pictureUrl);
        }
    }
}
