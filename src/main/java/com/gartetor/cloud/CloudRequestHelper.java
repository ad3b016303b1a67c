/*
 * Starts cloud disk info requests and builds the account key string. Each request method creates a
 * new CloudFileInfoTask, attaches the listener and runs it on a BookStoreApi URL, so the listener
 * receives a parsed CloudFile or null. buildUserKey joins the account's uid and puid.
 */
package com.gartetor.cloud;

import android.content.Context;

import com.chaoxing.bookshelf.AccountManager;
import com.gartetor.bookstore.BookStoreApi;
import com.gartetor.task.TaskListener;

public class CloudRequestHelper {

    /**
     * Each call starts its own task, so calls are independent and their results may arrive in any
     * order.
     */
    public void requestInfoById(String id, TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookStoreApi.getCloudInfoUrl(id)});
    }

    public void requestRootInfo(TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookStoreApi.getCloudRootUrl()});
    }

    public void requestHomeInfo(TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookStoreApi.getCloudHomeUrl()});
    }

    /** Makes the user's disk public under the name; the listener receives the disk or null. */
    public void openDisk(String name, TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookStoreApi.getOpenDiskUrl(name)});
    }

    public void closeDisk(TaskListener listener) {
        CloudFileInfoTask task = new CloudFileInfoTask(this);
        task.setListener(listener);
        task.execute(new String[]{BookStoreApi.getCloseDiskUrl()});
    }

    public static String buildUserKey(Context context) {
        AccountManager accountManager = AccountManager.getInstance();
        int uid = accountManager.getUid(context);
        String puid = accountManager.getPuid(context);
        // For example uid 42 and puid "abc" give "42_abc"; a null puid is formatted as "null".
        return String.format("%d_%s", uid, puid);
    }
}
