package com.obvifen.sdk.feature.floatwindow.orientation;

/**
 * 传感器监听
 */
public interface SensorCallback {

    /**
     * 旋转屏幕之后，切换 安全区域 原点
     */
    void changeOrientation();
}
