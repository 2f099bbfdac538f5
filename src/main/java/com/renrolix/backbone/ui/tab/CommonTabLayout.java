/*
 * Horizontal tab bar built from a list of TabEntity. setTabData creates one equal-width child per
 * entity, each an icon above a title. updateTabs redraws every child from the shared state: the
 * entity list, the current index, the colors and the icon size. Each setter stores its value and
 * calls updateTabs, so settings may come before or after the data, and a tap selects the tab
 * before notifying the listener.
 */
package com.renrolix.backbone.ui.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 标签栏: 每个标签为图标(可无)+标题, 选中与未选中用不同的图标和文字颜色
 */
public class CommonTabLayout extends LinearLayout {
    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    /**
     * Index-aligned with the child tabs; updateTabs reads entity i for child i.
     */
    private List<TabEntity> tabEntities;
    private OnTabSelectListener listener;
    /**
     * Starts at 0 and is not range-checked. An index with no matching tab draws every tab as
     * unselected.
     */
    private int currentTab;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    /**
     * Icon size and the gap below the icon are in dp and are converted to pixels on each update.
     */
    private float iconWidth = 24;
    private float iconHeight = 24;
    private float iconMargin = 2;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(List<TabEntity> entities) {
        tabEntities = entities;
        // Old tabs are removed first, so calling this again rebuilds the bar from the new list.
        removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setText(entities.get(i).getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.addView(icon);
            tab.addView(title);
            tab.setOnClickListener(v -> {
                // Selection is redrawn before the listener runs. The listener fires even when the
                // tapped tab was already current.
                setCurrentTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, so four tabs take a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setIconWidth(float dp) {
        iconWidth = dp;
        updateTabs();
    }

    public void setIconHeight(float dp) {
        iconHeight = dp;
        updateTabs();
    }

    public void setIconMargin(float dp) {
        iconMargin = dp;
        updateTabs();
    }

    private void updateTabs() {
        // Setters called before setTabData only store their value; the first setTabData applies
        // them all.
        if (tabEntities == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            TabEntity entity = tabEntities.get(i);
            boolean selected = i == currentTab;
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconRes = selected ? entity.getSelectedIcon() : entity.getUnselectedIcon();
            // Icon resource 0 means no icon, so the ImageView is set to GONE and the title centres
            // alone.
            icon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                // New params are built on each pass from the dp fields: 24dp at density 2.0 gives
                // 48px.
                LayoutParams params = new LayoutParams(dp(iconWidth), dp(iconHeight));
                params.bottomMargin = dp(iconMargin);
                icon.setLayoutParams(params);
            }
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            // setSelected lets a state-list background on the tab follow the selection.
            tab.setSelected(selected);
        }
    }

    /**
     * The cast truncates toward zero: 2.5dp at density 1.5 is 3.75, which gives 3px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
