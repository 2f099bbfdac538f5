/*
 * Envelope that API responses are parsed into. It has no setters, so its fields are filled
 * reflectively, and isSuccess treats code 200 alone as success.
 */
package com.renrolix.backbone.network;

/**
 * 接口返回的统一结构: {"code": 200, "msg": "ok", "data": ...}
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
