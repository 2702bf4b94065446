/*
 * Opens one SQLite file at a fixed schema version. It creates the user table on first open and
 * runs SdkAccount's upgrade statements for older files. The query, update and insert methods take
 * maps from column to value. whereClause turns these into equality filters with bound "?"
 * arguments, and toContentValues turns them into ContentValues. Each call gets the database from
 * the helper, which opens it on first use.
 */
package com.obvifen.sdk.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvifen.sdk.core.entity.SdkAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK 的本地数据库：账号表与设备信息表
 */
public class SQLiteUtils extends SQLiteOpenHelper {

    private static final String DB_NAME = "obvifen_sdk.db";
    // 与 SdkAccount.TABLE_USER_UPDATE_MAP 的最高版本一致
    private static final int DB_VERSION = 3;

    public SQLiteUtils(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the file. A new file runs
        // onCreate, and a file with a lower version runs onUpgrade(old, 3).
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database runs only this statement and never the upgrade steps below.
        db.execSQL(SdkAccount.CREATE_USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies every version after the stored one, in order. For example, going from 1 to 3
        // runs the statements for 2 and then 3. A version with no entry in the map is skipped.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            String sql = SdkAccount.TABLE_USER_UPDATE_MAP.get(version);
            if (sql != null) {
                db.execSQL(sql);
            }
        }
    }

    public void createTable(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public int getCount(String table) {
        // Counts every row of the table and narrows the long count to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }

    /**
     * @return 第一条匹配记录的 column 值，没有时返回 ""
     */
    public String queryValueFirstValue(String table, Map<String, String> where, String column) {
        List<String> args = new ArrayList<>();
        // The limit "1" reads at most one row. An empty where map gives an empty selection, which
        // matches every row.
        Cursor cursor = getReadableDatabase().query(table, new String[]{column},
                whereClause(where, args), args.toArray(new String[0]), null, null, null, "1");
        try {
            String value = cursor.moveToFirst() ? cursor.getString(0) : null;
            // Both "no matching row" and a SQL NULL in the column return "".
            return value == null ? "" : value;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 更新的行数
     */
    public int updateValues(String table, Map<String, String> where, Map<String, String> values) {
        List<String> args = new ArrayList<>();
        // As in the query, an empty where map updates every row of the table.
        return getWritableDatabase().update(table, toContentValues(values),
                whereClause(where, args), args.toArray(new String[0]));
    }

    /**
     * @return 新记录的 row id，失败时为 -1
     */
    public long insertValues(String table, Map<String, String> values) {
        return getWritableDatabase().insert(table, null, toContentValues(values));
    }

    /**
     * Builds the clause and the argument list in the same order, so each "?" lines up with its
     * value. For example, {name=a, pwd=b} gives "name=? and pwd=?" with args [a, b]. Keys are
     * inserted as written, so they must be column names.
     */
    private static String whereClause(Map<String, String> where, List<String> args) {
        StringBuilder clause = new StringBuilder();
        for (Map.Entry<String, String> entry : where.entrySet()) {
            if (clause.length() > 0) {
                clause.append(" and ");
            }
            clause.append(entry.getKey()).append("=?");
            args.add(entry.getValue());
        }
        return clause.toString();
    }

    private static ContentValues toContentValues(Map<String, String> values) {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
        return contentValues;
    }
}
