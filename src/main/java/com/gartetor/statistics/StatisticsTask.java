/*
 * Background task that sends one stored record to its URL by GET or POST. It hands the record to
 * its listener only when a response string comes back, so the listener knows which row to delete.
 * Records with an empty or 'guest' username are sent through the NetworkUtil calls with false. A
 * named user's record is sent only when its user and unit match the current session; otherwise the
 * result is null.
 */
package com.gartetor.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;
import com.gartetor.util.NetworkUtil;
import com.gartetor.statistics.dao.StatisticInfo;

import java.util.List;

import org.apache.http.NameValuePair;

public class StatisticsTask extends BaseAsyncTask {

	private Context context;
	private TaskListener callback;

    public StatisticsTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result, meaning nothing was sent, is forwarded as well; StatisticsCallback
        // ignores it, so the row stays stored.
        StatisticInfo statisticInfo = (StatisticInfo) result;
        notifyResult(statisticInfo);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return submitStatistic((StatisticInfo[]) params);
    }

	/**
	 * Only the first element of the array is used.
	 */
	protected StatisticInfo submitStatistic(StatisticInfo... params) {
        StatisticInfo si = params[0];
        if (si == null || TextUtils.isEmpty(si.getUrl())) {
            return null;
        }
        StatisticsManager instance = StatisticsManager.getInstance(context);
        String userName = instance.getUsername();
        int schoolId = instance.getSchoolId();
        // Stays null when the method is neither GET nor POST, so such a record is reported as not
        // sent.
        String infoStr = null;
        if (TextUtils.isEmpty(si.getUsername()) || si.getUsername().equalsIgnoreCase("guest")) {
            if (si.getMethod().equals("GET")) {
                infoStr = NetworkUtil.getContent(si.getUrl(), false);
            } else if (si.getMethod().equals("POST")) {
                List<NameValuePair> formparams = NetworkUtil.parseParams(si.getParams());
                infoStr = NetworkUtil.doPost(si.getUrl(), formparams, false);
            }
        } else if (!TextUtils.isEmpty(userName) && userName.equals(si.getUsername())
                && schoolId == si.getSchoolId()) {
            // records of a user are only sent while that user is the current one
            if (si.getMethod().equals("GET")) {
                infoStr = NetworkUtil.getContent(si.getUrl());
            } else if (si.getMethod().equals("POST")) {
                List<NameValuePair> formparams = NetworkUtil.parseParams(si.getParams());
                infoStr = NetworkUtil.doPost(si.getUrl(), formparams);
            }
        }
        if (infoStr != null) {
            return si;
        }
        return null;
    }

	protected void notifyResult(StatisticInfo value) {
		// The base-class hook runs first, and then the listener is told.
		super.onPostExecute(value);
		if (callback != null) {
			callback.onPostExecute(value);
		}
	}

	public void setCallback(TaskListener callback) {
		this.callback = callback;
	}
}
