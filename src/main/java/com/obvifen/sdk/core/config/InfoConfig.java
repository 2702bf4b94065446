/*
 * Caches app and device identifiers in public static fields so any code can read them without a
 * Context. init fills them in one pass, from the package and device utilities, from values stored
 * on the SD card and from the SQLite store. Until it runs, every field is the empty string except
 * isEmulator, which is "0". OAID is filled separately through setOaid.
 */
package com.obvifen.sdk.core.config;

import android.content.Context;

import com.obvifen.sdk.core.service.SqliteService;
import com.obvifen.sdk.core.utils.DeviceUtils;
import com.obvifen.sdk.core.utils.PackageUtils;
import com.obvifen.sdk.core.utils.StorageUtils;

public class InfoConfig {

    public static String packageName = "";

    public static String appVer = "";

    public static String IMEI = "";

    /**
     * Volatile, so a value set by setOaid on one thread is visible to readers on other threads.
     */
    public static volatile String OAID = "";

    public static String androidId = "";

    public static String deviceId = "";

    public static String macAddress = "";

    public static String serialNumber = "";

    public static String systemVersion = "";

    public static String deviceType = "";

    public static String networkType = "";

    public static String logMacFile = "";

    public static String logMacCTime = "";

    public static String logImeiFile = "";

    public static String logImeiFileCTime = "";

    public static String sqliteMac = "";

    public static String sqliteImei = "";

    public static String sqliteImeiTime = "";

    public static String isEmulator = "0";

    public static void init(Context context) {
        packageName = PackageUtils.getPackageName(context);
        // Joins versionName and versionCode with a dot; for example, "1.2" and 34 give "1.2.34".
        appVer = PackageUtils.getVersionName(context) + "." + PackageUtils.getVersionCode(context);
        IMEI = DeviceUtils.getIMEI(context);
        androidId = DeviceUtils.getAndroidId(context);
        deviceId = DeviceUtils.getDeviceId(context);
        macAddress = DeviceUtils.getLocalMacAddress(context);
        networkType = DeviceUtils.getNetworkType(context);
        serialNumber = DeviceUtils.getSerialNumber();
        systemVersion = DeviceUtils.getSystemVersion();
        deviceType = DeviceUtils.getDevType();

        // Reads each identifier and its creation time as stored on the SD card.
        logImeiFile = StorageUtils.readImeiFromSDCard(context);
        logImeiFileCTime = StorageUtils.readImeiTimeFromSDCard(context);
        logMacFile = StorageUtils.readMacFromSDCard(context);
        logMacCTime = StorageUtils.readMacTimeFromSDCard(context);

        // Reads the database copies of the MAC, the IMEI and the IMEI's creation time.
        sqliteMac = SqliteService.getInstance().getMAC();
        sqliteImei = SqliteService.getInstance().getDbIMEI();
        sqliteImeiTime = SqliteService.getInstance().getIMEICreateTime();

        isEmulator = DeviceUtils.isEmulator();
    }

    /**
     * Synchronized so that concurrent setters run one at a time; volatile on OAID makes the result
     * visible to readers.
     */
    public synchronized static void setOaid(String oaid) {
        OAID = oaid;
    }


}
