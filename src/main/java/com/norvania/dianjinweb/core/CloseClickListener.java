/*
 * Click handler that closes the given download-manager activity by calling its finish method,
 * whatever view was clicked.
 */
package com.norvania.dianjinweb.core;

import android.view.View;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;

public class CloseClickListener implements View.OnClickListener {
    final DianJinDownloadManager activity;

    public CloseClickListener(DianJinDownloadManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
