package com.obvifen.sdk.core.utils;

import android.content.Context;

import com.obvifen.sdk.core.log.SampleJavaLogHelper;

public class FileUtils {

    /**
     * 日志目录（以 "/" 结尾），与 JavaLog 写日志的目录相同
     */
    public static String getSdcardRootPath(Context context) {
        return SampleJavaLogHelper.getInstance().GetSdcardRootPath();
    }
}
