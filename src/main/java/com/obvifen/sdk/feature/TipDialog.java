/*
 * Shows a modal tip dialog with a title, an indented message and one confirm button, and reports
 * its closing through an optional callback. showMsg creates the dialog, fills its text views,
 * shows it and then attaches the callback. The button's click dismisses the dialog, and the
 * overridden dismiss calls dialogFinish after the window closes.
 */
package com.obvifen.sdk.feature;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.protocol.IQdTipDialogCallback;

public class TipDialog extends Dialog implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mContentTv;
    private Button mOkBtn;

    private IQdTipDialogCallback mCallback;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.qdservice_loading_dialog);
        this.setContentView(R.layout.obvifen_tip_dialog);
        // Taps outside the window leave it open.
        this.setCanceledOnTouchOutside(false);
    }

    private void initView(String title, String content){
        // Without this, a null content would render as the word null after the indent in the line
        // below.
        if (title == null) title = "";
        if (content == null) content = "";
        
        mTitleTv = (TextView) findViewById(R.id.obvifen_title_tv);
        mTitleTv.setText(title);
        mContentTv = (TextView) findViewById(R.id.obvifen_content_tv);
        // Four spaces indent the first line of the message.
        mContentTv.setText("    " + content);
        mOkBtn = (Button) findViewById(R.id.obvifen_yes_btn);
        mOkBtn.setOnClickListener(this);
    }

    public void setCallback(IQdTipDialogCallback callback){
        this.mCallback = callback;
    }

    /**
     * 展示提示语
     * @param context
     * @param title
     * @param content
     */
    public static void showMsg(Context context, String title, String content, IQdTipDialogCallback callback){
        TipDialog dialog = new TipDialog(context);
        dialog.initView(title, content);
        dialog.show();
        // The callback is attached after show, but before any click can reach dismiss, and dismiss
        // tolerates it being null.
        dialog.setCallback(callback);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.obvifen_yes_btn) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Runs for every dismissal, including a back-key cancel, which Dialog routes through
        // dismiss, so dialogFinish fires after the window is taken down.
        super.dismiss();
        if (this.mCallback != null){
            this.mCallback.dialogFinish();
        }
    }
}
