// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 显式匹配器：与路由表的每个键比较，匹配时打开该键的 Activity
 */
public abstract class AbsExplicitMatcher extends AbsMatcher {
    protected AbsExplicitMatcher(int priority) {
        super(priority);
    }

    @Override
    public Object generate(Context context, Uri uri, Class<?> target) {
        return new Intent(context, target);
    }
}
