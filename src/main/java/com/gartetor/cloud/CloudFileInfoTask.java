/*
 * Fetches one cloud entry's summary from a URL and parses it into a CloudFile, forwarding the
 * outcome to a TaskListener. doInBackground takes the first URL, downloads the body through
 * NetworkUtil and parses it; onPostExecute passes the result, possibly null, through handleResult
 * to the listener. Only id, name and open are filled in.
 */
package com.gartetor.cloud;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;
import com.gartetor.util.NetworkUtil;

class CloudFileInfoTask extends BaseAsyncTask {
    private TaskListener listener;

    CloudFileInfoTask(CloudRequestHelper loader) {
    }

    @Override
    protected void onPostExecute(Object t) {
        handleResult((CloudFile) t);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Callers pass a String array; only its first element is used.
        return requestInBackground((String[]) params);
    }

    protected CloudFile requestInBackground(String... url) {
        String content = NetworkUtil.getContent(url[0]);
        return parseFileInfo(content);
    }

    private CloudFile parseFileInfo(String content) {
        CloudFile file = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                int result = object.optInt("result");
                // Only result 1 counts as success; any other code, a missing msg object, empty
                // content or malformed JSON leaves file null.
                if (result == 1) {
                    JSONObject msg = object.optJSONObject("msg");
                    if (msg != null) {
                        file = new CloudFile();
                        file.setId(msg.optString("id"));
                        file.setName(msg.optString("name"));
                        // optBoolean yields false when "open" is missing, and optString yields an
                        // empty string for a missing id or name.
                        file.setOpen(msg.optBoolean("open"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    protected void handleResult(CloudFile t) {
        // The base class's handling runs before the listener is told.
        super.onPostExecute(t);

        if (listener != null) {
            listener.onPostExecute(t);
        }
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
}
