/*
 * Runnable that starts an ImpressionThread for one ad, so the report is sent off the thread that
 * runs this task.
 */
package app.offers.ui;

class ImpressionRunnable implements Runnable{

    final AdDialog owner;
    AdInfo info;

    ImpressionRunnable(AdDialog adDialog, AdInfo info){
        this.owner = adDialog;
        this.info = info;
    }

    public void run() {
        new ImpressionThread(this).start();
    }
}
