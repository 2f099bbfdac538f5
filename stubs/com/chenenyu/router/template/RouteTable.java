// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router.template;

import java.util.Map;

/**
 * 路由表：路由名或 URL -> Activity
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
