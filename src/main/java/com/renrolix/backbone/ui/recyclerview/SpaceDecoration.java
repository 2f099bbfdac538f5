/*
 * Adds a fixed pixel gap around list items: below every item, above the first one and on both
 * sides. The top and side gaps can be switched off through the setters. getItemOffsets reads the
 * flags each time RecyclerView asks for an item's offsets.
 */
package com.renrolix.backbone.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间隔(像素)
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingStart = true;
    private boolean paddingEdgeSide = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    /**
     * 是否在第一个item前添加间隔
     */
    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    /**
     * 是否在左右两边添加间隔
     */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets a gap below it only, so with a space of 20 two adjacent items sit 20px
        // apart rather than 40.
        outRect.bottom = space;
        // Only adapter position 0 gets a top gap. A view being removed reports NO_POSITION (-1),
        // which never matches.
        if (paddingStart && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
        if (paddingEdgeSide) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
