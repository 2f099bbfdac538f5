// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router;

import android.util.Log;

import com.chenenyu.router.matcher.AbsMatcher;
import com.chenenyu.router.template.InterceptorTable;
import com.chenenyu.router.template.RouteTable;
import com.chenenyu.router.template.TargetInterceptors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由入口：加载各模块的路由表，登记匹配器与全局拦截器，build(路由名或 URL) 开始一次路由
 */
public final class Router {
    static final String TAG = "Router";
    static boolean debuggable;
    static final Map<String, Class<?>> routes = new HashMap<>();
    static final Map<String, Class<? extends RouteInterceptor>> interceptorClasses = new HashMap<>();
    static final Map<Class<?>, String[]> targetInterceptors = new HashMap<>();
    static final List<RouteInterceptor> globalInterceptors = new ArrayList<>();
    static final List<AbsMatcher> matchers = new ArrayList<>();
    private static final Map<String, RouteInterceptor> interceptors = new HashMap<>();

    private Router() {
    }

    public static void initialize(Configuration configuration) {
        debuggable = configuration.debuggable;
        for (String module : configuration.modules) {
            String prefix = "com.chenenyu.router." + Character.toUpperCase(module.charAt(0)) + module.substring(1);
            Object table = newInstance(prefix + "RouteTable");
            if (table != null) ((RouteTable) table).handle(routes);
            table = newInstance(prefix + "InterceptorTable");
            if (table != null) ((InterceptorTable) table).handle(interceptorClasses);
            table = newInstance(prefix + "TargetInterceptors");
            if (table != null) ((TargetInterceptors) table).handle(targetInterceptors);
        }
    }

    /** 按优先级从高到低排列 */
    public static void registerMatcher(AbsMatcher matcher) {
        matchers.add(matcher);
        Collections.sort(matchers, (a, b) -> b.getPriority() - a.getPriority());
    }

    public static void addGlobalInterceptor(RouteInterceptor interceptor) {
        globalInterceptors.add(interceptor);
    }

    public static IRouter build(String path) {
        return new RealRouter(path);
    }

    /** 按名取拦截器，首次使用时实例化并缓存 */
    static RouteInterceptor interceptor(String name) {
        RouteInterceptor interceptor = interceptors.get(name);
        if (interceptor == null && interceptorClasses.containsKey(name)) {
            interceptor = (RouteInterceptor) newInstance(interceptorClasses.get(name).getName());
            interceptors.put(name, interceptor);
        }
        if (interceptor == null) Log.e(TAG, "no interceptor named " + name);
        return interceptor;
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot load " + className, e);
            return null;
        }
    }
}
