/*
 * Shows a warning dialog asking the user to enable permissions in system settings. Confirming
 * opens the permission management page through JumpPermissionManagementHelper, and cancelling just
 * closes the dialog.
 */
package com.obvifen.sdk.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvifen.sdk.core.utils.JumpPermissionManagementHelper;

/**
 * 设置弹窗类，有“取消”和“确定”
 */
public class PermissionSettingDialog {

    public static void showWaringDialog(final Context context) {
        // The dialog is built and shown at once, and no reference to it is kept, so callers cannot
        // dismiss it themselves.
        new AlertDialog.Builder(context).
                setTitle("警告！")
                .setMessage("请前往设置->应用->PermissionDemo->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context is cast to Activity, so callers must pass an Activity or the
                        // confirm button throws ClassCastException.
                        JumpPermissionManagementHelper.GoToSetting((Activity) context);//跳转权限管理页面
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
