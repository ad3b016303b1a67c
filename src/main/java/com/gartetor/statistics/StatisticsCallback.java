/*
 * Listener given to each upload task. When a task reports a sent record, it deletes that row by id
 * and asks the manager to upload again, so stored records are sent one after another.
 */
package com.gartetor.statistics;

import com.gartetor.task.TaskListener;
import com.gartetor.statistics.dao.StatisticInfo;

class StatisticsCallback implements TaskListener {

    final StatisticsManager owner;

    StatisticsCallback(StatisticsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object object) {
        if (object != null && object instanceof StatisticInfo) {
            StatisticInfo statisticInfo = (StatisticInfo) object;
            // The row must be deleted before uploadPending runs, or findByUser could return the
            // same record again.
            owner.dao.deleteById(statisticInfo.getId());
            owner.uploadPending();
        }
    }

    @Override
    public void onUpdateProgress(Object values) {

    }
}
