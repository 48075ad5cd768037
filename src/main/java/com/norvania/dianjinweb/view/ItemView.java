package com.norvania.dianjinweb.view;

import android.content.Context;
import android.framework.util.DimensionUtil;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.dianjinweb.core.AppInfo;
import com.norvania.dianjinweb.core.CommonUtils;
import com.norvania.dianjinweb.core.DownloadState;
import com.norvania.dianjinweb.core.DownloadTaskManager;
import com.norvania.dianjinweb.core.DrawableLoader;
import com.norvania.dianjinweb.core.ImageLoader;
import com.norvania.dianjinweb.core.ProviderFactory;
import com.norvania.dianjinweb.core.ThemeColors;

/**
 * 下载管理列表中的一项：图标、名称、进度、状态按钮，编辑状态下显示删除按钮
 */
public class ItemView extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;
    private CustomProgressBar progressBar;
    private TextView appMsgTextView;
    private TextView downloadMsgTextView;
    private StateButton stateButton;
    private Button deleteButton;
    private AppInfo appInfo;
    private int group;

    public ItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DimensionUtil.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);

        iconView = new ImageView(context);
        int iconSize = DimensionUtil.dip2px(context, 48);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setPadding(pad, 0, pad, 0);
        nameView = new TextView(context);
        nameView.setTextSize(16);
        nameView.setTextColor(ThemeColors.ColorPalette.colorTextDark);
        center.addView(nameView);
        progressBar = new CustomProgressBar(context);
        center.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(context, 6)));
        LinearLayout msgLayout = new LinearLayout(context);
        appMsgTextView = new TextView(context);
        appMsgTextView.setTextColor(ThemeColors.ColorPalette.colorTextGray);
        msgLayout.addView(appMsgTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        downloadMsgTextView = new TextView(context);
        downloadMsgTextView.setTextColor(ThemeColors.ColorPalette.colorTextGray);
        msgLayout.addView(downloadMsgTextView);
        center.addView(msgLayout);
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        stateButton = new StateButton(context);
        stateButton.setTextColor(Color.WHITE);
        addView(stateButton);

        deleteButton = new Button(context);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTaskManager.getInstance().dismissTask(getContext(), appInfo, group == 0);
            }
        });
        addView(deleteButton);
    }

    public void reset() {
        appInfo = null;
        iconView.setImageDrawable(null);
        nameView.setText("");
        appMsgTextView.setText("");
        downloadMsgTextView.setText("");
        progressBar.setVisibility(GONE);
    }

    /**
     * @param group 0：下载中，1：已完成
     * @param editMode 是否显示删除按钮
     */
    public void setUpView(AppInfo appInfo, int group, boolean editMode) {
        this.appInfo = appInfo;
        this.group = group;
        nameView.setText(appInfo.name);
        ImageLoader.getInstance().displayImage(appInfo.iconUrl, iconView);
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
        update(appInfo);
    }

    public void update(AppInfo task) {
        stateButton.appInfo = task;
        DownloadState state = task.state;
        stateButton.setText(state.stateLable);
        stateButton.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(),
                ProviderFactory.getProviderCenter().getThemeId(), state.drawbleRes));
        stateButton.setEnabled(state.clickable);
        if (state == DownloadState.DOWNLOADING || state == DownloadState.PAUSE
                || state == DownloadState.WAITTING || state == DownloadState.FAILED) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setPercent(task.percentage);
            appMsgTextView.setText(CommonUtils.formatSize(task.completedCount) + "/" + CommonUtils.formatSize(task.appSize));
            downloadMsgTextView.setText(state == DownloadState.DOWNLOADING
                    ? CommonUtils.formatSpeed(task.speed) + " 剩余" + CommonUtils.formatDuration(task.remainTime)
                    : state.stateName);
        } else {
            progressBar.setVisibility(GONE);
            appMsgTextView.setText(CommonUtils.formatSize(task.appSize));
            downloadMsgTextView.setText(state.stateName);
        }
    }

    public StateButton getStateButton() {
        return stateButton;
    }

    public TextView getAppMsgTextView() {
        return appMsgTextView;
    }

    public TextView getDownloadMsgTextView() {
        return downloadMsgTextView;
    }

    /**
     * 状态按钮：按任务状态下载、暂停、继续或安装，再交给外部的点击监听
     */
    public static class StateButton extends Button implements OnClickListener {

        private AppInfo appInfo;
        private OnClickListener outerListener;

        public StateButton(Context context) {
            super(context);
            setOnClickListener(this);
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public void setOuterOnClickListener(OnClickListener listener) {
            outerListener = listener;
        }

        @Override
        public void onClick(View v) {
            DownloadTaskManager manager = DownloadTaskManager.getInstance();
            if (appInfo.state == DownloadState.DOWNLOADING) {
                manager.pauseTask(getContext(), appInfo);
            } else if (appInfo.state == DownloadState.COMPLETED) {
                manager.handleCompletedFile(getContext(), appInfo);
            } else {
                manager.startTask(getContext(), appInfo);
            }
            if (outerListener != null) {
                outerListener.onClick(v);
            }
        }
    }
}
