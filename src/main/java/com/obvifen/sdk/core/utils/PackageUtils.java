package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Host app package information and installed-app checks.
 */
public class PackageUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Kept from the calls that take a Context (InfoConfig.init calls getPackageName at init), for
     * isInstallWeChat.
     */
    private static Context sContext;

    public static String getPackageName(Context context) {
        // Side effect: remembers the application context for isInstallWeChat.
        sContext = context.getApplicationContext();
        return context.getPackageName();
    }

    /**
     * "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True when WeChat has a launcher entry.
     */
    public static boolean isWeChatAvailable(Context context) {
        sContext = context.getApplicationContext();
        // Needs a launcher entry, so this can be false while isInstallWeChat, which only checks
        // the package, is true.
        return context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
    }

    /**
     * True when the WeChat package is installed; uses the Context kept from an earlier call.
     */
    public static boolean isInstallWeChat() {
        // Returns false, rather than throwing, before any method has stored a context.
        return sContext != null && hasInstallApk(sContext, WECHAT_PACKAGE);
    }

    public static boolean hasInstallApk(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Flags 0 read only the basic package info; an unknown package gives null.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
