// Stand-in for the SlidingRootNav library (com.yarolegovich.slidingrootnav): puts a menu layout behind an activity's content, written from this app's callers.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 setContentView 之后调用 inject()：把活动的内容根换成 SlidingRootNavLayout，菜单先加入（在内容之下）。
 */
public class SlidingRootNavBuilder {
    private final Activity activity;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    /**
     * Scale defaults to 0.8 and elevation to 0 here, while the library defaults are 0.65 and 8 dp.
     */
    private float rootViewScale = 0.8f;
    private float rootViewElevation;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 这里没有拖动手势，菜单只由 openMenu/closeMenu 开合，锁定与否没有区别。
     */
    public SlidingRootNavBuilder withMenuLocked(boolean locked) {
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    /** 打开时内容的阴影高度，单位 dp。 */
    public SlidingRootNavBuilder withRootViewElevation(int elevation) {
        this.rootViewElevation = elevation * activity.getResources().getDisplayMetrics().density;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(@LayoutRes int layoutResId) {
        this.menuLayoutRes = layoutResId;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View root = contentParent.getChildAt(0);
        contentParent.removeView(root);
        // 内容透明时菜单会透出来，给它窗口背景
        TypedValue value = new TypedValue();
        if (root.getBackground() == null
                && activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)) {
            if (value.resourceId != 0) {
                root.setBackgroundResource(value.resourceId);
            } else {
                root.setBackgroundColor(value.data);
            }
        }
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.addView(menu);
        layout.addView(root);
        layout.init(menu, root, rootViewScale, rootViewElevation, dragStateListeners);
        contentParent.addView(layout);
        return layout;
    }
}
