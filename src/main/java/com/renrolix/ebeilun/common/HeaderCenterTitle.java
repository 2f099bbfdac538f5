/*
 * Header view that inflates a centered-title layout and shows the given text in it; the
 * context-only constructor inflates nothing and leaves tvTitle null.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrolix.ebeilun.R;

public class HeaderCenterTitle extends LinearLayout {
    private TextView tvTitle;

    public HeaderCenterTitle(Context context) {
        super(context);
    }

    public HeaderCenterTitle(Context context, String title) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.header_title_center, this);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

}
