/*
 * Immutable tab description: a title plus two drawable resource ids, one for the selected state
 * and one for the unselected state. The one-argument constructor stores 0 for both ids.
 */
package com.renrolix.backbone.ui.tab;

import android.support.annotation.DrawableRes;

/**
 * 一个标签: 标题和选中/未选中图标(0为无图标)
 */
public class TabEntity {
    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    public TabEntity(String title) {
        this(title, 0, 0);
    }

    public TabEntity(String title, @DrawableRes int selectedIcon, @DrawableRes int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }
}
