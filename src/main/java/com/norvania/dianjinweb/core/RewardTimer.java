/*
 * Singleton timer that polls the reward summary every 5 seconds while the app is on top. The
 * running flag limits this to one summary request: once it is set, later ticks do nothing until
 * the app leaves the foreground, which clears the flag. Each reward received is added to the
 * stored points balance, and the new total is sent to the download manager.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class RewardTimer {

    class RewardCheckTask extends TimerTask {

        Context context;

        public RewardCheckTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {

            if (!CommonUtils.isAppOnTop(context.getApplicationContext())) {
                running = false;
                return;
            }

            if (running) {
                return;
            }
            RewardProvider rewardProvider = ProviderFactory.getRewardProvider();
            rewardProvider.fetchRewards(context, new RewardTaskCallback(this));
            running = true;
        }

        final void addReward(RewardInfo rewardInfo) {
            // Example: a stored balance of 100 and money 20 save and report 120.
            long balance = PointsStore.getInstance().loadBalance(context) + rewardInfo.money;
            PointsStore.getInstance().saveBalance(context, balance);
            DownloadTaskManager.getInstance().notifyProgress(balance);
        }
    }

    private RewardCheckTask task;
    private Timer timer;
    private final long intervalMillis = 5000;
    private static RewardTimer instance = null;
    public volatile boolean running = false;

    public void start(Context context) {
        task = new RewardCheckTask(context);
        timer = new Timer();
        // The first run is immediate, then it repeats every intervalMillis.
        timer.schedule(task, 0, intervalMillis);
    }

    /**
     * A cancelled Timer cannot be rescheduled, so start always creates a new one.
     */
    public void stop() {
        if (timer != null && task != null) {
            timer.purge();
            timer.cancel();
            task = null;
        }
    }

    private RewardTimer() {}

    public synchronized static RewardTimer getInstance() {
        if (instance == null) {
            instance = new RewardTimer();
        }
        return instance;
    }
}
