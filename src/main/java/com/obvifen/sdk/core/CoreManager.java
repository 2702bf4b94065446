/*
 * Starts the SDK in two stages. init first tries to read the device OAID, then requests runtime
 * permissions, and only inside the permission result callback sets up the internal helpers and
 * reports success. A permission refused with no further prompt opens a settings dialog, shown at
 * most once per process because its flag is static. initDomain and initLog are separate entry
 * points that init does not call.
 */
package com.obvifen.sdk.core;

import android.content.Context;
import android.util.Log;

import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.SimulatorConfig;
import com.obvifen.sdk.core.log.LogUtils;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.msa.MiitHelper;
import com.obvifen.sdk.core.permission.PermissionCallback;
import com.obvifen.sdk.core.permission.PermissionHelper;
import com.obvifen.sdk.core.permission.PermissionSettingDialog;
import com.obvifen.sdk.core.permission.PermissionStatus;
import com.obvifen.sdk.core.protocol.IQdInitCallback;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.service.SqliteService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.NetworkUtils;
import com.obvifen.sdk.core.utils.StorageUtils;
import com.obvifen.sdk.core.utils.ToastUtils;

import java.util.Map;

public class CoreManager {
    private static final String TAG = CoreManager.class.getName();

    public static void init(Context context, IQdInitCallback initCallback) {
        try {
            // A failure here is caught and logged, so the permission request and the rest of setup
            // still run.
            MiitHelper.getObvifenOaid(context);//获取oaid
        } catch (Exception e) {
            QdJvLog.error(TAG, "获取oaid失败");
            QdJvLog.error(TAG, e.getMessage());
        }

        PermissionHelper.request(context, new PermissionCallback() {

            @Override
            public void getPermissionRes(Map<String, PermissionStatus> permissionMapRes) {
                for (String key : permissionMapRes.keySet()) {
                    // Only REJECT_NO_ASK opens the dialog; other refusals fall through, and
                    // initialisation continues either way.
                    if (permissionMapRes.get(key) == PermissionStatus.REJECT_NO_ASK) {
                        if (!isShow) {
                            isShow = true;
                            QdJvLog.debug(TAG, "跳转手动权限申请页面");
                            PermissionSettingDialog.showWaringDialog(context);//跳转原生页面
                        }
                    }
                }
                Log.e("wutest", "申请权限完成");
                // Runs after the loop whatever the permission results were, so success is reported
                // even when permissions were refused.
                unitInit(context);
                initCallback.success();
                QdJvLog.info(TAG, "Succeed to initialize QdJvLog.");
            }
        });
    }

    //初始化所有内部SDK
    private static void unitInit(Context context) {
        ToastUtils.init(context);
        SharedPreferencesService.init(context);
        SimulatorConfig.init(context);
        StorageUtils.init(context);
        NetworkUtils.init(context);
        SqliteService.getInstance().init(context);
        AccountService.getInstance().init(context);
        InfoConfig.init(context);
        // Runs last and takes no context, after each service above has received its own.
        AccountUtils.copyOrUpdateConstantAccountFile();
    }

    public static void initDomain(Context context) {
        HttpConfig.checkDomainIsDebug(context);
    }

    /**
     * Never reset here, so once the dialog has shown, later init calls skip it.
     */
    private static boolean isShow = false;

    public static void initLog(Context context) {
        LogUtils.init(context);
        QdJvLog.Init(context);
    }
}
