package com.norvania.dianjinweb.downloadmanager;

import android.app.Activity;
import android.framework.util.DimensionUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.dianjinweb.core.CloseClickListener;
import com.norvania.dianjinweb.core.DownloadListAdapter;
import com.norvania.dianjinweb.core.DownloadTaskManager;
import com.norvania.dianjinweb.core.DownloadUiNotifier;
import com.norvania.dianjinweb.core.EditToggleClickListener;
import com.norvania.dianjinweb.core.RefreshAsyncTask;
import com.norvania.dianjinweb.core.ThemeColors;

/**
 * 下载管理页面：进行中与已完成的下载任务
 */
public class DianJinDownloadManager extends Activity {

    private ExpandableListView listView;
    private DownloadListAdapter adapter;
    private TextView editLabel;
    private DownloadUiNotifier notifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(ThemeColors.ColorPalette.colorPrimary);
        int pad = DimensionUtil.dip2px(this, 12);
        titleBar.setPadding(pad, pad, pad, pad);
        TextView back = createTitleText("返回");
        back.setOnClickListener(new CloseClickListener(this));
        titleBar.addView(back);
        TextView title = createTitleText("下载管理");
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        editLabel = createTitleText("编辑");
        editLabel.setOnClickListener(new EditToggleClickListener(this));
        titleBar.addView(editLabel);
        root.addView(titleBar);

        listView = new ExpandableListView(this);
        listView.setGroupIndicator(null);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // 后台加载下载任务，完成后显示列表
        new RefreshAsyncTask(this, getApplicationContext()).execute();
    }

    @Override
    protected void onDestroy() {
        if (notifier != null) {
            DownloadTaskManager.getInstance().removeTaskChangeListener(notifier);
        }
        super.onDestroy();
    }

    private TextView createTitleText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    public static ExpandableListView getListView(DianJinDownloadManager activity) {
        return activity.listView;
    }

    public static DownloadListAdapter getAdapter(DianJinDownloadManager activity) {
        return activity.adapter;
    }

    public static TextView getEditLabel(DianJinDownloadManager activity) {
        return activity.editLabel;
    }

    public static void onDataRefreshed(DianJinDownloadManager activity) {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        activity.adapter = new DownloadListAdapter(activity, manager.getDownloadingList(), manager.getHistoryList());
        activity.listView.setAdapter(activity.adapter);
        activity.listView.expandGroup(0);
        activity.listView.expandGroup(1);
        if (activity.notifier == null) {
            activity.notifier = new DownloadUiNotifier(activity);
            manager.addTaskChangeListener(activity.notifier);
        }
    }
}
