/*
 * Keeps device identifiers in a small properties file on external storage and checks whether an
 * asset exists. Nothing is cached: each read reloads the whole file through load. Each write loads
 * the file, changes it, then rewrites all of it through save. init stores IMEI and MAC, each with
 * a timestamp, the first time a valid value is seen, and never replaces an earlier entry.
 * writeSDCard adds or replaces unique_id. The readers return "" when the key is absent or the file
 * is missing or unreadable.
 */
package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.os.Environment;

import com.obvifen.sdk.core.config.StorageConfig;
import com.obvifen.sdk.core.log.QdJvLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * SD 卡上的设备信息文件（StorageConfig.CONSTANT_IMSI_FILE_NEW）与 assets 标识文件
 */
public class StorageUtils {

    private static final String TAG = StorageUtils.class.getName();

    /**
     * These are the key names inside the stored file, so renaming one stops values already saved
     * on devices from being read.
     */
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMEI_TIME = "imei_time";
    private static final String KEY_MAC = "mac";
    private static final String KEY_MAC_TIME = "mac_time";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * 文件中还没有 IMEI / MAC 时写入当前值与时间
     */
    public static void init(Context context) {
        Properties info = load();
        // Both entries written in one call share this timestamp, for example "2024-01-05 10:30:00"
        // in the default locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        boolean changed = putIfAbsent(info, KEY_IMEI, KEY_IMEI_TIME, DeviceUtils.getIMEI(context), time);
        // The code uses |= rather than || so that the MAC is still stored when the IMEI line has
        // already set changed.
        changed |= putIfAbsent(info, KEY_MAC, KEY_MAC_TIME, DeviceUtils.getMACAddress(), time);
        if (changed) {
            save(info);
        }
    }

    /**
     * Returns true only when info was changed. A stored valid value always wins, and an invalid
     * new value (null, blank or "null") is skipped. The value and its time key are always set
     * together.
     */
    private static boolean putIfAbsent(Properties info, String key, String timeKey, String value, String time) {
        if (StringUtils.isStringValid(info.getProperty(key)) || !StringUtils.isStringValid(value)) {
            return false;
        }
        info.setProperty(key, value);
        info.setProperty(timeKey, time);
        return true;
    }

    public static boolean isFileExistsInAssets(Context context, String name) {
        try {
            // Opening the asset and closing it at once is the existence test; an IOException means
            // the asset is absent.
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readImeiFromSDCard(Context context) {
        return read(KEY_IMEI);
    }

    public static String readImeiTimeFromSDCard(Context context) {
        return read(KEY_IMEI_TIME);
    }

    public static String readMacFromSDCard(Context context) {
        return read(KEY_MAC);
    }

    public static String readMacTimeFromSDCard(Context context) {
        return read(KEY_MAC_TIME);
    }

    public static void writeSDCard(String uniqueId) {
        if (!StringUtils.isStringValid(uniqueId)) {
            return;
        }
        Properties info = load();
        info.setProperty(KEY_UNIQUE_ID, uniqueId);
        save(info);
    }

    /**
     * writeSDCard 保存的 unique_id，没有时返回 ""
     */
    static String readUniqueId() {
        return read(KEY_UNIQUE_ID);
    }

    private static String read(String key) {
        // A missing key yields "", and so does a missing or unreadable file, because load then
        // returns an empty Properties.
        return load().getProperty(key, "");
    }

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), StorageConfig.CONSTANT_IMSI_FILE_NEW);
    }

    private static Properties load() {
        Properties info = new Properties();
        File file = getFile();
        // With no file, load returns an empty Properties, so the first save creates the file.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                info.load(in);
            } catch (IOException e) {
                QdJvLog.error(TAG, "read " + file + " error: " + e.getMessage());
            }
        }
        return info;
    }

    private static void save(Properties info) {
        File file = getFile();
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // constructor throws and the error is logged below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // store replaces the whole file with every key in info. A null comment means only the
            // timestamp header line is written.
            info.store(out, null);
        } catch (IOException e) {
            QdJvLog.error(TAG, "write " + file + " error: " + e.getMessage());
        }
    }
}
