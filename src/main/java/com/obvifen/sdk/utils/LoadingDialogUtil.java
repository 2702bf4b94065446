package com.obvifen.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.feature.pay.DialogView;

/** The one modal loading spinner of the SDK (the waiting dialog of DialogView), optionally with a message. */
public class LoadingDialogUtil {
    /**
     * One shared instance, so a single field tracks the only spinner on screen.
     */
    private static LoadingDialogUtil sInstance;
    private Dialog mDialog;

    public static LoadingDialogUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingDialogUtil();
        }
        return sInstance;
    }

    public void showLoadingDialog(Context context) {
        showLoadingDialog(context, null);
    }

    public void showLoadingDialog(Context context, String message) {
        // Closing first keeps at most one dialog. Otherwise a second show would leave the first
        // one up with nothing pointing to it.
        closeLoadingDialog();
        mDialog = DialogView.showWaitingDialog(context);
        // With a null or empty message, only the spinner is shown.
        if (!TextUtils.isEmpty(message)) {
            // the waiting layout has no text view, so the message is added under the spinner
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            LinearLayout layout = mDialog.findViewById(ResUtil.getId(context, "obvifen_waiting_dialog_layout"));
            layout.addView(text);
        }
    }

    /** Safe to call when no dialog is showing. */
    public void closeLoadingDialog() {
        DialogView.cancelDialog(mDialog);
        // Cleared so that the next show or close does not act on a dialog that is already gone.
        mDialog = null;
    }
}
