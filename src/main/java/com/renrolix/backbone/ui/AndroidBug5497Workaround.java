/*
 * Resizes an Activity's content view to the visible window area when the soft keyboard opens.
 * assistActivity attaches a global layout listener to the first child of android.R.id.content. On
 * each layout pass the listener measures the visible height and sets the child's height to it, or
 * back to MATCH_PARENT.
 */
package com.renrolix.backbone.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏下软键盘弹出时内容不随之缩小的问题: 按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    /**
     * Call this after setContentView, since the content FrameLayout must already have a child. The
     * listener keeps the instance reachable, so no reference needs to be kept.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible window frame, which shrinks by the keyboard's height while the
        // keyboard is shown.
        int usableHeightNow = r.bottom - r.top;
        // Only a change in height triggers a relayout, so the layout pass this method itself
        // causes does not loop.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // With a 2000px root and 1100px visible, the 900px gap exceeds 500, so the height
            // becomes 1100. With 1950px visible, the 50px gap restores MATCH_PARENT.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
            // 高度差超过四分之一屏时认为软键盘弹出
            params.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : FrameLayout.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
