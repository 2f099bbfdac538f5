// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router;

/**
 * 路由初始化配置：是否输出调试日志，以及要加载路由表的模块名
 */
public class Configuration {
    final boolean debuggable;
    final String[] modules;

    private Configuration(Builder builder) {
        debuggable = builder.debuggable;
        modules = builder.modules;
    }

    public static class Builder {
        private boolean debuggable;
        private String[] modules = new String[0];

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * 每个模块 m 对应 com.chenenyu.router.{M}RouteTable / {M}InterceptorTable / {M}TargetInterceptors
         */
        public Builder registerModules(String... modules) {
            this.modules = modules;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
