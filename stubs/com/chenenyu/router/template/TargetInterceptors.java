// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router.template;

import java.util.Map;

/**
 * 目标拦截器表：Activity -> 它的拦截器名
 */
public interface TargetInterceptors {
    void handle(Map<Class<?>, String[]> map);
}
