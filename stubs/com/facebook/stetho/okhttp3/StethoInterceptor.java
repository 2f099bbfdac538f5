// Stand-in for Stetho's OkHttp interceptor (com.facebook.stetho.okhttp3): no Stetho inspector here, requests pass through.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** 网络拦截器：原样放行请求。 */
public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
