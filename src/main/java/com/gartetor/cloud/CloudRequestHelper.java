package com.gartetor.cloud;

import android.content.Context;

import com.chaoxing.bookshelf.AccountManager;
import com.gartetor.bookstore.BookstoreApi;
import com.gartetor.task.TaskListener;

public class CloudRequestHelper {

    /**
     * Each request runs its own new task. The listener receives a CloudFile or null.
     */
    public void requestInfoById(String id, TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookstoreApi.getCloudInfoUrl(id)});
    }

    public void requestRootInfo(TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookstoreApi.getCloudRootUrl()});
    }

    public void requestHomeInfo(TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookstoreApi.getCloudHomeUrl()});
    }

    public static String buildUserKey(Context context) {
        AccountManager accountManager = AccountManager.getInstance();
        int uid = accountManager.getUid(context);
        String puid = accountManager.getPuid(context);
        // Example: uid 42 with puid "abc" gives "42_abc". A null puid becomes "42_null".
        String key = String.format("%d_%s", uid, puid);
        return key;
    }
}
