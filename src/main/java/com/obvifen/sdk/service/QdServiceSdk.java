package com.obvifen.sdk.service;

import android.content.Context;

import com.obvifen.sdk.config.MainViewConfig;

/** Entry point of the customer-service module: opens the customer-centre page in QdWebview. */
public class QdServiceSdk {
    private static QdServiceSdk sInstance;

    public static QdServiceSdk getInstance() {
        if (sInstance == null) {
            sInstance = new QdServiceSdk();
        }
        return sInstance;
    }

    /** Nothing to keep: the page URL comes from the game config and the uid from UserConfig when the page opens. */
    public void init(Context context, String gameId, String channelId) {
    }

    public void startChatPage(Context context) {
        QdWebview.start(context, MainViewConfig.CUSTOMER_CENTER_URL, "1", true, true);
    }
}
