/*
 * Thread that sends one report for an ad. The publisher app id, user id and extra parameters go to
 * the ad's report URL. Unlike AdRequestThread, it adds no ad_ids list.
 */
package app.offers.ui;

class ImpressionThread extends Thread {
    final ImpressionRunnable task;


    ImpressionThread(ImpressionRunnable impressionRunnable){
        this.task = impressionRunnable;
    }

    public void run() {
        String params = "&publisher_app_id=" + task.owner.appId + "&publisher_user_id=" + task.owner.userId + "&" + task.owner.extraParams;
        this.task.owner.reportSender.send(task.info.getReportUrl(), params);
    }
}
