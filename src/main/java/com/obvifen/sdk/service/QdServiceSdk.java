package com.obvifen.sdk.service;

import android.content.Context;

import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.core.config.InfoConfig;

/** Entry point of the customer-service module: opens the customer-centre page in QdWebview. */
public class QdServiceSdk {
    private static QdServiceSdk sInstance;
    /** This device's id (the SDK's own), which stands for the user before any login. */
    private String deviceId = "";

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static QdServiceSdk getInstance() {
        if (sInstance == null) {
            sInstance = new QdServiceSdk();
        }
        return sInstance;
    }

    /** Keeps this device's id; the page URL comes from the game config when the page opens. */
    public void init(Context context, String gameId, String channelId) {
        // Copies InfoConfig.deviceId as it is now, so init must run after that id is set. A later
        // change is not seen, and the id stays "" until init runs.
        deviceId = InfoConfig.deviceId;
    }

    /**
     * QdUserInfo falls back to this when no account has signed in.
     */
    String getDeviceId() {
        return deviceId;
    }

    public void startChatPage(Context context) {
        QdWebview.start(context, MainViewConfig.CUSTOMER_CENTER_URL, "1", true, true);
    }
}
