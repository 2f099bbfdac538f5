package com.renrolix.backbone.network;

/**
 * 预期内的异常: 提示已显示或无需提示, 处理时保持静默
 */
public class ExceptedException extends RuntimeException {
}
