/*
 * Marquee factory that turns each Information item into one TextView showing its title.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.renrolix.ebeilun.information.Information;

/**
 * 首页关注跑马灯的条目：单行显示资讯标题。
 */
public class NoticeMF extends MarqueeFactory<TextView, Information> {

    public NoticeMF(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(Information data) {
        // The view is built in code with the factory's context: one line, ellipsized at the end,
        // vertically centered, 14sp. A long title is therefore cut instead of wrapping.
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(data.getTitle());
        return textView;
    }
}
