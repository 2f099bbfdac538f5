// Stand-in for the Tencent X5 SslError (com.tencent.smtt.export.external.interfaces): wraps Android's SslError.
package com.tencent.smtt.export.external.interfaces;

/** 证书错误，包着系统的 SslError。 */
public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return String.valueOf(error);
    }
}
