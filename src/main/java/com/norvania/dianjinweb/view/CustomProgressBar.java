package com.norvania.dianjinweb.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.norvania.dianjinweb.core.ProgressBarRunnable;

/**
 * 下载进度条，可在任意线程设置进度，由界面线程刷新
 */
public class CustomProgressBar extends ProgressBar {

    private int percent;

    public CustomProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        post(new ProgressBarRunnable(this));
    }

    public static void updateProgress(CustomProgressBar progressBar) {
        progressBar.setProgress(progressBar.percent);
    }
}
