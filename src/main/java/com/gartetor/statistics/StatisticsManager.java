/*
 * Singleton entry point for statistics. Each record is first written to the local store and then
 * sent while the network is available. Sending hands one record to a StatisticsTask. The task's
 * callback deletes that row and calls uploadPending for the next one. The current user and unit
 * come from an optional SessionProvider set by the caller.
 */
package com.gartetor.statistics;

import android.content.Context;

import com.gartetor.util.NetworkUtil;
import com.gartetor.statistics.dao.StatisticInfo;
import com.gartetor.statistics.dao.StatisticsDao;

public class StatisticsManager {
    private static StatisticsManager instance;
    private Context context;
    private SessionProvider provider;
    private StatisticsCallback callback;
    private StatisticsTask task;

    StatisticsDao dao;

    private StatisticsManager(Context context) {
        this.context = context;
        callback = new StatisticsCallback(this);
        dao = StatisticsDao.getInstance(context.getApplicationContext());
    }

    /**
     * The context from the first call is kept for the life of the singleton; contexts passed later
     * are ignored.
     */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public void saveAndSync(Context context, StatisticInfo statInfo) {
        dao.insert(statInfo);
        uploadPending();
    }

    public void uploadPending() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            int schoolId = getSchoolId();
            String username = getUsername();
            StatisticInfo statInfo = dao.findByUser(
                    schoolId,
                    username);
            startUpload(statInfo);
        }
    }

    public void startUpload(StatisticInfo statInfo) {
        // If a task is still running, the record simply stays stored; the running task's callback
        // calls uploadPending and picks it up afterwards.
        if ((task == null || task.isFinished()) && statInfo != null) {
            task = new StatisticsTask(context.getApplicationContext());
            task.setCallback(callback);
            task.execute(new StatisticInfo[]{statInfo});
        }
    }

    public void setProvider(SessionProvider provider) {
        this.provider = provider;
    }

    /**
     * Without a provider, the user is null and the unit is -1, so findByUser only matches rows
     * with a null username at unit -1, plus guest rows.
     */
    public String getUsername() {
        if (provider != null) {
            return provider.getUsername(context);
        } else {
            return null;
        }
    }

    public int getSchoolId() {
        if (provider != null) {
            return provider.getSchoolId(context);
        } else {
            return -1;
        }
    }
}
