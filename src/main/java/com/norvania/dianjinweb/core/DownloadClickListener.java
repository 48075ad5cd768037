/*
 * Extra click handler on a list row's state button. For an item that is paused, waiting or failed,
 * it clears the app message text and shows the state's display name in the download message view.
 * Other states leave both texts unchanged.
 */
package com.norvania.dianjinweb.core;

import android.view.View;

import com.norvania.dianjinweb.view.ItemView;

/**
 * 下载点击事件
 */
class DownloadClickListener implements View.OnClickListener {
    private final ItemView itemView;

    final DownloadListAdapter adapter;

    DownloadClickListener(DownloadListAdapter adapter, ItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if (itemView.getStateButton().getAppInfo().state == DownloadState.PAUSE
                || itemView.getStateButton().getAppInfo().state == DownloadState.WAITTING
                || itemView.getStateButton().getAppInfo().state == DownloadState.FAILED) {
            itemView.getAppMsgTextView().setText("");
            itemView.getDownloadMsgTextView().setText(itemView.getStateButton().getAppInfo().state.stateName);
        }
    }
}
