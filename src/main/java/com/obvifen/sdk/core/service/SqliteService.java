/*
 * Keeps device identifiers (IMEI, MAC address and Android ID) in local SQLite tables and reads
 * each back from the row whose _id is 1. A single process-wide instance is set up once with init,
 * which creates the three tables and records the current IMEI and MAC with a timestamp. Afterwards
 * the public getters return a stored value or its creation time, and callers insert or update the
 * Android ID themselves. Every method goes through the static db helper that init assigns, so init
 * must run before any other call.
 */
package com.obvifen.sdk.core.service;

import android.content.Context;

import com.obvifen.sdk.core.entity.SdkSqliteModel;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.DeviceUtils;
import com.obvifen.sdk.core.utils.SQLiteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SqliteService {

    private static final String TAG = SqliteService.class.getName();

    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both saw null from building two instances.
     */
    private static SqliteService instance = null;
    /**
     * Static, so all callers share one helper; it stays null until init assigns it, and any getter
     * called earlier dereferences null.
     */
    private static SQLiteUtils db;
    private Context mContext;

    private SqliteService(){}

    public static SqliteService getInstance() {
        if (instance == null) {
            synchronized (SqliteService.class) {
                if (instance == null)
                    instance = new SqliteService();
            }
        }
        return instance;
    }

    /**
     * The tables are created before the two writes because writeInfoToSqlite counts and queries
     * them. The Android ID table is created here but is filled only through insertAndroidId.
     */
    public void init(Context context){
        mContext = context;
        db = new SQLiteUtils(context);
        db.createTable(SdkSqliteModel.CREATE_MAC_TABLE);
        db.createTable(SdkSqliteModel.CREATE_ANDROID_ID_TABLE);
        db.createTable(SdkSqliteModel.CREATE_IMEI_TABLE);

        writeInfoToSqlite(InfoType.IMEI);
        writeInfoToSqlite(InfoType.MAC);
    }

    /**
     * A value is written at most once per table. An empty table gets an insert, and an existing
     * row is overwritten only when its stored value is null, empty or "default". For example, on a
     * first run the MAC table count is 0, so insertMAC adds the row. A later run finds count 1 and
     * a real stored MAC, so nothing changes and the first ctime stays.
     */
    private void writeInfoToSqlite(InfoType type){
        // Text to the second in the device's default locale, stored in the ctime column.
        String timeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        if (type == InfoType.MAC){
            String mac = DeviceUtils.getMACAddress();
            boolean status = isValidMac();
            QdJvLog.debug(TAG, "writeInfoToSqlite value: " + mac + " timeDate: " + timeDate);
            if (status){
                String sqlMac = getMAC();
                // A row holding an unusable MAC is replaced by the freshly read one, with a new
                // ctime.
                if (sqlMac == null || sqlMac.equals("default") || sqlMac.equals(""))
                    updateMAC(mac, timeDate);
            }else {
                // insertMAC skips the write when mac is null or empty, so the table can stay empty
                // and the insert is tried again on the next init.
                insertMAC(mac, timeDate);
            }
        }else if (type == InfoType.IMEI){
            String imei = DeviceUtils.getIMEI(mContext);
            boolean status = isValidIMEI();
            QdJvLog.debug(TAG, "writeInfoToSqlite value: " + imei + " timeDate: " + timeDate);
            if (status){
                String sqlImei = getDbIMEI();
                if (sqlImei == null || sqlImei.equals("default") || sqlImei.equals(""))
                    updateDbIMEI(imei, timeDate);
            }else {
                insertIMEI(imei, timeDate);
            }
        }
    }

    /**
     * 验证IMEI
     */
    private boolean isValidIMEI(){
        // Any row at all counts as present; the caller checks the row's content separately.
        int count = db.getCount(SdkSqliteModel.TABLE_IMEI);
        if (count > 0)
            return true;
        else
            return false;
    }

    /**
     * 获取db的imei
     */
    public String getDbIMEI(){
        Map<String, String> query= new HashMap<>();
        // All reads and updates here address _id 1, while insertIMEI and insertMAC set no _id
        // themselves.
        query.put("_id", "1");
        return db.queryValueFirstValue(SdkSqliteModel.TABLE_IMEI, query, "imei");
    }

    /**
     * 根据id更新imei
     */
    private void updateDbIMEI(String imei, String timeDate){
        // A null or empty IMEI leaves the stored row untouched.
        if (imei == null || imei.equals("")) return;
        Map<String, String> values = new HashMap<>();
        values.put("imei", imei);
        values.put("ctime", timeDate);
        Map<String, String> where = new HashMap<>();
        where.put("_id", "1");
        db.updateValues(SdkSqliteModel.TABLE_IMEI, where, values);
    }

    /**
     * 获取ctime
     */
    public String getIMEICreateTime(){
        Map<String, String> query = new HashMap<>();
        query.put("_id", "1");
        return db.queryValueFirstValue(SdkSqliteModel.TABLE_IMEI, query, "ctime");
    }

    /**
     * 插入新的IMEI记录
     */
    private void insertIMEI(String imei, String timeDate){
        // Rejected arguments are logged and nothing is written.
        if (imei == null || imei.equals("") || timeDate == null || timeDate.equals("")){
            QdJvLog.error(TAG, "insertIMEI 参数为空");
            return;
        }

        Map<String, String> values = new HashMap<>();
        values.put("imei", imei);
        values.put("ctime", timeDate);
        db.insertValues(SdkSqliteModel.TABLE_IMEI, values);
    }

    /**
     * 判断数据库的mac是否存在
     */
    public boolean isValidMac(){
        int count = db.getCount(SdkSqliteModel.TABLE_MAC);
        if (count > 0)
            return true;

        return false;
    }

    /**
     * 新增Mac和时间
     */
    private void insertMAC(String mac, String timeDate){
        if (mac == null || mac.equals("") || timeDate == null || timeDate.equals("")){
            QdJvLog.error(TAG, "insertMAC 参数为空");
            return;
        }

        Map<String, String> values = new HashMap<>();
        values.put("mac", mac);
        values.put("ctime", timeDate);
        db.insertValues(SdkSqliteModel.TABLE_MAC, values);
    }

    /**
     * 获取数据库的MAC
     */
    public String getMAC(){
        Map<String, String> query = new HashMap<>();
        query.put("_id", "1");
        return db.queryValueFirstValue(SdkSqliteModel.TABLE_MAC, query, "mac");
    }

    /**
     * 获取mac创建时间
     */
    public String getMacCtime(){
        Map<String, String> query = new HashMap<>();
        query.put("_id", "1");
        return db.queryValueFirstValue(SdkSqliteModel.TABLE_MAC, query, "ctime");
    }

    /**
     * 更新MAC和时间
     */
    private void updateMAC(String mac, String timeDate){
        if (mac == null || mac.equals("") || timeDate == null || timeDate.equals("")){
            QdJvLog.error(TAG, "updateMobileSign 参数为null");
            return;
        }

        Map<String, String> values = new HashMap<>();
        values.put("mac", mac);
        values.put("ctime", timeDate);
        Map<String, String> where = new HashMap<>();
        where.put("_id", "1");
        db.updateValues(SdkSqliteModel.TABLE_MAC, where, values);
    }

    /**
     * The same row-count check as isValidMac, applied to the Android ID table.
     */
    public boolean isValidAndroidId(){
        int count = db.getCount(SdkSqliteModel.TABLE_ANDROID_ID);
        if (count > 0)
            return true;

        return false;
    }

    /**
     * Unlike the IMEI and MAC inserts, the caller chooses _id here; only id 1 is seen by
     * getAndroidId and updateAndroid. Returns true only when insertValues gives a positive result.
     * A null or empty mobileSign returns false without writing.
     */
    public boolean insertAndroidId (int id, String mobileSign){
        if (mobileSign == null || mobileSign.equals(""))
            return false;

        Map<String, String> values = new HashMap<>();
        values.put("android_id", mobileSign);
        values.put("_id", String.valueOf(id));
        long value =  db.insertValues(SdkSqliteModel.TABLE_ANDROID_ID, values);
        if (value > 0)
            return true;
        return false;
    }

    public String getAndroidId(){
        Map<String, String> query = new HashMap<>();
        query.put("_id", "1");
        return db.queryValueFirstValue(SdkSqliteModel.TABLE_ANDROID_ID, query, "android_id");
    }

    /**
     * Changes only android_id in row 1 and returns true only when updateValues gives a positive
     * result.
     */
    public boolean updateAndroid(String mobileSign){
        if (mobileSign == null || mobileSign.equals(""))
            return false;

        Map<String, String> values = new HashMap<>();
        values.put("android_id", mobileSign);
        Map<String, String> where = new HashMap<>();
        where.put("_id", "1");
        long value = db.updateValues(SdkSqliteModel.TABLE_ANDROID_ID, where, values);
        if (value > 0)
            return true;
        return false;
    }

    // 信息类型
    enum InfoType{
        // 设备号
        IMEI,
        // MAC地址
        MAC,
    }
}
