/*
 * Runnable that, each time it runs, calls CustomProgressBar.updateProgress on the bar given at
 * construction.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.view.CustomProgressBar;

public class ProgressBarRunnable implements Runnable {
    final CustomProgressBar progressBar;

    public ProgressBarRunnable(CustomProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        CustomProgressBar.updateProgress(progressBar);
    }

}
