/*
 * Unchecked exception carrying the numeric code of a failed API response with its message, so
 * handlers can branch on the code, as isUnauthorized does for 401.
 */
package com.renrolix.backbone.network;

/**
 * 接口返回的错误(code != 200)
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 未登录或登录信息已失效
     */
    public boolean isUnauthorized() {
        return code == 401;
    }
}
