/*
 * Passes a successful reward result to its RewardCheckTask, which adds it to the stored balance;
 * failures are dropped.
 */
package com.norvania.dianjinweb.core;

class RewardTaskCallback implements DataCallback<RewardInfo> {
    final RewardTimer.RewardCheckTask task;

    RewardTaskCallback(RewardTimer.RewardCheckTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(RewardInfo result) {
        task.addReward(result);
    }

    @Override
    public void onFailure(DataError rc) {

    }
}
