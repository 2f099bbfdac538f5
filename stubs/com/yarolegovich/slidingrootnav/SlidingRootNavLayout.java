// Stand-in for the SlidingRootNav library (com.yarolegovich.slidingrootnav): holds the menu behind the activity's content and moves the content aside, written from this app's callers.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.List;

/**
 * 菜单在下、原内容在上。打开时内容缩小并右移 2/3 宽度露出菜单；关闭时复原并隐藏菜单。
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    private View menuView;
    private View rootView;
    private float rootScale;
    private float rootElevation;
    private List<DragStateListener> dragStateListeners;
    private boolean menuHidden = true;

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    void init(View menu, View root, float scale, float elevation, List<DragStateListener> listeners) {
        this.menuView = menu;
        this.rootView = root;
        this.rootScale = scale;
        this.rootElevation = elevation;
        this.dragStateListeners = listeners;
        menu.setVisibility(INVISIBLE);
    }

    @Override
    public boolean isMenuHidden() {
        return menuHidden;
    }

    @Override
    public void openMenu() {
        moveRoot(false);
    }

    @Override
    public void closeMenu() {
        moveRoot(true);
    }

    /**
     * This stub jumps the content straight to its end position with no animation and takes no
     * swipe input, while the library's openMenu and closeMenu animate the content across and the
     * menu can also be dragged open by finger.
     */
    private void moveRoot(boolean hide) {
        for (DragStateListener listener : dragStateListeners) {
            listener.onDragStart();
        }
        menuHidden = hide;
        menuView.setVisibility(hide ? INVISIBLE : VISIBLE);
        rootView.setPivotX(0);
        rootView.setPivotY(rootView.getHeight() / 2f);
        rootView.setTranslationX(hide ? 0 : getWidth() * 2 / 3f);
        rootView.setScaleX(hide ? 1f : rootScale);
        rootView.setScaleY(hide ? 1f : rootScale);
        ViewCompat.setElevation(rootView, hide ? 0 : rootElevation);
        for (DragStateListener listener : dragStateListeners) {
            listener.onDragEnd(!hide);
        }
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }
}
