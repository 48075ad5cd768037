/*
 * Runnable that starts a new AdRequestThread, so the report work runs on its own thread and not on
 * the thread that runs this task.
 */
package app.offers.ui;

import android.widget.LinearLayout;

class AdLoadRunnable implements Runnable {
    final AdDialog owner;
    /**
     * Read by AdRequestThread for the report URL; layout is polled there until it is no longer
     * shown.
     */
    AdInfo info;
    LinearLayout layout;

    AdLoadRunnable(AdDialog adDialog, AdInfo info, LinearLayout layout){
        this.owner = adDialog;
        this.info = info;
        this.layout = layout;


    }

    public void run(){
        new AdRequestThread(this).start();
    }
}
