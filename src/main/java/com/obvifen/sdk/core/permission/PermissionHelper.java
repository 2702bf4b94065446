/*
 * Starts the SDK's fixed permission request and gives direct checks for single permissions.
 * request seeds four permissions and hands them to PermissionActivity, which overwrites each entry
 * with the real outcome on Android M and later.
 */
package com.obvifen.sdk.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getName();

    private static boolean isShow;

    /**
     * 执行代码
     */
    public static void request(Context context, PermissionCallback callback) {
        //权限请求
        Map<String, PermissionStatus> map = new HashMap<>();
        // The initial GRANTED values are what the callback sees below Android M; from M on, each
        // value is replaced by the user's answer.
        map.put(Manifest.permission.READ_PHONE_STATE, PermissionStatus.GRANTED);
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionStatus.GRANTED); //写入权限
        map.put(Manifest.permission.READ_SMS, PermissionStatus.GRANTED);
        map.put(Manifest.permission.RECEIVE_SMS, PermissionStatus.GRANTED);
        PermissionActivity.request(context, map, callback);
    }

    /**
     * Only checks the current grant state and never shows a prompt.
     */
    public static boolean requestReadPhoneState(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like requestReadPhoneState, this only checks. VIBRATE is a normal permission, granted at
     * install when it is declared in the manifest.
     */
    public static boolean requestVibrate(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
