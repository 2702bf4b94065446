/*
 * Receives the permission-to-status map once PermissionActivity has finished asking.
 */
package com.obvifen.sdk.core.permission;

import java.util.Map;

public interface PermissionCallback {
    void getPermissionRes(Map<String, PermissionStatus> map);
}
