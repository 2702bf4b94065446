/*
 * Models one saved login account and converts it to and from rows of the SQLite table named by
 * TABLE_USER. toContenValues lowercases the user name and passes name, password and password MD5
 * through EncryptUtils.DO_ENCRYPT_BASE64 before storing; buildSdkAccountFromCursor reverses this
 * with DO_DECRYPT_BASE64, so both sides must use the same EncryptUtils pair. CREATE_USER_TABLE
 * builds the current schema, and TABLE_USER_UPDATE_MAP holds column additions keyed by database
 * version. compareTo orders accounts by last_login_time.
 */
package com.obvifen.sdk.core.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.EncryptUtils;
import com.obvifen.sdk.core.utils.Md5Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SdkAccount implements Comparable<SdkAccount>{

    private static final String TAG = SdkAccount.class.getName();

    //----------------------------------------------------------------------------------------------
    /*---------------------------------------UsersTable--------------------------------------------*/
    //----------------------------------------------------------------------------------------------

    public static final String TABLE_USER = "native";

    /**
     * The if-not-exists clause makes repeated execution harmless; last_login_time is an integer
     * column because it receives millisecond values from System.currentTimeMillis.
     */
    public static final String CREATE_USER_TABLE = "create table if not exists " + TABLE_USER + " ( _id integer primary key autoincrement , " +
            "user_id varchar(100)," +
            "user_name varchar(100)," +
            "user_password varchar(100)," +
            "user_password_md5 varchar(100)," +
            "is_valid integer, " +
            "auto_login integer, " +
            "is_phone_number integer, " +
            "last_login_time integer);";

    public static final String UTB_USER_ID = "user_id";
    public static final String UTB_USER_NAME = "user_name";
    //加密 密码Base64
    public static final String UTB_PASSWORD = "user_password";
    //加密 密码MD5
    public static final String UTB_PASSWORD_MD5 = "user_password_md5";
    public static final String UTB_VALID = "is_valid";
    public static final String UTB_IS_PHONE_NUMBER = "is_phone_number";
    public static final String UTB_AUTO_LOGIN = "auto_login";
    public static final String UTB_LAST_LOGIN_TIME = "last_login_time";

    // 数据库版本号 -> 升级语句
    public static Map<Integer, String> TABLE_USER_UPDATE_MAP = new HashMap<Integer, String>() {
        {
            // Version 2 adds is_phone_number and version 3 adds user_password_md5; both columns
            // already appear in CREATE_USER_TABLE, so a table created from that statement already
            // has them.
            put(2, "alter  table " + TABLE_USER + " add column is_phone_number after user_id;");
            put(3, "alter  table " + TABLE_USER + " add column user_password_md5 after user_id;");
        }
    };

    //SDK登陆用户
    public String user_id = "";
    public String user_name = "";
    public String user_password = "";
    public String user_password_md5 = "";
    //默认有效
    public int is_valid = 1;
    //是否user_name是手机号
    public int is_phone_number = 0;
    //是否自动登陆
    public int auto_login = 1;
    //最后登陆时间
    public long last_login_time = 0;


    public SdkAccount() {
    }

    /**
     * The MD5 is derived only for a non-null, non-empty password; otherwise user_password_md5
     * keeps its default "". user_id stays "" and last_login_time stays 0.
     */
    public SdkAccount(String user_name, String user_password, int isValid) {
        this.user_name = user_name;
        this.user_password = user_password;
        this.is_valid = isValid;
        if (null != user_password && !user_password.equals("")) {
            user_password_md5 = Md5Utils.md5Digest(user_password);
        }
    }

    public SdkAccount(String user_id, String user_name, String user_password,int isValid) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_password = user_password;
        this.is_valid = isValid;
        if (null != user_password && !user_password.equals("")) {
            user_password_md5 = Md5Utils.md5Digest(user_password);
        }
    }

    /**
     *
     * @param user_id         obvifen id
     * @param user_name       obvifen 游戏账号
     * @param user_password   obvifen 密码
     * @param is_valid        是否有效
     */
    public SdkAccount(String user_id, String user_name, String user_password, String user_password_md5, int is_phone_number, int is_valid) {
        // Unlike the shorter constructors, this one takes the MD5 as given instead of computing
        // it, and stamps last_login_time with the current time.
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_password = user_password;
        this.user_password_md5 = user_password_md5;
        this.is_phone_number = is_phone_number;
        this.last_login_time = System.currentTimeMillis();
        this.is_valid = is_valid;
    }


    /**
     * Empty or null name, password and MD5 are left out of the values, so an insert leaves those
     * columns null and an update keeps their stored contents. The name is lowercased with the
     * default locale first, so "Alice" and "alice" produce the same stored value.
     */
    public ContentValues toContenValues() {
        ContentValues contentValue = new ContentValues();
        contentValue.put(UTB_USER_ID, user_id);
        if (user_name != null && !"".equals(user_name))
            contentValue.put(UTB_USER_NAME, EncryptUtils.DO_ENCRYPT_BASE64(user_name.toLowerCase(Locale.getDefault())));
        if (user_password != null && !"".equals(user_password))
            contentValue.put(UTB_PASSWORD, EncryptUtils.DO_ENCRYPT_BASE64(user_password));
        if (user_password_md5 != null && !"".equals(user_password_md5))
            contentValue.put(UTB_PASSWORD_MD5, EncryptUtils.DO_ENCRYPT_BASE64(user_password_md5));
        contentValue.put(UTB_VALID, is_valid);
        contentValue.put(UTB_AUTO_LOGIN, auto_login);
        contentValue.put(UTB_IS_PHONE_NUMBER, is_phone_number);
        // A time of 0 means never set, so the write time is used instead.
        if (last_login_time == 0) {
            contentValue.put(UTB_LAST_LOGIN_TIME, System.currentTimeMillis());
        } else {
            contentValue.put(UTB_LAST_LOGIN_TIME, last_login_time);
        }
        return contentValue;
    }

    /**
     * Returns null when the cursor is null or already past its last row; otherwise reads the row
     * the cursor currently points at and does not move it.
     */
    public static SdkAccount buildSdkAccountFromCursor(Cursor cursor) {
        SdkAccount model = null;
        if (null != cursor && !cursor.isAfterLast()) {
            model = new SdkAccount();
            model.user_id = cursor.getString(cursor.getColumnIndex(UTB_USER_ID));
            model.user_name = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(UTB_USER_NAME)));
            model.user_password = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(UTB_PASSWORD)));
            // The MD5 read is guarded so a failing lookup or decode is logged and leaves
            // user_password_md5 at its default "".
            try {
                model.user_password_md5 = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(UTB_PASSWORD_MD5)));
            }catch (Exception e){
                QdJvLog.error(TAG,e.getMessage());
            }

            // A stored password whose decoded text is the word "null", surrounding spaces ignored,
            // is treated as no password.
            if(model.user_password.trim().equals("null")){
                model.user_password = "";
            }
            model.is_valid = cursor.getInt(cursor.getColumnIndex(UTB_VALID));
            model.auto_login = cursor.getInt(cursor.getColumnIndex(UTB_AUTO_LOGIN));
            model.last_login_time = cursor.getLong(cursor.getColumnIndex(UTB_LAST_LOGIN_TIME));
            model.is_phone_number = cursor.getInt(cursor.getColumnIndex(UTB_IS_PHONE_NUMBER));
        }
        return model;
    }


    @Override
    public String toString() {
        return "SdkAccount{" +
                "user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_password='" + user_password + '\'' +
                ", is_valid=" + is_valid +
                ", is_phone_number=" + is_phone_number +
                ", auto_login=" + auto_login +
                ", last_login_time=" + last_login_time +
                '}';
    }

    /**
     * Only user_name is tested; an account with an id or password but no name still counts as
     * empty.
     */
    public boolean isEmpty() {
        if ( user_name == null || "".equals(user_name)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int compareTo(SdkAccount that) {

        // Long.compare avoids the overflow a subtraction cast to int could give; times 100 and 200
        // yield a negative result, so an ascending sort puts the most recent login last.
        return Long.compare(this.last_login_time,that.last_login_time);

    }
}
