/*
 * Confirms the deletion of one account: it shows the user name in a styled dialog and hands the
 * account to DelCallback.onDel when the confirm button is pressed. Both buttons end with cancel(),
 * which runs the cancel listener. As a result DelCallback.onCancel is called after either button,
 * including after a confirmed deletion.
 */
package com.obvifen.sdk.feature.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.utils.ResUtil;

public class DeleteUserDialog extends Dialog {
    private Context mcontext;
    public View mainView;
    public Button confireBt;
    public Button cancelBt;
    private TextView username;

    public ImageView senconTx;


    public DeleteUserDialog(Context context, final SdkAccount sdkAccount, final DelCallback callback) {
        super(context, ResUtil.getStyleId(context, "obvifen_download_dialog"));
        mcontext = context;
        mainView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "obvifen_delete_sure"), null);
        mainView.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_pay_dailog_shape"));
        // The content view has to be set before the findViewById calls below, which search that
        // content.
        setContentView(mainView);

        username = (TextView) findViewById(ResUtil.getId(mcontext, "obvifen_delete_user"));
        username.setText(sdkAccount.user_name);
        cancelBt = (Button) findViewById(ResUtil.getId(context, "obvifen_delete_cancel_btn"));
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        confireBt = (Button) findViewById(ResUtil.getId(context, "obvifen_delete_confirm_btn"));
        confireBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onDel runs before cancel(), so the callback sees the deletion first and onCancel
                // after it.
                callback.onDel(sdkAccount);
                cancel();
            }
        });


        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.onCancel();
                if (isShowing()) {
                    dismiss();
                }
            }
        });

    }
}
