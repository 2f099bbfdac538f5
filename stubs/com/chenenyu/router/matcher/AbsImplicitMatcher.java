// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 隐式匹配器：不查路由表（route 与 target 均为 null），默认生成 ACTION_VIEW 的隐式 Intent
 */
public abstract class AbsImplicitMatcher extends AbsMatcher {
    protected AbsImplicitMatcher(int priority) {
        super(priority);
    }

    @Override
    public Object generate(Context context, Uri uri, Class<?> target) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
