// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router;

/**
 * 路由拦截器
 */
public interface RouteInterceptor {
    /**
     * @param target 调用 go() 时传入的 Context 或 Fragment
     * @return true 拦截（中止路由），false 放行
     */
    boolean intercept(Object target, RouteRequest request);
}
