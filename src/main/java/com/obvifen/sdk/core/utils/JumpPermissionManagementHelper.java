/*
 * Picks a vendor permission intent from the upper-cased manufacturer name, for Huawei or Honor,
 * Xiaomi or Meizu, and tries to start it. For other makers, or when that start throws, it opens
 * the system app-details screen for this package instead.
 */
package com.obvifen.sdk.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the app's permission page: the vendor screen where one is known, else the app details.
 */
public class JumpPermissionManagementHelper {

    public static void GoToSetting(Activity activity) {
        String packageName = activity.getPackageName();
        // Upper-casing lets "Xiaomi" and "xiaomi" match the same branch.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        Intent intent = null;
        if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if (manufacturer.contains("XIAOMI")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", packageName);
        } else if (manufacturer.contains("MEIZU")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
        }
        // Only a vendor intent that starts successfully returns here. Both a missing vendor intent
        // and a failed start fall through, so exactly one screen is opened.
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // the vendor screen is missing or not exported: use the app details below
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.setData(Uri.fromParts("package", packageName, null));
        // This start is not wrapped in a try, so an exception here goes to the caller.
        activity.startActivity(details);
    }
}
