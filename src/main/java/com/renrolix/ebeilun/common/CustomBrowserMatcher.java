/*
 * Router matcher that claims any URI whose scheme is http or https, ignoring case, and turns it
 * into an Intent for BrowserActivity.
 */
package com.renrolix.ebeilun.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.matcher.AbsImplicitMatcher;

/**
 * @Description: 路由匹配器：路由表中没有的 http(s) 地址用应用内浏览器（Browser）打开，参数由路由带上
 */
public class CustomBrowserMatcher extends AbsImplicitMatcher {

    public CustomBrowserMatcher(int priority) {
        super(priority);
    }

    @Override
    public boolean match(Context context, Uri uri, String route, RouteRequest routeRequest) {
        String scheme = uri.getScheme();
        // A URI without a scheme gives null here, which both comparisons reject.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public Object generate(Context context, Uri uri, Class<?> target) {
        // Neither uri nor target is read here. The Intent names only the component.
        return new Intent(context, BrowserActivity.class);
    }
}
