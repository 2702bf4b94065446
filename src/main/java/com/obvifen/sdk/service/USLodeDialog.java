/*
 * Builds and shows a loading dialog whose content is an inflated layout with an animated image,
 * and returns it already showing. A cancel listener passed in runs when the user cancels the
 * dialog. A separate helper dismisses a dialog only if it is not null and is showing.
 */
package com.obvifen.sdk.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvifen.sdk.core.utils.ResUtil;

class USLodeDialog {

    /**
     * Passes a null listener, so cancelling only dismisses the dialog.
     */
    static Dialog showWaitingDialog(Context context) {
        return showWaitingDialog(context, null);
    }

    static Dialog showWaitingDialog(Context context,DialogInterface.OnCancelListener listener) {
        View v = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutId(context, "obvifen_service_loading"),
                null);
        LinearLayout loadDialogLayout = (LinearLayout) v
                .findViewById(ResUtil.getId(context,"qdservice_loading_dialog_layout"));
        ImageView img = (ImageView) v.findViewById(ResUtil.getId(context,"qdservice_loading_img"));
        Animation loadingAnim = AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context,"obvifen_service_loading_anim"));
        // The animation starts on the image before the dialog is shown.
        img.startAnimation(loadingAnim);
        Dialog dialog = new Dialog(context, ResUtil.getStyleId(context,"qdservice_loading_dialog"));
        dialog.setContentView(loadDialogLayout,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // The dialog can be cancelled with the back key or an outside tap (set below), and either
        // one calls the listener.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing for a null dialog or one that is not showing.
     */
    static void cancelDialog(Dialog dialog){
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

}
