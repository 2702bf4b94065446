/*
 * Stores SDK accounts in a local SQLite table through a lazily created singleton. The singleton
 * shares one static SQLiteUtils handle, which init must set, and through which it creates the
 * table, before any other call. User names are lowercased with the default locale and passed
 * through EncryptUtils.DO_ENCRYPT_BASE64 before they are matched against the user_name column.
 * Stored values are decoded with DO_DECRYPT_BASE64 when they are read back. Table reads order rows
 * by last_login_time descending, so index 0 is the most recent login. getAllAccounts prefers the
 * list from AccountUtils and reads the table only when that list is empty. Data methods are
 * synchronized on the instance, so nested calls such as doUpdateAccount into isAccountPresent
 * re-enter the same lock. Errors inside the guarded query and write calls are logged and become
 * empty, null, -1, 0 or false results.
 */
package com.obvifen.sdk.core.service;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.EncryptUtils;
import com.obvifen.sdk.core.utils.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 本地账户存储模块
 *
 */
public class AccountService {

    /**
     * Created on the first getInstance call; the constructor is private, so this holds the only
     * instance.
     */
    private static AccountService instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists. The
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }

            }
        }
        return instance;
    }

    private final static String TAG = AccountService.class.getName();
    /**
     * Static and null until init runs; methods that call db outside a try block throw
     * NullPointerException if init was skipped.
     */
    private static SQLiteUtils db;

    private AccountService() {

    }

    /**
     * Must run before any query: it builds the helper from the given Context and passes
     * SdkAccount.CREATE_USER_TABLE to createTable.
     */
    public void init(Context context) {
        db = new SQLiteUtils(context);
        db.createTable(SdkAccount.CREATE_USER_TABLE);
    }

    /**
     * Returns only valid rows (is_valid=1), newest login first. Rows for which the cursor builder
     * returns null are skipped, and a failed query leaves cursor null, which yields an empty list.
     */
    private synchronized ArrayList<SdkAccount> getAllValidAccounts() {
        ArrayList<SdkAccount> result = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = db.getWritableDatabase().query(SdkAccount.TABLE_USER, null, "is_valid=1",
                    null, null, null, "last_login_time desc");
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SdkAccount account = SdkAccount.buildSdkAccountFromCursor(cursor);
                    if (account != null) {

                        result.add(account);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Returns the most recently logged-in valid account from the table, or null when there is
     * none; unlike getAllAccounts it never consults AccountUtils.
     */
    public SdkAccount getFirstAccountData() {

        ArrayList<SdkAccount> arrayList = getAllValidAccounts();

        if (arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Gives the same result as getNewestPhoneAccunt: the phone account with the latest
     * last_login_time, or null.
     */
    public SdkAccount getFirstPhoneAccountData() {

        ArrayList<SdkAccount> arrayList = getAllPhoneAccunts();

        if (arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }

    }

    /**
     * 获取所有手机账号
     */
    public synchronized ArrayList<SdkAccount> getAllPhoneAccunts() {

        // Selects rows whose is_phone_number is '1', newest login first. The outer catch also
        // covers errors while opening the database or reading rows, so a failure returns the rows
        // gathered so far, possibly none.
        ArrayList<SdkAccount> ret = new ArrayList<>();
        try {
            // The local variable shadows the static helper field, so the qualified expression is
            // needed to reach the field.
            SQLiteDatabase db = AccountService.this.db.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(SdkAccount.TABLE_USER, null,
                        "is_phone_number = ?",
                        new String[]{"1"}, null, null, "last_login_time DESC");
            } catch (Exception e) {
                e.printStackTrace();
                QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        SdkAccount account = SdkAccount.buildSdkAccountFromCursor(cursor);
                        if (account != null) {
                            Logger.d("DBHelper.getAllAccounts() - ", account.toString());
                            ret.add(account);
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            QdJvLog.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取最近使用的手机账号
     */
    public synchronized SdkAccount getNewestPhoneAccunt() {
        // The empty list is replaced at once; the result is index 0 of getAllPhoneAccunts, the
        // newest phone account.
        ArrayList<SdkAccount> ret = new ArrayList<>();
        ret = getAllPhoneAccunts();
        if (ret.size() > 0) {
            return ret.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取所有非手机账号的数据
     */
    public synchronized ArrayList<SdkAccount> getAllAccountsExcludePhoneAccounts() {

        // Selects is_phone_number '0'; rows where that column holds any other value or NULL appear
        // in neither this list nor the phone list.
        ArrayList<SdkAccount> ret = new ArrayList<>();
        try {
            SQLiteDatabase db = AccountService.this.db.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(SdkAccount.TABLE_USER, null,
                        "is_phone_number = ? ",
                        new String[]{"0"}, null, null, "last_login_time DESC");
            } catch (Exception e) {
                e.printStackTrace();
                QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        SdkAccount entity = SdkAccount.buildSdkAccountFromCursor(cursor);

                        if (entity != null) {
                            Logger.d("DBHelper.getAllAccounts() - ", entity.toString());
                            ret.add(entity);
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, e.getMessage());
        }

        return ret;
    }

    //系统中最后一次登陆的账号
    public synchronized SdkAccount getLastAccount() {
        // Takes all valid accounts (the AccountUtils list first, the table as fallback), sorts
        // them by SdkAccount's natural ordering and reverses them, so index 0 is the greatest
        // element under that ordering.
        ArrayList<SdkAccount> ret = getInstance().getAllAccounts(true);
        Collections.sort(ret);
        Collections.reverse(ret);
        if (ret.size() > 0) {

            return ret.get(0);
        } else {
            return null;
        }
    }

    //最近使用的非手机账号
    public synchronized SdkAccount getNewestAccount() {
        // Returns the newest non-phone account from the table, or null when the list is empty.
        ArrayList<SdkAccount> ret = new ArrayList<>();
        ret = getAllAccountsExcludePhoneAccounts();
        if (ret.size() > 0) {
            return ret.get(0);
        } else {
            return null;
        }
    }

    /**
     * onlyValid filters only the table fallback. The AccountUtils list is fetched with a fixed
     * true argument regardless of onlyValid, and when that list has any entry it is returned
     * without table rows.
     */
    public synchronized ArrayList<SdkAccount> getAllAccounts(boolean onlyValid) {
        ArrayList<SdkAccount> ret = new ArrayList<>();
        //获取新账号管理列表中的账号
        for (AccountUtils.Local_Account local_account : AccountUtils.getNewLocalAccountsAsArrayList(true)) {
            // Entries built from AccountUtils carry the name, both passwords, validity and login
            // time, but no user_id or auto_login.
            SdkAccount account = new SdkAccount();
            account.user_name = local_account.username;
            account.user_password = local_account.password;
            account.user_password_md5 = local_account.password_md5;

            account.is_valid = local_account.isValid;
            account.last_login_time = local_account.last_login_time;
            ret.add(account);
        }
        //如果新账号管理列表中有账号，则直接返回整个列表
        if (ret.size() > 0) {
            return ret;
        }
        //如果新账号管理列表中没有账号，则读取数据库中的旧账号
        try {
            // With onlyValid false the selection is null and every row is returned; the loop uses
            // moveToNext, which starts from before the first row.
            Cursor cursor = db.getReadableDatabase().query(SdkAccount.TABLE_USER, null,
                    onlyValid ? "is_valid=?" : null,
                    onlyValid ? new String[]{"1"} : null, null, null, "last_login_time desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SdkAccount account = new SdkAccount();

                    account.auto_login = cursor.getInt(cursor.getColumnIndex("auto_login"));
                    account.is_valid = cursor.getInt(cursor.getColumnIndex("is_valid"));
                    account.last_login_time = cursor.getLong(cursor.getColumnIndex("last_login_time"));
                    account.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    // Stored name and password columns are decoded with DO_DECRYPT_BASE64 as they
                    // are read.
                    account.user_name = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex
                            ("user_name")));
                    account.user_password = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(
                            "user_password")));
                    account.user_password_md5 = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(
                            "user_password_md5")));
                    ret.add(account);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * 根据用户名将特定的用户账号设置为无效
     *
     * @param name
     * @return -1  用户名为空或出错,<br>
     * 非负 成功，影响了几行数据
     */
    public synchronized int setAccountInvalid(String name) {
        if (name == null || "".equals(name)) {
            return -1;
        }
        int update = -1;
        try {
            // Lowercases with the default locale before encoding, so 'Bob' and 'bob' target the
            // same encoded user_name value.
            String lc_name = name.toLowerCase(Locale.getDefault());
            String encryptedName = EncryptUtils.DO_ENCRYPT_BASE64(lc_name);

            ContentValues value = new ContentValues();
            value.put("is_valid", 0);
            // Only the is_valid flag changes and the row stays, so unfiltered table reads still
            // return it.
            update = db.getWritableDatabase().update(SdkAccount.TABLE_USER, value, "user_name=?",
                    new String[]{encryptedName});
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }
        return update;
    }

    /**
     * 根据用户名获取特定的用户账号
     *
     * @param name
     * @return
     */
    public synchronized SdkAccount getAccountByName(String name) {
        // A missing row returns this empty SdkAccount rather than null, while a null or empty name
        // returns null; callers must tell the two results apart.
        SdkAccount account = new SdkAccount();
        if (name == null || "".equals(name)) {
            return null;
        }

        String lc_name = name.toLowerCase(Locale.getDefault());
        String encryptedName = EncryptUtils.DO_ENCRYPT_BASE64(lc_name);

        SQLiteDatabase db = AccountService.this.db.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(SdkAccount.TABLE_USER, null, "user_name=?",
                    new String[]{encryptedName}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }

        if (cursor != null) {
            // Only the first matching row is read, and user_password_md5 is not filled here.
            if (cursor.moveToFirst()) {
                account.auto_login = cursor.getInt(cursor.getColumnIndex("auto_login"));
                account.is_valid = cursor.getInt(cursor.getColumnIndex("is_valid"));
                account.last_login_time = cursor.getLong(cursor.getColumnIndex("last_login_time"));
                account.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                account.user_name = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex("user_name")));
                account.user_password = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(
                        "user_password")));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return account;
    }

    /**
     * 判断特定用户是否存在
     *
     * @param account
     * @return
     */
    @SuppressLint("DefaultLocale")
    public synchronized boolean isAccountPresent(@NonNull SdkAccount account) {
        SQLiteDatabase db = AccountService.this.db.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(SdkAccount.TABLE_USER, null,
                    "user_name=?",
                    new String[]{EncryptUtils.DO_ENCRYPT_BASE64(account.user_name.toLowerCase(Locale.getDefault()))}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }

        // A failed query leaves cursor null, so the account is reported as absent.
        boolean present = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return present;
    }

    /**
     * 查询电话账号
     *
     * @param name 电话账号
     * @return
     */
    public synchronized SdkAccount getPhoneAccount(String name) {

        if (name == null || "".equals(name)) {
            return null;
        }
        SdkAccount rtnAcc = new SdkAccount();

        SQLiteDatabase db = AccountService.this.db.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(SdkAccount.TABLE_USER, null,
                    "user_name=?",
                    new String[]{EncryptUtils.DO_ENCRYPT_BASE64(name.toLowerCase(Locale.getDefault()))}
                    , null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }


        // Unlike getAccountByName, a missing row yields null instead of an empty object.
        if (cursor != null && cursor.moveToFirst()) {
            rtnAcc.auto_login = cursor.getInt(cursor.getColumnIndex("auto_login"));
            rtnAcc.is_valid = cursor.getInt(cursor.getColumnIndex("is_valid"));
            rtnAcc.last_login_time = cursor.getLong(cursor.getColumnIndex("last_login_time"));
            rtnAcc.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            rtnAcc.user_name = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex("user_name")));
            rtnAcc.user_password = EncryptUtils.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex("user_password")));

        } else {
            rtnAcc = null;
        }

        if (cursor != null) {
            cursor.close();
        }
        return rtnAcc;
    }

    public synchronized void insertNewAccount(SdkAccount account) {
        // Null accounts and accounts that isEmpty reports as empty are ignored without a write.
        if (account == null || account.isEmpty()) {
            return;
        }

        try {
            // insert returns the new row id, or -1 on failure; only a positive id is logged.
            long insert = db.getWritableDatabase().insert(SdkAccount.TABLE_USER, null, account.toContenValues());

            if (insert > 0) {
                Logger.e("DBHelper", "DBHelper.insertNewAccount() - " + account.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }
    }

    /**
     * Upsert keyed by the encoded, lowercased user name: it updates when isAccountPresent finds a
     * row and inserts otherwise.
     */
    public synchronized void doUpdateAccount(SdkAccount account) {

        if (isAccountPresent(account)) {
            updateAccount(account);
        } else {
            insertNewAccount(account);
        }
    }

    /**
     * Returns the number of rows rewritten: 0 for an empty account, no match or an error. The
     * matching rows get every column supplied by toContenValues.
     */
    public synchronized int updateAccount(SdkAccount sdkAccount) {
        String name = EncryptUtils.DO_ENCRYPT_BASE64(sdkAccount.user_name.toLowerCase(Locale.getDefault()));
        if (sdkAccount == null || sdkAccount.isEmpty()) {
            return 0;
        }
        int update = 0;
        try {
            update = db.getWritableDatabase().update(SdkAccount.TABLE_USER, sdkAccount.toContenValues(),
                    "user_name=?", new String[]{name});
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }
        return update;
    }

    /**
     * Returns true only when at least one row was deleted; an empty name, no match or an error
     * gives false.
     */
    public synchronized boolean deleteAccountByUsername(String username) {
        if (username == null || "".equals(username)) {
            return false;
        }
        String encryptedName = EncryptUtils.DO_ENCRYPT_BASE64(username.toLowerCase(Locale.getDefault()));
        boolean is_success = false;
        SQLiteDatabase db = AccountService.this.db.getWritableDatabase();
        int delete;
        try {
            delete = db.delete(SdkAccount.TABLE_USER, "user_name=?", new String[]{encryptedName});
            if (delete > 0) {
                is_success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }

        return is_success;
    }

    /**
     * The null where-clause deletes every row; an already empty table returns false even though
     * nothing failed.
     */
    public synchronized boolean deleteAllAccounts() {

        boolean is_success = false;
        SQLiteDatabase db = AccountService.this.db.getWritableDatabase();
        int delete;
        try {
            delete = db.delete(SdkAccount.TABLE_USER, null, null);
            if (delete > 0) {
                is_success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            QdJvLog.error(TAG, "updateAccount error: " + e.getMessage());
        }

        return is_success;

    }

}
