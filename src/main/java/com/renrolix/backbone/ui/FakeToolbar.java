/*
 * Horizontal bar used as a page header. It keeps any children the layout gives it, or inflates its
 * default layout when it has none. The setters find children by fixed ids and skip any id the
 * current children lack, so a custom layout may leave parts out. Every setter returns this for
 * chaining.
 */
package com.renrolix.backbone.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrolix.backbone.R;

/**
 * 页面顶部的假Toolbar: 左按钮、标题、右侧文字或图标按钮。布局里不声明子View时使用默认子View。
 */
public class FakeToolbar extends LinearLayout {

    public FakeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Runs after super has applied the XML attributes, so an android:background in the layout
        // is replaced by this color.
        setBackgroundColor(ContextCompat.getColor(context, R.color.select_tab));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after XML children are added, so the default layout is inflated
        // only into a toolbar declared empty.
        if (getChildCount() == 0) {
            inflate(getContext(), R.layout.backbone_fake_toolbar, this);
        }
    }

    /**
     * visibility is a View constant such as VISIBLE or GONE. A missing id changes nothing.
     */
    public FakeToolbar setVisible(@IdRes int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public FakeToolbar setTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 左按钮和右侧按钮的点击
     */
    public FakeToolbar setOnButtonClickListener(OnClickListener left, OnClickListener right) {
        setClick(R.id.iv_toolbar_left, left);
        // The right listener goes on both the text and the icon id, so whichever right button the
        // layout shows gets the same click.
        setClick(R.id.tv_toolbar_right, right);
        setClick(R.id.iv_toolbar_right, right);
        return this;
    }

    private void setClick(@IdRes int viewId, OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
