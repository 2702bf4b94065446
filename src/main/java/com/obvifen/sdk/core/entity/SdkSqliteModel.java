/*
 * Holds table names, CREATE statements and column names for three small SQLite tables storing an
 * IMEI, an Android ID and a MAC address. Each CREATE statement uses if not exists, so running it
 * on every database open does not fail once the table is present.
 */
package com.obvifen.sdk.core.entity;

public class SdkSqliteModel {

    public static final String COL_ID = "_id";

    //----------------------------------------------------------------------------------------------
    /*------------------------------------ObvifenTableImeiInfo-------------------------------------*/
    //----------------------------------------------------------------------------------------------
    public static final String TABLE_IMEI = "obvifen_tb_imei";

    /**
     * Here _id is a plain integer primary key without autoincrement, and ctime is kept as text,
     * not as a number.
     */
    public static final String CREATE_IMEI_TABLE =
            "create table if not exists  " + TABLE_IMEI + "  (" +
                    "  _id integer primary key , " +
                    "imei varchar(100) ," +
                    "ctime varchar(100));";


    public static final String COL_IMEI = "imei";
    public static final String COL_IMEI_CREATE_TIME = "ctime";
    /**
     * COL_IMEI_ID and COL_MAC_ID hold the same text as COL_ID, and both ctime names are identical,
     * so one set of column names works for either table.
     */
    public static final String COL_IMEI_ID = "_id";


    //----------------------------------------------------------------------------------------------
    /*------------------------------------ObvifenTableAndroidID-------------------------------------*/
    //----------------------------------------------------------------------------------------------
    public static final String TABLE_ANDROID_ID = "obvifen_tb_android_id";

    /**
     * This table has only the id and the Android ID, with no creation time column.
     */
    public static final String CREATE_ANDROID_ID_TABLE =
            "create table if not exists  " + TABLE_ANDROID_ID + "  (" +
                    "  _id integer primary key , " +
                    "android_id varchar(100) );";


    public static final String COL_ANDROID_ID = "android_id";


    //----------------------------------------------------------------------------------------------
    /*------------------------------------ObvifenTableMacInfo-------------------------------------*/
    //----------------------------------------------------------------------------------------------
    public static final String TABLE_MAC = "obvifen_tb_mac";

    public static final String CREATE_MAC_TABLE =
            "create table if not exists  " + TABLE_MAC + "  (" +
                    "  _id integer primary key , " +
                    "mac varchar(100) ," +
                    "ctime varchar(100));";


    public static final String COL_MAC = "mac";
    public static final String COL_MAC_CREATE_TIME = "ctime";
    public static final String COL_MAC_ID = "_id";
}
