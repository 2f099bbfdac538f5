/*
 * Shows the network-unavailable toast as a side effect of construction, so each new instance
 * toasts once, and handlers then skip it as an ExceptedException.
 */
package com.renrolix.backbone.network;

import com.renrolix.backbone.utils.ToastUtils;

/**
 * 网络不可用: 创建时即显示提示, 之后作为ExceptedException静默处理
 */
public class NetworkApiException extends ExceptedException {

    public NetworkApiException() {
        ToastUtils.show("网络不可用,请检查网络设置");
    }
}
