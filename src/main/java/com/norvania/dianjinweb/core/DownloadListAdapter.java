/*
 * Feeds a two-group expandable list: group 0 shows in-progress downloads and group 1 finished
 * ones, each backed by a list the caller passes in. Group headers are built in code and reuse a
 * ViewHolder kept in the view tag; each header shows a count and an arrow icon, chosen by expanded
 * state and loaded for the current theme. Child rows are ItemView instances that are reset and
 * rebound on every call, with a DownloadClickListener attached to the state button. The showDone
 * flag is passed to every row, and toggling it redraws the list.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.framework.util.DimensionUtil;
import com.norvania.dianjinweb.view.ItemView;

import java.util.List;

public class DownloadListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the header's icon and title views, so a recycled header can be rebound without
     * searching its children.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView iconView;

        private ViewHolder() {}
    }

    /**
     * The adapter keeps the caller's list references, so changes to those lists show after
     * notifyDataSetChanged.
     */
    private List<AppInfo> downloadingList;
    private List<AppInfo> finishedList;
    private Context context;
    /**
     * Passed to each row's setUpView; false until toggleShowDone is first called.
     */
    private boolean showDone = false;

    public DownloadListAdapter(Context context, List<AppInfo> downloadingList, List<AppInfo> finishedList) {
        this.context = context;
        this.downloadingList = downloadingList;
        this.finishedList = finishedList;
    }

    public boolean isShowDone() {
        return showDone;
    }

    /**
     * Flips the flag and redraws, so every visible row is rebound with the new value.
     */
    public void toggleShowDone() {
        showDone = !showDone;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // There are always two groups, even when a list is empty or null; such a group shows a
        // count of 0.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero children, and any groupPosition other than 0 reads the
        // finished list.
        int size = 0;
        if (groupPosition == 0) {
            if (downloadingList != null)
                size = downloadingList.size();
        } else {
            if (finishedList != null)
                size = finishedList.size();
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the chosen list is null.
        AppInfo appInfo = null;
        if (groupPosition == 0) {
            if (downloadingList != null)
                appInfo = downloadingList.get(childPosition);
        } else {
            if (finishedList != null)
                appInfo = finishedList.get(childPosition);
        }
        return appInfo;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new header gets a holder filled by createGroupView; a recycled header reuses the
        // holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = createGroupView(holder);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // Example: with three downloads in progress, the title reads 正在进行 ( 3 ).
        if (groupPosition == 0) {
            holder.titleView.setText(String.format("正在进行 ( %s )", this.getChildrenCount(0)));
        } else {
            holder.titleView.setText(String.format("已完成  ( %s )", this.getChildrenCount(1)));
        }
        // The arrow image is loaded for the theme id held by ProviderCenter, and expanded groups
        // show arrow_down.png.
        holder.iconView.setImageDrawable(DrawableLoader.loadDrawable(context,
                ProviderFactory.getProviderCenter().getThemeId(),
                isExpanded ? "arrow_down.png" : "arrow_right.png"));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // A row is created only when none is recycled, and reset clears the previous item's state
        // before the row is rebound.
        if (view == null) {
            view = createChildView();
        }
        ItemView itemView = (ItemView) view;
        itemView.reset();
        AppInfo appInfo = null;
        // No null check is needed here, because getChildrenCount reports zero children for a null
        // list and so no rows are requested for it.
        if (groupPosition == 0) {
            appInfo = downloadingList.get(childPosition);
        } else {
            appInfo = finishedList.get(childPosition);
        }
        itemView.setUpView(appInfo, groupPosition, showDone);

        // 处理点击后的逻辑
        itemView.getStateButton().setOuterOnClickListener(new DownloadClickListener(this, itemView));
        // A recycled row's tag is overwritten with the current item's download URL.
        view.setTag(appInfo.downloadUrl);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; interaction goes through the state button's listener.
        return false;
    }

    /**
     * Builds a 32dp-tall vertical header made of the icon-and-title row and then a 1px divider. It
     * fills the holder as a side effect, so the caller must store that holder as the tag.
     */
    private View createGroupView(ViewHolder holder) {
        LinearLayout root = new LinearLayout(context);
        AbsListView.LayoutParams rootLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DimensionUtil.dip2px(context, 32));
        root.setLayoutParams(rootLayoutParams);
        root.setBackgroundColor(ThemeColors.ColorPalette.colorGrayBackground);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setOrientation(LinearLayout.VERTICAL);

        root.addView(createGroupHeader(holder));
        root.addView(createDividerView());
        return root;
    }

    /**
     * Rows fill the parent in both directions; AbsListView.LayoutParams is used because the parent
     * is the list view.
     */
    private View createChildView() {
        ItemView itemView = new ItemView(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    /**
     * Horizontal row with a 16dp left margin and 4dp top and bottom margins; it assigns
     * holder.iconView and holder.titleView before adding them.
     */
    private LinearLayout createGroupHeader(ViewHolder holder) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DimensionUtil.dip2px(context, 16),
                DimensionUtil.dip2px(context, 4),
                0,
                DimensionUtil.dip2px(context, 4));
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        holder.iconView = createIconView();
        layout.addView(holder.iconView);
        holder.titleView = createTitleView();
        layout.addView(holder.titleView);
        return layout;
    }

    /**
     * 12dp square icon, stretched with FIT_XY to fill its bounds.
     */
    private ImageView createIconView() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DimensionUtil.dip2px(context, 12),
                DimensionUtil.dip2px(context, 12));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * 16sp gray title placed 8dp to the right of the icon.
     */
    private TextView createTitleView() {
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DimensionUtil.dip2px(context, 8);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(16);
        titleView.setTextColor(ThemeColors.ColorPalette.colorTextGray);
        return titleView;
    }

    /**
     * One-pixel divider in the theme's divider colour; its height is in raw pixels, not dp.
     */
    private View createDividerView() {
        View divider = new View(context);
        divider.setBackgroundColor(ThemeColors.ColorPalette.colorDivider);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        divider.setLayoutParams(layoutParams);
        return divider;
    }
}
