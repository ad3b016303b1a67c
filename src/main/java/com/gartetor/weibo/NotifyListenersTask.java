/*
 * Serves as the callback of a background share. When the job has finished, onPostExecute calls
 * onDone on every non-null listener registered with the service.
 */
package com.gartetor.weibo;

import com.gartetor.task.AsyncCallback;

class NotifyListenersTask extends AsyncCallback {
    final WeiboBinder manager;

    NotifyListenersTask(WeiboBinder binder) {
        super();
        manager = binder;
    }

    public void onPostExecute(Object obj) {
        for (AccountListener accountListener : manager.service.callbacks) {
            if (accountListener != null) {
                accountListener.onDone();
            }
        }
    }
}
