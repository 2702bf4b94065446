// Stand-in for com.obvifen.commonsdk.QdPlatInfo, the host program's platform info (app id and
// channel, "ditch"). Empty until the host's part sets them.
package com.obvifen.commonsdk;

import android.content.Context;

public class QdPlatInfo {
    private static final QdPlatInfo sInstance = new QdPlatInfo();
    private static String sCommAppid = "";
    private String ditchId = "";

    public static QdPlatInfo getInstance() {
        return sInstance;
    }

    /** Stand-in only: what the host's own init fills in. */
    public static void set(String commAppid, String ditchId) {
        sCommAppid = commAppid;
        sInstance.ditchId = ditchId;
    }

    public static String getCommAppid(Context context) {
        return sCommAppid;
    }

    public String getDitchId() {
        return ditchId;
    }
}
