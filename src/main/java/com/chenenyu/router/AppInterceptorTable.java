/*
 * Registers three route interceptor classes under the string names "UserProfile", "Login" and
 * "LoginRequest" in the map the router passes to handle, so other routing tables can refer to them
 * by name.
 */
package com.chenenyu.router;

import com.chenenyu.router.template.InterceptorTable;
import com.renrolix.ebeilun.user.LoginInterceptor;
import com.renrolix.ebeilun.user.LoginRequestInterceptor;
import com.renrolix.ebeilun.user.UserProfileInterceptor;

import java.util.Map;

public class AppInterceptorTable implements InterceptorTable {
    @Override
    public void handle(Map<String, Class<? extends RouteInterceptor>> map) {
        map.put("UserProfile", UserProfileInterceptor.class);
        map.put("Login", LoginInterceptor.class);
        map.put("LoginRequest", LoginRequestInterceptor.class);
    }
}
