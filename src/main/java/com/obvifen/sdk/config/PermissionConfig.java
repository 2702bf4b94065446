/*
 * Builds, once per process, a map of runtime permissions, each paired with a display label and its
 * request code. The map holds two entries, storage write (80) and phone state (81), keyed by each
 * bean's getName().
 */
package com.obvifen.sdk.config;

import android.Manifest;

import com.obvifen.sdk.entity.PermissionBean;

import java.util.HashMap;
import java.util.Map;

public class PermissionConfig {
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 80;//写SD卡
    public static final int READ_PHONE_STATE_CODE = 81;//读取设备信息
    /**
     * No bean in the permission map uses this code.
     */
    public static final int ACTION_MANAGE_UNKNOWN_APP_SOURCES_CODE = 83;//安装未知来源文件
    private static PermissionConfig config;
    private Map<String, PermissionBean> permissions;

    private PermissionConfig() {
        PermissionBean bean;
        permissions = new HashMap<>();
        bean = new PermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入文件", WRITE_EXTERNAL_STORAGE_CODE);
        permissions.put(bean.getName(), bean);
        bean = new PermissionBean(Manifest.permission.READ_PHONE_STATE, "读取设备信息", READ_PHONE_STATE_CODE);
        permissions.put(bean.getName(), bean);
    }

    public static PermissionConfig getInstance() {
        if (config == null) {
            config = new PermissionConfig();
        }
        return config;
    }

    /**
     * Returns the live map, so a caller's changes are seen by every later reader.
     */
    public Map<String, PermissionBean> getPermissions() {
        return permissions;
    }
}
