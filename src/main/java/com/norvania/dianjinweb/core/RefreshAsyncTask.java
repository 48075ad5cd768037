/*
 * Task for TaskQueue that runs the init provider's init with the stored context in doInBackground,
 * then in onResult tells the activity its data was refreshed before passing the result to the base
 * class.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;

public class RefreshAsyncTask extends TaskQueue {
    final DianJinDownloadManager activity;
    private final Context context;

    public RefreshAsyncTask(DianJinDownloadManager activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public Object doInBackground(Object... params) {
        ProviderFactory.getInitProvider().init(context);
        return null;
    }

    @Override
    public void onResult(Object result, String tag) {
        DianJinDownloadManager.onDataRefreshed(activity);
        super.onResult(result, tag);
    }
}
