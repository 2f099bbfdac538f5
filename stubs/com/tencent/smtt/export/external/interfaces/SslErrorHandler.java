// Stand-in for the Tencent X5 SslErrorHandler (com.tencent.smtt.export.external.interfaces): hands on to Android's SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

/** 证书错误的处理，转给系统的 SslErrorHandler。 */
public class SslErrorHandler {

    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    /** 不加载该页面。 */
    public void cancel() {
        handler.cancel();
    }
}
