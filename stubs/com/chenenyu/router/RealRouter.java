// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.chenenyu.router.matcher.AbsMatcher;

import java.io.Serializable;

/**
 * IRouter 的实现：解析目标、执行拦截器、带上参数启动 Activity
 */
class RealRouter implements IRouter {
    private final RouteRequest request;
    /** 目标 Activity（路由表给出；隐式匹配与浏览器兜底时为 null） */
    private Class<?> target;

    RealRouter(String path) {
        request = new RouteRequest(Uri.parse(path));
    }

    @Override
    public IRouter with(String key, Object value) {
        Bundle extras = request.extras;
        if (value instanceof String) extras.putString(key, (String) value);
        else if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) extras.putInt(key, (Integer) value);
        else if (value instanceof Long) extras.putLong(key, (Long) value);
        else if (value instanceof Bundle) extras.putBundle(key, (Bundle) value);
        else if (value instanceof Parcelable) extras.putParcelable(key, (Parcelable) value);
        else if (value instanceof Serializable) extras.putSerializable(key, (Serializable) value);
        else Log.w(Router.TAG, "unsupported extra " + key + "=" + value);
        return this;
    }

    @Override
    public IRouter requestCode(int requestCode) {
        request.requestCode = requestCode;
        return this;
    }

    @Override
    public IRouter skipInterceptors() {
        request.skipInterceptors = true;
        return this;
    }

    @Override
    public void go(Context context) {
        go(context, context, null);
    }

    @Override
    public void go(Fragment fragment) {
        go(fragment, fragment.getContext(), fragment);
    }

    private void go(Object caller, Context context, Fragment fragment) {
        Intent intent = resolve(context);
        if (intent == null) {
            Log.w(Router.TAG, "no route for " + request.uri);
            return;
        }
        if (intercepted(caller)) return;
        intent.putExtras(request.extras);
        if (Router.debuggable) Log.d(Router.TAG, request.uri + " -> " + intent);
        if (request.requestCode != -1 && fragment != null) {
            fragment.startActivityForResult(intent, request.requestCode);
        } else if (request.requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, request.requestCode);
        } else {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 路由表（路由名，或去掉 ? 之后的 URL）→ 匹配器（优先级从高到低）→ http(s) 用系统浏览器 */
    private Intent resolve(Context context) {
        Uri uri = request.uri;
        String path = uri.toString();
        int query = path.indexOf('?');
        target = Router.routes.get(query < 0 ? path : path.substring(0, query));
        if (target != null) {
            Intent intent = new Intent(context, target);
            if (query >= 0) {
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
            return intent;
        }
        for (AbsMatcher matcher : Router.matchers) {
            if (matcher.match(context, uri, null, request)) {
                return (Intent) matcher.generate(context, uri, null);
            }
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        return null;
    }

    /** 先执行全局拦截器，再执行目标 Activity 的拦截器；任一返回 true 即中止 */
    private boolean intercepted(Object caller) {
        if (request.skipInterceptors) return false;
        for (RouteInterceptor interceptor : Router.globalInterceptors) {
            if (interceptor.intercept(caller, request)) return true;
        }
        String[] names = target == null ? null : Router.targetInterceptors.get(target);
        if (names != null) {
            for (String name : names) {
                RouteInterceptor interceptor = Router.interceptor(name);
                if (interceptor != null && interceptor.intercept(caller, request)) return true;
            }
        }
        return false;
    }
}
