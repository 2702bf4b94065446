package com.obvifen.sdk.core.config;

/**
 * 本地存储相关配置类
 *
 */
public class StorageConfig {

    // 保存MAC地址,IMEI...的xml
    public static final String CONSTANT_XML_NAME_NEW = "ndq";

    // 保存 IMEI
    public static final String CONSTANT_IMSI_FILE_NEW = "/Android/data/code/NDQ.DAT";

    // 保存每个账号密码
    public static final String CONSTANT_ACCOUNTS_PASSWORDS_FILE = "/Android/data/code/obvifen/CAS.DAT";

    // 保存每个账号密码
    public static final String CONSTANT_ACCOUNTS_PASSWORDS_FILE2 = "/code/obvifen/CAS.DAT";

    // 保存 Android ID 签名数据
    public static final String CONSTANT_ANDROIDID_SIGN_TXT = "/Android/data/code/qdmobile/androidid_sign.txt";
}
