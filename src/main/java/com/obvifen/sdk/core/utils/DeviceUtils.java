/*
 * Collects device identifiers and build facts as strings. Where the platform returns null or
 * throws, most methods return "" instead. getDeviceId tries getIMEI and then getAndroidId, and
 * readUniqueId tries StorageUtils and then SharedPreferencesService. Each of these prefers its
 * first source and falls back only when StringUtils.isStringValid rejects the first result. The
 * Context-taking methods look up system services on every call. The Build-based methods only read
 * static fields, so they need no setup.
 */
package com.obvifen.sdk.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obvifen.sdk.core.service.SharedPreferencesService;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识与设备信息
 */
public class DeviceUtils {

    /**
     * 需要 READ_PHONE_STATE；拿不到时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Any failure is caught and returns "" just like a null id. That includes a
        // SecurityException when the permission is missing and a NullPointerException when no
        // TelephonyManager exists.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI，拿不到时用 Android ID
     */
    public static String getDeviceId(Context context) {
        String imei = getIMEI(context);
        // Falls back to the Android ID whenever the IMEI is not valid. The result is "" only when
        // both sources return "".
        return StringUtils.isStringValid(imei) ? imei : getAndroidId(context);
    }

    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 从网卡读取 MAC（wlan0 优先），没有时返回 ""
     */
    public static String getMACAddress() {
        try {
            String mac = "";
            // Interfaces are visited in enumeration order, and mac keeps the last one that has a
            // hardware address. The loop stops early only at wlan0, so wlan0 wins when it has an
            // address; otherwise the last such interface wins. With none, the result is "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    // Each byte becomes two upper-case hex digits, with colons between bytes. For
                    // example, the bytes 0x0A and 0xFF give "0A:FF".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                mac = sb.toString();
                if ("wlan0".equals(ni.getName())) {
                    break;
                }
            }
            return mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * WIFI、MOBILE 等；无网络时返回 ""
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null checks chain, so a missing service, no active network or a null type name each
        // give "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String type = info == null ? null : info.getTypeName();
        return type == null ? "" : type;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevType() {
        return Build.MODEL;
    }

    /**
     * @return "1" 模拟器，"0" 真机
     */
    public static String isEmulator() {
        // Any single matching build field marks the device as an emulator. The result is the
        // string flag "1" or "0", not a boolean.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
        return emulator ? "1" : "0";
    }

    /**
     * 服务器下发的 unique_id：先读 SD 卡文件，再读 SharedPreferences（未保存时为 "default"）
     */
    public static String readUniqueId() {
        String uniqueId = StorageUtils.readUniqueId();
        return StringUtils.isStringValid(uniqueId) ? uniqueId : SharedPreferencesService.getUniqueId();
    }
}
