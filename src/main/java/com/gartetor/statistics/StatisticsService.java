/*
 * Started service that accepts records by intent. An intent whose action is the package name plus
 * '.addStatistic' carries a parcelable under 'StatisticInfo', which is stored and synced through
 * the shared manager; binding is not supported.
 */
package com.gartetor.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.statistics.dao.StatisticInfo;

public class StatisticsService extends Service {

    private StatisticsManager manager;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = StatisticsManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = getPackageName() + ".addStatistic";
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(action)) {
                // A missing extra gives null, which insert turns away without storing anything.
                StatisticInfo statisticInfo = intent
                        .getParcelableExtra("StatisticInfo");
                manager.saveAndSync(this, statisticInfo);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
