/*
 * Supplies a fixed channel id: the setter ignores its argument, so the getter always returns
 * "5115".
 */
package com.obvifen.sdk.core.config;

/**
 * 替换包信息
 */
public class ReplaceConfig {
    private static String gChannelId = "5115";

    public static String getgChannelId() {
        return gChannelId;
    }

    public static void setgChannelId(String gChannelId) {
        // 渠道号固定，忽略传入值
    }
}
