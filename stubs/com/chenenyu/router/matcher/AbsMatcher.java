// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router.matcher;

import android.content.Context;
import android.net.Uri;

import com.chenenyu.router.RouteRequest;

/**
 * 匹配器：路由表没有直接命中时，按优先级从高到低尝试
 */
public abstract class AbsMatcher {
    private final int priority;

    protected AbsMatcher(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @param route 显式匹配器为路由表中的一个键，隐式匹配器为 null
     */
    public abstract boolean match(Context context, Uri uri, String route, RouteRequest routeRequest);

    /**
     * @return 要启动的 Intent
     */
    public abstract Object generate(Context context, Uri uri, Class<?> target);
}
