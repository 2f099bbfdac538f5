// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Router.build(...) 返回的链式路由
 */
public interface IRouter {
    IRouter with(String key, Object value);

    IRouter requestCode(int requestCode);

    IRouter skipInterceptors();

    void go(Context context);

    void go(Fragment fragment);
}
