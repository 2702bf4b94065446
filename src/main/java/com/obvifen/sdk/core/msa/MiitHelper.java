/*
 * Asks DevicesIDsHelper for the oaid and stores any non-null value with InfoConfig.setOaid. The
 * value arrives through a callback, and the isGotValidValue flag is not checked.
 */
package com.obvifen.sdk.core.msa;

import android.content.Context;

import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.msa.helpers.DevicesIDsHelper;

public class MiitHelper {

    private static final String TAG = "MiitHelper";

    /**
     * MSA 获取oaid等设备id方法
     */
    public static void getObvifenOaid(Context context) {
        DevicesIDsHelper mIdsHelper = new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, boolean isGotValidValue) {
                if (oaid != null) {
                    InfoConfig.setOaid(oaid);
                }
            }
        });

        mIdsHelper.getOAID(context);

    }
}
