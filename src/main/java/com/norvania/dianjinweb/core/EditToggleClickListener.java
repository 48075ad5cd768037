/*
 * Click handler for the edit toggle: it flips the adapter's show-done mode first, then sets the
 * label from the new mode, the done text while it is on and the edit text otherwise.
 */
package com.norvania.dianjinweb.core;

import android.view.View;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;

public class EditToggleClickListener implements View.OnClickListener {
    final DianJinDownloadManager activity;

    public EditToggleClickListener(DianJinDownloadManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //控制显示状态
        DianJinDownloadManager.getAdapter(activity).toggleShowDone();
        //控制标题
        DianJinDownloadManager.getEditLabel(activity).setText(
                DianJinDownloadManager.getAdapter(activity).isShowDone() ? "完成" : "编辑");
    }
}
